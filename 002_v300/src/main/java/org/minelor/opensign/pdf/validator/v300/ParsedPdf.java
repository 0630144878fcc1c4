package org.minelor.opensign.pdf.validator.v300;

import org.minelor.opensign.pdf.validator.v300.collections.ObjectsTable;
import org.minelor.opensign.pdf.validator.v300.collections.PdfIndirectObjectList;

/**
 * The result of {@link PdfParser#parse()}: the objects, and the trailers from the newest to the oldest.
 */
public class ParsedPdf {
    private final ObjectsTable objects;
    private final PdfIndirectObjectList trailers;

    public ParsedPdf(final ObjectsTable objects, final PdfIndirectObjectList trailers) {
        this.objects = objects;
        this.trailers = trailers;
    }

    public ObjectsTable getObjects() {
        return objects;
    }

    public PdfIndirectObjectList getTrailers() {
        return trailers;
    }
}
