package org.minelor.opensign.pdf.validator.v300.collections;

import java.util.LinkedHashMap;
import java.util.Map;

import org.minelor.opensign.pdf.validator.v300.PdfIndirectObject;
import org.minelor.opensign.pdf.validator.v300.PdfObjectIdentifier;

/**
 * The indirect objects by object identifier; a later definition of an object replaces an earlier one.
 */
public class ObjectsTable {
    private final Map<PdfObjectIdentifier, PdfIndirectObject> objects = new LinkedHashMap<>();

    public void put(final PdfIndirectObject object) {
        objects.put(object.getObjectIdentifier(), object);
    }

    public PdfIndirectObjectIterator iterator() {
        return new PdfIndirectObjectIterator(objects.values().iterator());
    }
}
