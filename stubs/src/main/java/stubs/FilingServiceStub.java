/*
 * Stand-in for the filing service (its REST API and its SOAP web service), which can't be had
 * here. It serves the paths that the example clients call, on HTTP port 80 and HTTPS port 443
 * (start it as root), and does the receiving service's work from each request. Its TLS certificate
 * is made by keytool at start, under stubs/target/tls (or the folder in -Dstubs.tls), and names
 * every host in stubs/hosts.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class FilingServiceStub {

  static final String TLS_DIR = System.getProperty("stubs.tls", "stubs/target/tls");
  static final String PASSWORD = "changeit";

  public static void main(String[] args) throws Exception {
    startHttp(80);
    startHttps(443);
    System.out.println("Stand-in for the filing service listens on port 80 (HTTP) and 443 (HTTPS). "
        + "Clients trust " + TLS_DIR + "/truststore.p12 (password " + PASSWORD + ").");
  }

  /**
   * Starts the stand-in on plain HTTP at the given port (0: any free port).
   */
  public static HttpServer startHttp(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    routes(server);
    server.start();
    return server;
  }

  /**
   * Starts the stand-in on HTTPS at the given port (0: any free port). It asks for the client's
   * certificate, since the sender is named from it.
   */
  public static HttpsServer startHttps(int port) throws Exception {
    HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(serverContext()) {
      @Override
      public void configure(HttpsParameters params) {
        SSLParameters parameters = getSSLContext().getDefaultSSLParameters();
        parameters.setWantClientAuth(true);
        params.setSSLParameters(parameters);
      }
    });
    routes(server);
    server.start();
    return server;
  }

  static void routes(HttpServer server) {
    server.createContext("/ri/api/", new RestService());
    server.createContext("/regnskab-indberetning-web/api/", new RestService());
    server.createContext("/ri/s2s/RegisterXbrlEksternWS", new SoapService());
    server.createContext("/regnskab-indberetning-web/s2s/RegisterXbrlEksternWS", new SoapService());
  }

  /**
   * The server's key and certificate, made by keytool on first start, with a trust store for the
   * clients beside it.
   */
  private static SSLContext serverContext() throws Exception {
    File keyStoreFile = new File(TLS_DIR, "server.p12");
    File trustStoreFile = new File(TLS_DIR, "truststore.p12");
    File certFile = new File(TLS_DIR, "server.cer");
    if (!keyStoreFile.exists()) {
      keyStoreFile.getParentFile().mkdirs();
      keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "365",
          "-dname", "CN=localhost.dev.example", "-ext", "SAN=dns:localhost,dns:localhost.dev.example,"
              + "dns:localhost.erstdev.dk,dns:erst-api.virk.dk,dns:erst-apipreprod.virk.dk,dns:erst-apitest.virk.dk,"
              + "dns:erst-apidev.virk.dk,dns:erst.virk.dk,dns:erstpreprod.virk.dk,dns:ersttest.virk.dk,dns:erstdev.virk.dk",
          "-keystore", keyStoreFile.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
      keytool("-exportcert", "-alias", "server", "-keystore", keyStoreFile.getPath(), "-storepass", PASSWORD,
          "-file", certFile.getPath());
      keytool("-importcert", "-noprompt", "-alias", "server", "-file", certFile.getPath(),
          "-keystore", trustStoreFile.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD);
    }
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(keyStoreFile)) {
      keyStore.load(in, PASSWORD.toCharArray());
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, PASSWORD.toCharArray());
    SSLContext context = SSLContext.getInstance("TLS");
    // Any client certificate is taken: the stand-in only reads the sender's name from it.
    TrustManager anyClient = new X509TrustManager() {
      public void checkClientTrusted(X509Certificate[] chain, String authType) {
      }

      public void checkServerTrusted(X509Certificate[] chain, String authType) {
      }

      public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
      }
    };
    context.init(keyManagers.getKeyManagers(), new TrustManager[]{anyClient}, null);
    return context;
  }

  private static void keytool(String... args) throws Exception {
    String[] command = new String[args.length + 1];
    command[0] = System.getProperty("java.home") + "/bin/keytool";
    System.arraycopy(args, 0, command, 1, args.length);
    if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
      throw new IOException("keytool failed: " + String.join(" ", args));
    }
  }

  /**
   * The sender: the TLS client certificate's subject, else the ClientCert header that the client
   * sends to localhost, else none.
   */
  static String afsender(HttpExchange exchange) {
    if (exchange instanceof HttpsExchange) {
      try {
        return ((X509Certificate) ((HttpsExchange) exchange).getSSLSession().getPeerCertificates()[0])
            .getSubjectX500Principal().getName();
      } catch (SSLPeerUnverifiedException e) {
        // no client certificate: look for the header
      }
    }
    String header = exchange.getRequestHeaders().getFirst("ClientCert");
    if (header == null) {
      return "ingen afsender angivet";
    }
    try {
      byte[] der = Base64.getDecoder().decode(header.replace("-----BEGIN CERTIFICATE-----", "")
          .replace("-----END CERTIFICATE-----", "").trim());
      return ((X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der)))
          .getSubjectX500Principal().getName();
    } catch (Exception e) {
      return "ulæseligt ClientCert: " + e.getMessage();
    }
  }

  static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /**
   * A one-page PDF showing the given lines: a plain stand-in for the service's renderer.
   */
  static byte[] minimalPdf(String... lines) {
    StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
    for (String line : lines) {
      text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
    }
    text.append(" ET");
    String[] objects = {
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"
    };
    StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
    StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
    for (int i = 0; i < objects.length; i++) {
      xref.append(String.format("%010d 00000 n \n", pdf.length()));
      pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
    }
    int startxref = pdf.length();
    pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
        .append(startxref).append("\n%%EOF\n");
    return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
  }
}
