/*
 * Delegates hostname checks to the verifier captured from the platform at class load.
 */
package eksempel.rest.tls;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Hands SSL certificate hostname verification over to the platform's default hostname verifier.
 */
public class InsecureHostnameVerifier implements HostnameVerifier {
  private static final HostnameVerifier PLATFORM_DEFAULT = HttpsURLConnection.getDefaultHostnameVerifier();

  @Override
  public boolean verify(String hostname, SSLSession session) {
    // Rejects every host when no default was captured, or when the captured default is this class,
    // which would otherwise call itself.
    if (PLATFORM_DEFAULT == null || PLATFORM_DEFAULT instanceof InsecureHostnameVerifier) {
      return false;
    }
    return PLATFORM_DEFAULT.verify(hostname, session);
  }
}
