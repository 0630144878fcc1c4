/*
 * Holds a parsed PDF real number as a double, with its context.
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfFloat extends PdfObject {
    private final double value;

    public PdfFloat(final double value, final PdfParseContext context) {
        super(context);
        this.value = value;
    }
}
