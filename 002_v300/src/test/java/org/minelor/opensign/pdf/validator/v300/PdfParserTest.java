/*
 * Runs PdfParser.parse over PDF resources and over edited copies of them, then checks the roots
 * and trailers that come out and the exact messages of parse failures. The helpers walk
 * ParsedPdf's objects and trailers. /Root is taken from the first trailer, and object() searches
 * linearly by identifier and casts the result to a dictionary. parse is called both with bytes and
 * with a String built from the bytes as US-ASCII.
 */
package org.minelor.opensign.pdf.validator.v300;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.minelor.opensign.pdf.validator.v300.collections.PdfIndirectObjectIterator;

// test data: classic.pdf and objstm.pdf (--object-streams=generate) and encrypted.pdf (--encrypt) are written by qpdf,
// updated.pdf is classic.pdf with its binary comment line made ASCII, then updated incrementally by mutool
class PdfParserTest {

    private static byte[] resource(final String name) throws IOException {
        try (InputStream in = PdfParserTest.class.getResourceAsStream("/" + name)) {
            // getResourceAsStream gives null for a missing resource, so a missing fixture shows up
            // here as a NullPointerException, not an IOException.
            return in.readAllBytes();
        }
    }

    private static PdfDictionary firstTrailer(final ParsedPdf pdf) {
        // Uses whichever trailer the iterator yields first. The cast fails with ClassCastException
        // if that trailer is not a dictionary.
        return (PdfDictionary) pdf.getTrailers().iterator().next().getObject();
    }

    private static PdfDictionary object(final ParsedPdf pdf, final PdfObjectIdentifier id) {
        final PdfIndirectObjectIterator it = pdf.getObjects().iterator();
        while (it.hasNext()) {
            final PdfIndirectObject o = it.next();
            if (o.getObjectIdentifier().equals(id)) {
                // Returns the first match in iteration order, or null when no object has this
                // identifier.
                return (PdfDictionary) o.getObject();
            }
        }
        return null;
    }

    private static PdfObjectIdentifier root(final ParsedPdf pdf) {
        return ((PdfObjectReference) firstTrailer(pdf).getEntry("Root")).getObjectIdentifier();
    }

    private static String name(final PdfDictionary dictionary, final String key) {
        return ((PdfName) dictionary.getEntry(key)).getName();
    }

    @Test
    void parsesClassicCrossReferenceTable() throws Exception {
        final ParsedPdf pdf = PdfParser.parse(resource("classic.pdf"));
        assertEquals(new PdfObjectIdentifier(1, 0), root(pdf));
        assertEquals("Catalog", name(object(pdf, root(pdf)), "Type"));
        // the content stream is object 4
        assertNotNull(object(pdf, new PdfObjectIdentifier(4, 0)));
    }

    @Test
    void parsesCrossReferenceStreamAndObjectStreams() throws Exception {
        final ParsedPdf pdf = PdfParser.parse(resource("objstm.pdf"));
        // the catalog is in the object stream
        assertEquals("Catalog", name(object(pdf, root(pdf)), "Type"));
        assertEquals("XRef", name(firstTrailer(pdf), "Type"));
    }

    @Test
    void parsesIncrementalUpdateGivenAsText() throws Exception {
        // This feeds the String overload, with the file's bytes read one character per byte.
        final ParsedPdf pdf = PdfParser.parse(new String(resource("updated.pdf"), StandardCharsets.US_ASCII));
        final PdfIndirectObjectIterator trailers = pdf.getTrailers().iterator();
        trailers.next();
        trailers.next();
        // Exactly two trailers must come out: the original file's and the incremental update's.
        assertFalse(trailers.hasNext());
        // the update's page replaced the first one
        assertEquals(90, ((PdfInteger) object(pdf, new PdfObjectIdentifier(3, 0)).getEntry("Rotate")).getValue());
    }

    @Test
    void readsHexadecimalStringEndingDictionary() throws Exception {
        // "<ab>>>" is a hexadecimal string and the end of the dictionary
        final String pdf = new String(resource("updated.pdf"), StandardCharsets.US_ASCII).replace("/Prev 352>>", "/Prev 352/X<ab>>>");
        // The cast fails the test if /X comes out as another type, and assertNotNull catches a
        // missing entry.
        assertNotNull((PdfHexadecimalString) firstTrailer(PdfParser.parse(pdf)).getEntry("X"));
    }

    @Test
    void refusesEncryptedPdf() {
        final PdfParseException e = assertThrows(PdfParseException.class, () -> PdfParser.parse(resource("encrypted.pdf")));
        // The expected offset belongs to this fixture and changes if encrypted.pdf is written
        // again.
        assertEquals("Document was encrypted at offset 943", e.getMessage());
    }

    @Test
    void refusesMalformedPdfs() throws Exception {
        final String pdf = new String(resource("updated.pdf"), StandardCharsets.US_ASCII);
        // Each replacement keeps the same length, so the offsets in these messages stay those of
        // the unedited file.
        assertMessage("Bad header at offset 9", pdf.replace("%PDF-", "%PDX-"));
        assertMessage("Expected startxref at offset 863", pdf.replace("startxref", "startxrex"));
        // without %%EOF the search goes back to the first line
        assertMessage("No line before the first line at offset 0", pdf.replace("%%EOF", "%%EOX"));
        // the last section's /Prev points at itself
        assertMessage("Cross reference section at offset 710 was already read at offset 710", pdf.replace("/Prev 352", "/Prev 710"));
    }

    private static void assertMessage(final String message, final String pdf) {
        // assertThrows returns the thrown exception, and its message must match exactly.
        assertEquals(message, assertThrows(PdfParseException.class, () -> PdfParser.parse(pdf)).getMessage());
    }
}
