/*
 * Maps a dictionary's entry names to their values in insertion order. put keys each entry by the
 * name's string, so a repeated name replaces the earlier value, and get returns null for an absent
 * name.
 */
package org.minelor.opensign.pdf.validator.v300;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The entries of a dictionary, by name.
 */
public class PdfNameObjectTable {
    private final Map<String, PdfObject> entries = new LinkedHashMap<>();

    public void put(final PdfName name, final PdfObject value) {
        entries.put(name.getName(), value);
    }

    public PdfObject get(final String name) {
        return entries.get(name);
    }
}
