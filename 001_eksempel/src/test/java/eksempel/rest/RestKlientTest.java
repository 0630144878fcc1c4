/*
 * Drives the REST invokers, and the listeners that build their input, against a local
 * filing-service stub over HTTP and HTTPS. start makes a sender key with keytool, starts both
 * servers on free ports and points the JSSE trust store at the temporary folder. Each test then
 * subclasses an invoker so that urlFor aims at the stub, and checks the text the invoker returns.
 * The later tests build request bodies without any server to check how the files are encoded.
 */
package eksempel.rest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import eksempel.Afsender;
import eksempel.helper.FileHelper;
import eksempel.rest.ixbrl.RegisterInlineXBRLBody;
import eksempel.rest.ixbrl.RegisterInlineXBRLInput;
import eksempel.rest.ixbrl.RegisterInlineXBRLInvoker;
import eksempel.rest.ixbrl.RegisterInlineXBRLResponse;
import eksempel.rest.ixbrl.TestInlineXBRLInput;
import eksempel.rest.ixbrl.TestInlineXBRLInvoker;
import eksempel.rest.xbrl.RegisterXBRLBody;
import eksempel.rest.xbrl.RegisterXBRLInput;
import eksempel.rest.xbrl.RegisterXBRLInvoker;
import eksempel.rest.xbrl.TestXBRLInput;
import eksempel.rest.xbrl.TestXBRLInvoker;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.FilingServiceStub;

/**
 * The REST invokers against the stand-in, started here on a free port; urlFor points them at it.
 */
class RestKlientTest {

  @TempDir
  static Path mappe;
  /**
   * Path to the sender's PKCS#12 file, whose password is Test1234. Every register call uses it.
   */
  static String p12;
  static HttpServer server;
  static HttpServer https;
  static String url;

  @BeforeAll
  static void start() throws Exception {
    p12 = Afsender.p12(mappe).toString();
    System.setProperty("stubs.tls", mappe.toString());
    // Port 0 asks the system for a free port, and the real port is read back from the server's
    // address.
    server = FilingServiceStub.startHttp(0);
    // Only "://host:port" is kept, the same shape urlFor returns for the environment hosts, so the
    // invoker adds the scheme.
    url = "://localhost:" + server.getAddress().getPort();
    https = FilingServiceStub.startHttps(0);
    // Set before any HTTPS request, so the JSSE defaults read this store, and with them the
    // delegate of InsecureTrustManager.
    System.setProperty("javax.net.ssl.trustStore", mappe.resolve("truststore.p12").toString());
    System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
  }

  @AfterAll
  static void stop() {
    server.stop(0);
    https.stop(0);
  }

  static RegisterInlineXBRLInput inline(RegisterInlineXBRLInput input) {
    input.setInlineXbrl("<html>aarsrapport</html>");
    input.setToken("tok");
    input.setReturnDocuments(true);
    return input;
  }

  static RegisterXBRLInput xbrl(RegisterXBRLInput input) {
    input.setXbrl("<xbrl/>");
    input.setPdf("%PDF-1.4");
    input.setSupplerendeInstans("<xbrl>s</xbrl>");
    return input;
  }

  String kald(AbstractRegisterDocumentInvoker invoker, RegisterInput input, boolean local) throws Exception {
    // Only the sixth and seventh flags vary, as local and its negation. The first flag stays false
    // here; the one test against the HTTPS server passes true there instead.
    return invoker.register(input, false, false, false, false, !local, local, false, p12, "Test1234");
  }

