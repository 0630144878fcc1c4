package org.minelor.opensign.certificate.support.suncrypto;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.xml.crypto.dsig.XMLSignatureFactory;

/**
 * Crypto support on the JDK's own providers: key stores from SUN, XML signatures from XMLDSig.
 */
public class SunCryptoSupport {

    public KeyStore getKeyStore(String type) throws GeneralSecurityException {
        return KeyStore.getInstance(type, "SUN");
    }

    public XMLSignatureFactory getXMLSignatureFactory() throws GeneralSecurityException {
        return XMLSignatureFactory.getInstance("DOM", "XMLDSig");
    }
}
