/*
 * Represents a stream object as its dictionary plus a position and a byte count for its
 * still-encoded data, which getRawData reads through the stored position reference when it is
 * called. The typed accessors check the type of an entry and turn a mismatch into a
 * PdfParseException that carries a parse context.
 */
package org.minelor.opensign.pdf.validator.v300;

import java.util.List;

/**
 * A stream: its dictionary and where its raw (still filtered) data is.
 */
public class PdfStream extends PdfDictionary {
    private final PdfReader.PositionReference start;
    private final int length;

    public PdfStream(final PdfNameObjectTable dictionary, final PdfReader.PositionReference start, final int length,
                     final PdfParseContext context) {
        super(dictionary, context);
        this.start = start;
        this.length = length;
    }

    public byte[] getRawData() {
        return start.read(length);
    }

    public boolean isObjectStream() {
        final PdfObject type = getEntry("Type");
        // Only a /Type whose value is the name ObjStm counts, so a missing entry or a string value
        // gives false.
        return type instanceof PdfName && "ObjStm".equals(((PdfName) type).getName());
    }

    // null when the entry is absent
    public int[] getIntegerArray(final String name) throws PdfParseException {
        final PdfObject entry = getEntry(name);
        if (entry == null) {
            return null;
        }
        if (!(entry instanceof PdfArray)) {
            throw new PdfParseException("Expected /" + name + " to be an array of integers", entry.getContext());
        }
        final List<PdfObject> objects = ((PdfArray) entry).objects;
        final int[] res = new int[objects.size()];
        for (int i = 0; i < res.length; i++) {
            if (!(objects.get(i) instanceof PdfInteger)) {
                // The error carries the array's context rather than the element's, so the message
                // points at the whole array.
                throw new PdfParseException("Expected /" + name + " to be an array of integers", entry.getContext());
            }
            res[i] = ((PdfInteger) objects.get(i)).getValue();
        }
        return res;
    }

    public int getIntegerEntry(final String name) throws PdfParseException {
        final PdfObject entry = getEntry(name);
        if (!(entry instanceof PdfInteger)) {
            // A missing entry (null) also fails here. The error uses the stream's own context
            // because there may be no entry to point at.
            throw new PdfParseException("Expected /" + name + " to be an integer", getContext());
        }
        return ((PdfInteger) entry).getValue();
    }
}
