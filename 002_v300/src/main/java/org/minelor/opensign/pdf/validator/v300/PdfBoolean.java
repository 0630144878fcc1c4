/*
 * Holds a parsed PDF true or false value, with its parse context.
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfBoolean extends PdfObject {
    private final boolean value;

    public PdfBoolean(final boolean value, final PdfParseContext context) {
        super(context);
        this.value = value;
    }
}
