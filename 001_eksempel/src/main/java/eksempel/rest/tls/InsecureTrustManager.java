/*
 * Routes every X.509 trust decision through the JDK's default trust manager, so both client and
 * server chains are judged against the default trust store. The constructor looks that manager up
 * once, and each of the three interface methods hands its call straight to it.
 */
package eksempel.rest.tls;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Hands every certificate check over to the platform's default trust manager, which reads the
 * trust store named by javax.net.ssl.trustStore, or else the JDK's own.
 */
public class InsecureTrustManager implements X509TrustManager {

  private final X509TrustManager platformDefault;

  public InsecureTrustManager() {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // Passing null instead of a KeyStore is what makes the factory load the default store.
      factory.init((KeyStore) null);
      X509TrustManager found = null;
      // If the factory lists more than one X509TrustManager, the last one in the list is kept.
      for (TrustManager trustManager : factory.getTrustManagers()) {
        if (trustManager instanceof X509TrustManager) {
          found = (X509TrustManager) trustManager;
        }
      }
      platformDefault = found;
    } catch (Exception e) {
      throw new IllegalStateException("Platformens trust manager kan ikke hentes", e);
    }
  }

  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    platformDefault.checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    platformDefault.checkServerTrusted(chain, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return platformDefault.getAcceptedIssuers();
  }
}
