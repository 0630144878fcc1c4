/*
 * Holds the elements of a PDF array, kept as the list passed in.
 */
package org.minelor.opensign.pdf.validator.v300;

import java.util.List;

public class PdfArray extends PdfObject {
    final List<PdfObject> objects;

    public PdfArray(final List<PdfObject> objects, final PdfParseContext context) {
        super(context);
        this.objects = objects;
    }
}
