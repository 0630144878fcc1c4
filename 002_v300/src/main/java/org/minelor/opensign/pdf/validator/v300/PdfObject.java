/*
 * Base class that stores, for each parsed value, where it was read.
 */
package org.minelor.opensign.pdf.validator.v300;

public abstract class PdfObject {
    private final PdfParseContext context;

    protected PdfObject(final PdfParseContext context) {
        this.context = context;
    }

    public PdfParseContext getContext() {
        return context;
    }
}
