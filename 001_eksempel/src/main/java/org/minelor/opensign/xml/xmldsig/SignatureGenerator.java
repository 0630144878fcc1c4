package org.minelor.opensign.xml.xmldsig;

import java.util.Properties;

import org.minelor.opensign.certificate.plugin.pkcs12.Pkcs12CertificateHandler;
import org.minelor.opensign.crypto.DefaultSignatureAlgorithm;

/**
 * Makes an XML signature of a text with a certificate handler's key.
 */
public interface SignatureGenerator {
    /**
     * Returns the signature document: an XML declaration and its line break (40 characters), then
     * the ds:Signature element.
     *
     * @param password the key's password when the handler has no CallBackHandler to ask
     * @param properties not signed; callers pass an empty one
     * @param unused1 not used; callers pass null
     * @param unused2 not used; callers pass null
     */
    StringBuffer sign(Pkcs12CertificateHandler handler, char[] password, StringBuffer content, Object unused1,
                      Properties properties, Object unused2, DefaultSignatureAlgorithm algorithm) throws Exception;
}
