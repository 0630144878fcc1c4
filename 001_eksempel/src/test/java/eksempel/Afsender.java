package eksempel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

/**
 * The sender's PKCS#12 (CN=Test Afsender, password Test1234), made by keytool in the folder.
 */
public class Afsender {

  public static Path p12(Path mappe) throws Exception {
    Path p12 = mappe.resolve("afsender.p12");
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-alias", "afsender", "-keyalg", "RSA", "-dname", "CN=Test Afsender", "-keystore", p12.toString(),
        "-storetype", "PKCS12", "-storepass", "Test1234").inheritIO().start();
    assertEquals(0, keytool.waitFor());
    return p12;
  }
}
