/*
 * Represents the PDF null object; it carries only its parse context.
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfNull extends PdfObject {
    public PdfNull(final PdfParseContext context) {
        super(context);
    }
}
