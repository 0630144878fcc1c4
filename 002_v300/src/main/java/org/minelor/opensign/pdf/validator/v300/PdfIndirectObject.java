/*
 * Pairs a parsed object with its object and generation numbers. Trailer dictionaries are wrapped
 * through the trailer factory, which leaves the identifier null and reuses the dictionary's own
 * context. Code that walks mixed lists of objects and trailers must therefore check
 * getObjectIdentifier for null.
 */
package org.minelor.opensign.pdf.validator.v300;

/**
 * An object with its object identifier, or a trailer dictionary (which has none).
 */
public class PdfIndirectObject extends PdfObject {
    private final PdfObjectIdentifier objectIdentifier;
    private final PdfObject object;

    public PdfIndirectObject(final int objectNumber, final int generationNumber, final PdfObject object,
                             final PdfParseContext context) {
        this(new PdfObjectIdentifier(objectNumber, generationNumber), object, context);
    }

    /**
     * Private so that a null identifier can only come from the trailer factory.
     */
    private PdfIndirectObject(final PdfObjectIdentifier objectIdentifier, final PdfObject object, final PdfParseContext context) {
        super(context);
        this.objectIdentifier = objectIdentifier;
        this.object = object;
    }

    public static PdfIndirectObject trailer(final PdfDictionary trailer) {
        return new PdfIndirectObject(null, trailer, trailer.getContext());
    }

    public PdfObject getObject() {
        return object;
    }

    // null for a trailer
    public PdfObjectIdentifier getObjectIdentifier() {
        return objectIdentifier;
    }
}
