/*
 * Holds a PDF name without a leading slash; the name serves as the dictionary key.
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfName extends PdfObject {
    private final String name;

    public PdfName(final String name, final PdfParseContext context) {
        super(context);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
