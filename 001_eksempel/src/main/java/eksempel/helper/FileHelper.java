package eksempel.helper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileHelper {

  /**
   * Returns the whole file's text, read as UTF-8, the charset the inputs encode it back in.
   */
  public static String readTextFile(String fileName) throws IOException {
    return new String(Files.readAllBytes(Paths.get(fileName)), StandardCharsets.UTF_8);
  }
}
