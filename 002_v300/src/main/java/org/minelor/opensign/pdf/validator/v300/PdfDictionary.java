package org.minelor.opensign.pdf.validator.v300;

public class PdfDictionary extends PdfObject {
    private final PdfNameObjectTable entries;

    public PdfDictionary(final PdfNameObjectTable entries, final PdfParseContext context) {
        super(context);
        this.entries = entries;
    }

    // null when the dictionary has no such entry
    public PdfObject getEntry(final String name) {
        return entries.get(name);
    }
}
