/*
 * Holds the decoded text of a literal string, with its parse context.
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfLiteralString extends PdfObject {
    private final String value;

    public PdfLiteralString(final String value, final PdfParseContext context) {
        super(context);
        this.value = value;
    }
}
