/*
 * Holds a parsed PDF integer as a Java int, with its context.
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfInteger extends PdfObject {
    private final int value;

    public PdfInteger(final int value, final PdfParseContext context) {
        super(context);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
