package eksempel.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import eksempel.Afsender;
import eksempel.soap.webservice_xbrl.registerXbrlEkstern.RegisterXbrlEksternWSProxy;
import eksempel.soap.webservice_xbrl.registerXbrlEkstern.WsReturnRegister;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.crypto.KeySelector;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.minelor.opensign.certificate.plugin.pkcs12.Pkcs12CertificateHandler;
import org.minelor.opensign.certificate.support.suncrypto.SunCryptoSupport;
import org.minelor.opensign.client.applet.CallBackHandler;
import org.minelor.opensign.client.applet.OS;
import org.minelor.opensign.crypto.DefaultSignatureAlgorithm;
import org.minelor.opensign.xml.xmldsig.BasicSignatureGenerator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import stubs.FilingServiceStub;

/**
 * The SOAP client against the stand-in, started here on a free port. RegisterXBRLInvoker's fixed
 * hosts reach it as Axis's HTTP proxy (http.proxyHost); 127.0.0.1 is reached directly.
 */
class SoapKlientTest {

  /**
   * CRLF line ends, a non-ASCII letter and an escaped ampersand. The validation test expects the
   * signed Object element's text to equal this exact string, declaration and "&amp;" included, so
   * the whole document travels as text inside the signature.
   */
  static final String XBRL = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<xbrl>årsrapport &amp; noter</xbrl>\r\n";

  @TempDir
  static Path mappe;
  /**
   * Written once in start and read by signer and by the password and validation tests.
   */
  static File p12;
  static HttpServer server;