  @Test
  void indberetInlineXbrlGiverSvarOgReturnererDokumenterneOgKopiererSagsnummer() throws Exception {
    RegisterInlineXBRLResponse[] svar = new RegisterInlineXBRLResponse[1];
    // The anonymous subclass overrides urlFor to reach the stub, and efterbraender to capture the
    // parsed response.
    String resultat = kald(new RegisterInlineXBRLInvoker() {
      protected String urlFor(boolean p, boolean pp, boolean t, boolean d) {
        return url;
      }

      public void efterbraender(boolean openDocs, RegisterInlineXBRLResponse response) {
        svar[0] = response;
      }
    }, inline(new RegisterInlineXBRLInput()), true);

    assertTrue(resultat.contains("Afsender: CN=Test Afsender"), resultat);
    assertTrue(resultat.contains("Token: tok\nSagsnummer: " + svar[0].uniqueReportIdentifier), resultat);
    // The invoker also copies the Sagsnummer to the system clipboard, so this test needs a desktop
    // toolkit.
    assertEquals(svar[0].uniqueReportIdentifier, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    assertEquals("<html>aarsrapport</html>", new String(Base64.getDecoder().decode(svar[0].xbrl)));
    assertTrue(new String(Base64.getDecoder().decode(svar[0].pdf)).startsWith("%PDF-"));
  }

  @Test
  void testInlineXbrlKraeverAdgangstegn() throws Exception {
    TestInlineXBRLInvoker invoker = new TestInlineXBRLInvoker() {
      protected String urlFor(boolean p, boolean pp, boolean t, boolean d) {
        return url;
      }
    };
    TestInlineXBRLInput input = (TestInlineXBRLInput) inline(new TestInlineXBRLInput());
    // Without a test access token the stub answers 403, and the invoker turns that into an
    // IOException with exactly this message.
    IOException afvist = assertThrows(IOException.class, () -> kald(invoker, input, false));
    assertEquals("Kaldet gik ikke godt! Serveren returnerede status 403", afvist.getMessage());

    // The same input object is reused, so the token is the only change between the two calls.
    input.setTestadgangstegn("adgang");
    assertTrue(kald(invoker, input, false).contains("Text: Testindberetning af ixbrl modtaget"));
  }

  @Test
  void indberetXbrlSenderXbrlPdfOgSupplerendeInstans() throws Exception {
    String resultat = kald(new RegisterXBRLInvoker() {
      protected String urlFor(boolean p, boolean pp, boolean t, boolean d) {
        return url;
      }
    }, xbrl(new RegisterXBRLInput()), false);
    // The counts are the byte lengths of the inputs set by xbrl(): "<xbrl/>" is 7, "%PDF-1.4" is 8
    // and "<xbrl>s</xbrl>" is 14. With local false over plain HTTP, the stub reports no sender.
    assertTrue(resultat.contains("Text: Indberetning af xbrl modtaget\nDetail:\nAfsender: ingen afsender angivet\n"
        + "xbrl: 7 bytes\npdf: 8 bytes\nsupplerendeInstans: 14 bytes"), resultat);
  }

  @Test
  void testXbrlMedAdgangstegn() throws Exception {
    TestXBRLInput input = (TestXBRLInput) xbrl(new TestXBRLInput());
    input.setTestadgangstegn("adgang");
    String resultat = kald(new TestXBRLInvoker() {
      protected String urlFor(boolean p, boolean pp, boolean t, boolean d) {
        return url;
      }
    }, input, true);
    assertTrue(resultat.contains("Text: Testindberetning af xbrl modtaget"), resultat);
  }

  @Test
  void httpsNavngiverAfsenderenLokaltFraHeaderOgEllersFraKlientcertifikatet() throws Exception {
    RegisterXBRLInvoker invoker = new RegisterXBRLInvoker() {
      protected String urlFor(boolean p, boolean pp, boolean t, boolean d) {
        return "://localhost:" + https.getAddress().getPort();
      }
    };
    // Per the test's name, the sender comes from a header when local is true and from the TLS
    // client certificate otherwise. Both paths must give the certificate's CN.
    for (boolean local : new boolean[]{true, false}) {
      String resultat = invoker.register(xbrl(new RegisterXBRLInput()), true, false, false, false, !local, local, false, p12, "Test1234");
      assertTrue(resultat.contains("Afsender: CN=Test Afsender"), resultat);
    }
  }

  @Test
  void miljoeVaelgerVaertOgForkertCertifikatPasswordAfviser() {
    RegisterXBRLInvoker invoker = new RegisterXBRLInvoker();
    // The first true flag picks the host. With all four true the host is production, each false
    // leading flag moves one step down, and all four false gives local development.
    assertEquals("://erst-api.virk.dk", invoker.urlFor(true, true, true, true));
    assertEquals("://erst-apipreprod.virk.dk", invoker.urlFor(false, true, true, true));
    assertEquals("://erst-apitest.virk.dk", invoker.urlFor(false, false, true, true));
    assertEquals("://erst-apidev.virk.dk", invoker.urlFor(false, false, false, true));
    assertEquals("://localhost.dev.example", invoker.urlFor(false, false, false, false));

    assertThrows(IOException.class, () -> invoker.register(xbrl(new RegisterXBRLInput()), false, false, false, false, false, true, false, p12, "forkert"));
  }

  @Test
  void manglendeFeltGoerInputUfuldstaendigt() {
    RegisterInlineXBRLFront gui = new RegisterInlineXBRLFront();
    gui.inlineXbrlFile.setText("a.xhtml");
    gui.focesSendFile.setText(p12);
    gui.focesSendPw.setText("Test1234");
    // The inline listener is satisfied by the inline file, the certificate file and its password.
    // Emptying the password alone is enough to make it fail.
    assertTrue(new IndlaesInlineXBRLActionListener(null, gui).isAllOk());
    // the XBRL listener also needs the XBRL and PDF files
    assertFalse(new IndlaesXBRLActionListener(null, gui).isAllOk());
    gui.focesSendPw.setText("");
    assertFalse(new IndlaesInlineXBRLActionListener(null, gui).isAllOk());
  }

  @Test
  void xbrlListenerneSenderPdfensEgneBytes() throws Exception {
    // E2 E3 CF D3 is not valid UTF-8. Reading the PDF as text would change these bytes, so an
    // exact match shows the file is sent as raw bytes.
    byte[] bytes = "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes("ISO-8859-1");
    RegisterInlineXBRLFront gui = new RegisterInlineXBRLFront();
    gui.pdfFile.setText(Files.write(mappe.resolve("binaer.pdf"), bytes).toString());
    // The array type shows TestXBRLActionListener is an IndlaesXBRLActionListener, so both go
    // through the same samlInput.
    for (IndlaesXBRLActionListener listener : new IndlaesXBRLActionListener[]{new IndlaesXBRLActionListener(null, gui), new TestXBRLActionListener(null, gui)}) {
      String pdf = listener.samlInput("<xbrl/>", null).createBody(null).getPdf();
      assertArrayEquals(bytes, Base64.getDecoder().decode(pdf));
    }
  }

  @Test
  void dokumenterMedDanskeBogstaverSendesSomUtf8() throws Exception {
    // Å, Æ and ø each take two bytes in UTF-8, so reading or encoding in any other charset changes
    // the decoded text.
    String tekst = "<p>\u00c5rsrapport for \u00c6blegaarden ApS, S\u00f8borg</p>";
    String fil = Files.write(mappe.resolve("dansk.xhtml"), tekst.getBytes(StandardCharsets.UTF_8)).toString();
    RegisterInlineXBRLFront gui = new RegisterInlineXBRLFront();
    gui.pdfFile.setText(fil);
    String indhold = FileHelper.readTextFile(fil);
    RegisterInlineXBRLBody inline = new IndlaesInlineXBRLActionListener(null, gui).samlInput(indhold, indhold).createBody(new RegisterInlineXBRLBody());
    RegisterXBRLBody xbrl = new IndlaesXBRLActionListener(null, gui).samlInput(indhold, indhold).createBody(null);
    for (String dokument : new String[]{inline.getiXbrl(), inline.getSupplerendeInstans(), xbrl.getXbrl(), xbrl.getSupplerendeInstans()}) {
      assertEquals(tekst, new String(Base64.getDecoder().decode(dokument), StandardCharsets.UTF_8));
    }
  }

  @Test
  void xbrlSendesTilErstMedmindreKalderenVaelgerAndet() {
    RegisterXBRLInput input = xbrl(new RegisterXBRLInput());
    // destinationErst stays true unless the caller clears it on the input.
    assertTrue(input.createBody(null).isDestinationErst());
    input.setDestinationErst(false);
    assertFalse(input.createBody(null).isDestinationErst());
  }
}
