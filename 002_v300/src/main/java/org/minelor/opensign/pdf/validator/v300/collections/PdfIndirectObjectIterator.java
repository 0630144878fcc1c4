/*
 * Read-only wrapper over an iterator of indirect objects. It offers hasNext and next but no
 * remove, and its package-private constructor lets only this package create one.
 */
package org.minelor.opensign.pdf.validator.v300.collections;

import java.util.Iterator;

import org.minelor.opensign.pdf.validator.v300.PdfIndirectObject;

public class PdfIndirectObjectIterator {
    private final Iterator<PdfIndirectObject> iterator;

    PdfIndirectObjectIterator(final Iterator<PdfIndirectObject> iterator) {
        this.iterator = iterator;
    }

    public boolean hasNext() {
        return iterator.hasNext();
    }

    public PdfIndirectObject next() {
        return iterator.next();
    }
}
