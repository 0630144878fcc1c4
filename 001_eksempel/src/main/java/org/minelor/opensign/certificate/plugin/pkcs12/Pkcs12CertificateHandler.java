package org.minelor.opensign.certificate.plugin.pkcs12;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;

import org.minelor.opensign.client.applet.CallBackHandler;
import org.minelor.opensign.client.applet.OS;
import org.minelor.opensign.client.applet.dialogs.InputValidator;

/**
 * The signer's key and certificate in a PKCS#12 file, opened with the registered crypto support.
 */
public class Pkcs12CertificateHandler {
    private final KeyStore keyStore;
    private final String alias;
    private CallBackHandler callBackHandler;

    /**
     * Opens the file with its password: a wrong password fails here. The first key in it is the
     * signer's.
     */
    public Pkcs12CertificateHandler(File file, char[] password) throws IOException, GeneralSecurityException {
        keyStore = OS.getCryptoSupport().getKeyStore("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        String keyAlias = null;
        for (String name : Collections.list(keyStore.aliases())) {
            if (keyAlias == null && keyStore.isKeyEntry(name)) {
                keyAlias = name;
            }
        }
        if (keyAlias == null) {
            throw new KeyStoreException("Der er ingen nøgle i " + file);
        }
        alias = keyAlias;
    }

    /**
     * The handler that is asked for the key's password.
     */
    public void setCallBackHandler(CallBackHandler callBackHandler) {
        this.callBackHandler = callBackHandler;
    }

    public X509Certificate getCertificate() throws KeyStoreException {
        return (X509Certificate) keyStore.getCertificate(alias);
    }

    /**
     * The private key. Its password is asked of the CallBackHandler when one is set, else the given
     * password is used.
     */
    public PrivateKey getPrivateKey(char[] password) throws GeneralSecurityException {
        if (callBackHandler != null) {
            String answer = callBackHandler.promptPassword("Indtast password til nøglen " + alias, new InputValidator() {
                public String getErrorMsg() {
                    return "Forkert password til nøglen " + alias;
                }

                public String getInfo() {
                    return "Nøglen " + alias + " i PKCS#12 filen";
                }

                public boolean isValid(String input) {
                    try {
                        return keyStore.getKey(alias, input.toCharArray()) != null;
                    } catch (GeneralSecurityException e) {
                        return false;
                    }
                }
            });
            password = answer == null ? null : answer.toCharArray();
        }
        return (PrivateKey) keyStore.getKey(alias, password);
    }
}
