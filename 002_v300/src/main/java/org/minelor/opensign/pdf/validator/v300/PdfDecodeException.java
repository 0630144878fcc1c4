/*
 * Checked exception carrying only a message, with no position or cause.
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfDecodeException extends Exception {
    public PdfDecodeException(final String message) {
        super(message);
    }
}
