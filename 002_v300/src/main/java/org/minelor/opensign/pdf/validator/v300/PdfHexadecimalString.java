/*
 * Holds the text of a hexadecimal string as a Java string, with its context.
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfHexadecimalString extends PdfObject {
    private final String value;

    public PdfHexadecimalString(final String value, final PdfParseContext context) {
        super(context);
        this.value = value;
    }
}
