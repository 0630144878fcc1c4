/*
 * An immutable identifier whose equals and hashCode both use the object number and the generation
 * number, so it works as a hash key. For example, object 12 generation 0 hashes to 31 * 12 + 0 =
 * 372 and prints as "12 0".
 */
package org.minelor.opensign.pdf.validator.v300;

/**
 * Object number and generation number of an indirect object.
 */
public class PdfObjectIdentifier {
    private final int objectNumber;
    private final int generationNumber;

    public PdfObjectIdentifier(final int objectNumber, final int generationNumber) {
        this.objectNumber = objectNumber;
        this.generationNumber = generationNumber;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof PdfObjectIdentifier)) {
            return false;
        }
        final PdfObjectIdentifier other = (PdfObjectIdentifier) o;
        return objectNumber == other.objectNumber && generationNumber == other.generationNumber;
    }

    @Override
    public int hashCode() {
        return 31 * objectNumber + generationNumber;
    }

    @Override
    public String toString() {
        return objectNumber + " " + generationNumber;
    }
}
