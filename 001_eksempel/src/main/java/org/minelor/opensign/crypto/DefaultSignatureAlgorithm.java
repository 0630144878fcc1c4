package org.minelor.opensign.crypto;

import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;

/**
 * The algorithm signed with by default: RSA with SHA-256, named by its XML Signature URIs.
 */
public class DefaultSignatureAlgorithm {

    public String getSignatureMethod() {
        return SignatureMethod.RSA_SHA256;
    }

    public String getDigestMethod() {
        return DigestMethod.SHA256;
    }
}
