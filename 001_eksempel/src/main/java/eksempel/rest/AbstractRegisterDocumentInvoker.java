/*
 * Sends a register request as JSON to a REST endpoint and turns the reply into a text summary.
 * register picks the host with urlFor, lets the input fill a fresh body from newBody, and calls
 * postToServer, which builds the path and leaves the TLS set-up and POST to executeClientPost. The
 * reply is read into the subclass's response type, and its identifier is copied to the system
 * clipboard. efterbraender then runs last as a hook. Subclasses supply the controller, the action
 * and the body type.
 */
package eksempel.rest;

import eksempel.rest.tls.InsecureHostnameVerifier;
import eksempel.rest.tls.InsecureTrustManager;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Base64;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.http.ssl.SSLContexts;

public abstract class AbstractRegisterDocumentInvoker<I extends RegisterInput<B>, B extends RegisterBody, T extends RegisterResponse> {

  /**
   * Passed to readEntity so that the JSON reply is mapped to the subclass's own response class.
   */
  private final Class<T> clazz;

  public AbstractRegisterDocumentInvoker(Class<T> clazz) {
    this.clazz = clazz;
  }

  protected abstract String getController();

  protected abstract String getAction();

  /**
   * The flags are checked in the order prod, preprod, test, dev, and the first true one wins:
   * usePreprod and useTest both true gives the preprod host. With all four false, the fallback
   * host is used. Only the "://host" part is returned, and executeClientPost prepends the scheme.
   */
  protected String urlFor(boolean useProd, boolean usePreprod, boolean useTest, boolean useDev) {
    String urlToUse;
    if (useProd) {
      urlToUse = "://erst-api.virk.dk";
    } else if (usePreprod) {
      urlToUse = "://erst-apipreprod.virk.dk";
    } else if (useTest) {
      urlToUse = "://erst-apitest.virk.dk";
    } else if (useDev) {
      urlToUse = "://erst-apidev.virk.dk";
    } else {
      urlToUse = "://localhost.dev.example";
    }
    return urlToUse;
  }

  public String register(I input, boolean useHttps, boolean useProd, boolean usePreprod, boolean useTest, boolean useDev, boolean useLocal, boolean openDocs, String focesSendFile, String focesSendPw) throws Exception {

    // Kald til REST service

    long starttidspunkt = System.currentTimeMillis();

    // useLocal does not affect the host chosen here; it only changes the path, the TLS set-up and
    // the certificate header.
    T response = postToServer(useHttps, urlFor(useProd, usePreprod, useTest, useDev), useLocal, focesSendFile, focesSendPw, input.createBody(newBody()), getController(), getAction());

    long duration = System.currentTimeMillis()-starttidspunkt;

    // Vis responset fra REST kaldet

    System.out.println(response);

    // A 120 ms call, for example, gives "REST service kaldet tog 120 ms." followed by a newline
    // and the response's own summary.
    String result = "REST service kaldet tog " + duration + " ms.\n" + response.responseInformation();

    // Kopier UUID fra kaldet til clipboard

    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    StringSelection stringSelection = new StringSelection(response.getUniqueReportIdentifier());
    clipboard.setContents(stringSelection, null);

    // Efterbehandling af svaret

    efterbraender(openDocs, response);

    return result;
  }

  protected abstract B newBody();

  protected T postToServer(boolean useHttps, String urlToUse, boolean useLocal, String focesSendFile, String focesSendPw, B body, String controller, String action) throws NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException, CertificateException, KeyStoreException, IOException {

    // With controller "c" and action "a" this gives "ri/api/c/a", or
    // "regnskab-indberetning-web/api/c/a" when useLocal is set.
    String path = useLocal ? "regnskab-indberetning-web/api/" + controller + "/" + action : "ri/api/" + controller + "/" + action;

    Response response = executeClientPost(body, useHttps, useLocal, focesSendFile, focesSendPw, urlToUse, path);

    // Any status other than 200, including other 2xx codes, ends the call with an IOException that
    // carries the status.
    if (response.getStatus() != 200) {
      throw new IOException("Kaldet gik ikke godt! Serveren returnerede status " + response.getStatus());
    }

    return response.readEntity(clazz);
  }

  private Response executeClientPost(RegisterBody body, boolean useHttps, boolean useLocal, String focesSendFile, String focesSendPw, String baseUrl, String path) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, IOException, CertificateException, UnrecoverableKeyException {

    String protocol = useHttps ? "https" : "http";

    System.out.println("Benytter endpoint: " + protocol + baseUrl + "/" + path);

    KeyStore keyStore = KeyStore.getInstance("PKCS12");

    // The PKCS12 key store is loaded on every call, even for plain HTTP, so a readable file and a
    // non-null password are required. try-with-resources closes the stream.
    try (FileInputStream in = new FileInputStream(focesSendFile)) {
      keyStore.load(in, focesSendPw.toCharArray());
    }

    ClientBuilder clientBuilder;
    if (useHttps) {
      if (useLocal) {
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");

        // This is a JVM-wide system property, so it stays set after this call returns.
        System.setProperty("https.protocols", "TLSv1.2");

        TrustManager[] trustAllCerts = new TrustManager[]{
            new InsecureTrustManager()
        };

        sslContext.init(null, trustAllCerts, new SecureRandom());

        HostnameVerifier allHostsValid = new InsecureHostnameVerifier();

        clientBuilder = ClientBuilder.newBuilder().sslContext(sslContext).hostnameVerifier(allHostsValid);
      } else {
        // Outside local mode, the key material from the key store is given to the TLS context as
        // the client's key.
        SSLContext sslContext = SSLContexts.custom().loadKeyMaterial(keyStore, focesSendPw.toCharArray()).build();
        clientBuilder = ClientBuilder.newBuilder().sslContext(sslContext);
      }
    } else {
      clientBuilder = ClientBuilder.newBuilder();
    }

    Invocation.Builder builder = clientBuilder.build().target(protocol + baseUrl).path(path).request(MediaType.APPLICATION_JSON).header("Content-Type", "application/json;charset=UTF-8");

    if (useLocal) {
      // Only the first alias is used, and an empty key store makes nextElement throw. Its
      // certificate is sent Base64-encoded between PEM markers in the ClientCert header, with line
      // breaks stripped so that it fits in a single header value.
      String alias = keyStore.aliases().nextElement();
      String clientCert = "-----BEGIN CERTIFICATE-----" + Base64.getEncoder().encodeToString(keyStore.getCertificate(alias).getEncoded()) + "-----END CERTIFICATE-----";
      clientCert = clientCert.replace("\n", "").replace("\r", "");
      return builder.header("ClientCert", clientCert).post(Entity.entity(body,MediaType.APPLICATION_JSON));
    }
    else {
      return builder.post(Entity.entity(body,MediaType.APPLICATION_JSON));
    }
  }

  /**
   * Empty hook that runs after the identifier is copied to the clipboard. Subclasses can override
   * it to act on the response, with openDocs passed through from register.
   */
  public void efterbraender(boolean openDocs, T t) {
  }
}
