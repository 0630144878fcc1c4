package org.minelor.opensign.pdf.validator.v300;

/**
 * Where something was read: an offset in the file, or an offset in the decoded data of an object stream.
 */
public class PdfParseContext {
    private final String where;

    public PdfParseContext(final PdfStream objectStream) {
        this.where = "object stream at " + objectStream.getContext();
    }

    PdfParseContext(final int offset, final PdfParseContext within) {
        this.where = "offset " + offset + (within == null ? "" : " in " + within);
    }

    @Override
    public String toString() {
        return where;
    }
}
