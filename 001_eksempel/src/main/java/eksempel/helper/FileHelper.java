package eksempel.helper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileHelper {

  /**
   * Returns the whole file's text, read in the platform's default charset, the same that
   * String.getBytes() encodes it back in.
   */
  public static String readTextFile(String fileName) throws IOException {
    return new String(Files.readAllBytes(Paths.get(fileName)));
  }
}
