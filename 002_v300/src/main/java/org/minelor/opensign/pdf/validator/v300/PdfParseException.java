/*
 * Appends " at " and the context's description to the message, e.g. "... at offset 12".
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfParseException extends Exception {
    public PdfParseException(final String message, final PdfParseContext context) {
        super(message + " at " + context);
    }

    public PdfParseException(final String message, final Throwable cause, final PdfParseContext context) {
        super(message + " at " + context, cause);
    }
}
