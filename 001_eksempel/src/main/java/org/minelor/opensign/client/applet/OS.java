package org.minelor.opensign.client.applet;

import org.minelor.opensign.certificate.support.suncrypto.SunCryptoSupport;

/**
 * Holds the registered crypto support, from which the key loading and the signing take their
 * JCA objects. It must be registered before a key store is opened.
 */
public class OS {
    private static SunCryptoSupport cryptoSupport;

    public static void setCryptoSupport(SunCryptoSupport support) {
        cryptoSupport = support;
    }

    public static SunCryptoSupport getCryptoSupport() {
        if (cryptoSupport == null) {
            throw new IllegalStateException("Der er ikke registreret nogen crypto support (OS.setCryptoSupport)");
        }
        return cryptoSupport;
    }
}
