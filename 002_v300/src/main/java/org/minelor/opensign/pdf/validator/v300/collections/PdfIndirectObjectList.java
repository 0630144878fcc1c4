/*
 * Keeps indirect objects in insertion order, duplicates included, unlike ObjectsTable, which keys
 * them by identifier. Iteration goes through the read-only PdfIndirectObjectIterator.
 */
package org.minelor.opensign.pdf.validator.v300.collections;

import java.util.ArrayList;
import java.util.List;

import org.minelor.opensign.pdf.validator.v300.PdfIndirectObject;

public class PdfIndirectObjectList {
    private final List<PdfIndirectObject> list = new ArrayList<>();

    public void add(final PdfIndirectObject object) {
        list.add(object);
    }

    public PdfIndirectObjectIterator iterator() {
        return new PdfIndirectObjectIterator(list.iterator());
    }
}
