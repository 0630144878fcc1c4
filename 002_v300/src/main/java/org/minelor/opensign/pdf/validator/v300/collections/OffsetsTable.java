package org.minelor.opensign.pdf.validator.v300.collections;

import java.util.HashMap;
import java.util.Map;

import org.minelor.opensign.pdf.validator.v300.PdfObjectIdentifier;

/**
 * The offsets of the objects in the file, from the cross reference sections.
 */
public class OffsetsTable {
    private final Map<PdfObjectIdentifier, Integer> offsets = new HashMap<>();

    // the newest section is read first, so an offset already there stays
    public void put(final PdfObjectIdentifier objectIdentifier, final int offset) {
        offsets.putIfAbsent(objectIdentifier, offset);
    }

    // -1 when the object has no offset (e.g. it is in an object stream)
    public int get(final PdfObjectIdentifier objectIdentifier) {
        final Integer offset = offsets.get(objectIdentifier);
        return offset == null ? -1 : offset;
    }
}
