/*
 * A reference such as "12 0 R", stored as an identifier that can be matched against indirect
 * objects.
 */
package org.minelor.opensign.pdf.validator.v300;

public class PdfObjectReference extends PdfObject {
    private final PdfObjectIdentifier objectIdentifier;

    public PdfObjectReference(final int objectNumber, final int generationNumber, final PdfParseContext context) {
        super(context);
        this.objectIdentifier = new PdfObjectIdentifier(objectNumber, generationNumber);
    }

    public PdfObjectIdentifier getObjectIdentifier() {
        return objectIdentifier;
    }
}