  /**
   * Port 0 lets the system choose a free port, and getAddress().getPort() then reports the real
   * one. System properties are global to the JVM, so every HTTP connection is routed this way
   * until stop runs.
   */
  @BeforeAll
  static void start() throws Exception {
    p12 = Afsender.p12(mappe).toFile();
    server = FilingServiceStub.startHttp(0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    // Keeps loopback calls direct, such as the endpoint the proxy test builds from the server's
    // port.
    System.setProperty("http.nonProxyHosts", "127.0.0.1");
  }

  @AfterAll
  static void stop() {
    // The properties are cleared before the server stops, so later code in the same JVM does not
    // send HTTP through a port that nobody listens on.
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
    System.clearProperty("http.nonProxyHosts");
    server.stop(0);
  }

  /**
   * Signs as RegisterXBRLFront does, its handler answering the key's password, and returns the
   * part that it keeps.
   */
  static String signer(String indhold) throws Exception {
    // Crypto support is set before any Pkcs12CertificateHandler is built, and the password test
    // and the validation test set it the same way.
    OS.setCryptoSupport(new SunCryptoSupport());
    Pkcs12CertificateHandler certHandler = new Pkcs12CertificateHandler(p12, "Test1234".toCharArray());
    // The dynamic proxy returns the password for promptPassword and null for every other
    // CallBackHandler method.
    certHandler.setCallBackHandler((CallBackHandler) Proxy.newProxyInstance(CallBackHandler.class.getClassLoader(),
        new Class<?>[]{CallBackHandler.class}, (proxy, method, args) -> method.getName().equals("promptPassword") ? "Test1234" : null));
    StringBuffer signatur = new BasicSignatureGenerator().sign(certHandler, "Test1234".toCharArray(), new StringBuffer(indhold),
        null, new Properties(), null, new DefaultSignatureAlgorithm());
    // The XML declaration plus CRLF is exactly 40 characters: 38 for the declaration and 2 for the
    // line end. Cutting them off returns only the signature element.
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n", signatur.substring(0, 40));
    return signatur.substring(40);
  }

  @Test
  void indberetningSignererOgGemmerSkatKvitteringOgKopiererSagsnummer() throws Exception {
    RegisterXBRLInput input = new RegisterXBRLInput();
    input.setSignedXbrl(signer(XBRL));
    input.setSignedSupplerendeInstans(signer("<xbrl>supplerende</xbrl>"));
    input.setSendSkat("Y");
    input.setToken("tok");
    String resultat = new RegisterXBRLInvoker().registerXBRL(input, false, false, false, false, false);

    assertTrue(resultat.contains("Code: 0\nText: Indberetning modtaget\nDetail:\nModtagere: SKAT\n"
        + "signedXbrl: signatur gyldig, underskriver CN=Test Afsender"), resultat);
    assertTrue(resultat.contains("signedSupplerendeInstans: signatur gyldig"), resultat);
    // The invoker is expected to leave the case number on the system clipboard, so this line needs
    // an AWT display; a headless JVM throws HeadlessException here.
    String sagsnummer = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
    assertTrue(resultat.endsWith("\nToken: tok\nSagsnummer: " + sagsnummer), resultat);
    Matcher fil = Pattern.compile("lagt i filen (\\S+)").matcher(resultat);
    assertTrue(fil.find(), resultat);
    // ISO-8859-1 maps each byte to one character, so the binary parts of the PDF can be read
    // without decoding errors.
    String kvittering = new String(Files.readAllBytes(Path.of(fil.group(1))), StandardCharsets.ISO_8859_1);
    assertTrue(kvittering.startsWith("%PDF-") && kvittering.contains(sagsnummer) && kvittering.contains("CN=Test Afsender"), kvittering);

    // ERST on archdev: with its PDF
    input.setSendSkat("N");
    input.setSendEogS("Y");
    // In UTF-8 the text is 20 bytes long: nine for "%PDF-1.4 ", and eleven for the ten-letter word
    // because its first letter takes two bytes. That matches "pdf: 20 bytes" below.
    input.setPdf(Base64.getEncoder().encodeToString("%PDF-1.4 årsrapport".getBytes(StandardCharsets.UTF_8)));
    resultat = new RegisterXBRLInvoker().registerXBRL(input, false, false, false, false, true);
    assertTrue(resultat.contains("Code: 0\nText: Indberetning modtaget\nDetail:\nModtagere: ERST\n"), resultat);
    assertTrue(resultat.contains("\npdf: 20 bytes\nToken: tok"), resultat);
  }

  @Test
  void proxyKalderWebservicenPaaSitEndpoint() throws Exception {
    WsReturnRegister svar = new RegisterXbrlEksternWSProxy("http://127.0.0.1:" + server.getAddress().getPort()
        + "/ri/s2s/RegisterXbrlEksternWS").registerXbrlEkstern(signer(XBRL), null, null, "Y", "N", "N", "tok");
    assertEquals("1", svar.getStatusCode());
    assertEquals("Indberetning afvist: PDF dokument mangler (kræves når sendEogS er Y)", svar.getStatusText());
    assertEquals("tok", svar.getToken());
  }

  @Test
  void forkertCertifikatPasswordAfvises() {
    OS.setCryptoSupport(new SunCryptoSupport());
    // A wrong password already fails when the handler is constructed, with an IOException.
    assertThrows(IOException.class, () -> new Pkcs12CertificateHandler(p12, "forkert".toCharArray()));
  }

  @Test
  void signaturenHolderOgBrydesNaarIndholdetAendres() throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed so the ds:Object lookup by namespace works and the signature
    // elements can be unmarshalled.
    factory.setNamespaceAware(true);
    Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(signer(XBRL).getBytes(StandardCharsets.UTF_8)));
    Element object = (Element) document.getElementsByTagNameNS(XMLSignature.XMLNS, "Object").item(0);
    assertEquals(XBRL, object.getTextContent());
    OS.setCryptoSupport(new SunCryptoSupport());
    DOMValidateContext context = new DOMValidateContext(KeySelector.singletonKeySelector(
        new Pkcs12CertificateHandler(p12, "Test1234".toCharArray()).getCertificate().getPublicKey()), document.getDocumentElement());
    // A parsed DOM does not know which attributes are IDs. Registering Id lets the signature's
    // reference to the Object element resolve.
    context.setIdAttributeNS(object, null, "Id");
    XMLSignatureFactory signatures = XMLSignatureFactory.getInstance("DOM");
    assertTrue(signatures.unmarshalXMLSignature(context).validate(context));

    // Changing one word in the signed text changes its digest, so the same signature must now fail
    // validation.
    object.setTextContent(XBRL.replace("noter", "note"));
    assertFalse(signatures.unmarshalXMLSignature(context).validate(context));
  }
}
