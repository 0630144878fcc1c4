package org.minelor.opensign.pdf.validator.v300;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.minelor.opensign.pdf.validator.v300.collections.ObjectsTable;
import org.minelor.opensign.pdf.validator.v300.collections.OffsetsTable;
import org.minelor.opensign.pdf.validator.v300.collections.PdfIndirectObjectIterator;
import org.minelor.opensign.pdf.validator.v300.collections.PdfIndirectObjectList;
import org.minelor.opensign.pdf.validator.v300.filters.Filter;

/**
 * A class for parsing the structure of a PDF file.
 * <p>
 * To use,
 * {@link #parse()} the instance and then use the returned {@link ParsedPdf} to inspect the PDF.
 * <p>
 * Does not handle encryption.
 */
public class PdfParser {
    private final byte[] pdf;

    public PdfParser(final byte[] pdf) {
        this.pdf = pdf;
    }

    public PdfParser(final String pdf) {
        try {
            this.pdf = pdf.getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new RuntimeException(e);
        }
    }

    private ObjectsTable objects;
    private OffsetsTable offsets;
    private PdfIndirectObjectList trailers;
    private Set visitedCrossReferenceOffsets;

    /**
     * Parse the PDF and return the result.
     * @return a ParsedPdf object representing the parsed PDF
     * @throws PdfParseException
     *             if parsing fails
     */
    public ParsedPdf parse() throws PdfParseException {
        objects = new ObjectsTable();
        offsets = new OffsetsTable();
        trailers = new PdfIndirectObjectList();
        visitedCrossReferenceOffsets = new HashSet();

        final PdfReader reader = new PdfReader(pdf, null);
        readHeader(reader);



        // the first xref table and trailer is always at the end of the file,
        // so we start by parsing that to get the object offsets;
        // to get the others, we follow the Prev links until there's no more

        // find starting position of the xref table
        final PdfReader trailerReader = new PdfReader(pdf, null);
        trailerReader.jumpToEnd();
        trailerReader.jumpToStartOfLine();
        trailerReader.nextLine();
        while (!"%%EOF".equals(trailerReader.currentLineWithComment())) {
            trailerReader.oneLineBack();
            trailerReader.nextLine();
        }
        trailerReader.oneLineBack();
        trailerReader.oneLineBack();
        trailerReader.nextLine();
        if (!"startxref".equals(trailerReader.currentLine())) {
            throw new PdfParseException("Expected startxref", trailerReader.getContext());
        }

        final String startxrefString = trailerReader.readLine();
        final int startxref = parseInt(startxrefString.trim(), trailerReader.getContext());
        readCrossReferenceTableAndTrailer(startxref);

        // once that's done, proceed with the main parsing
        while (!reader.isFinished()) {
            readBody(reader);
            if (reader.currentTokenEquals("xref")) {
                readCrossReferenceTable(reader);
            }

            readTrailer(reader);

        }

        checkForEncryption();
        decodeObjectStreams();

        return new ParsedPdf(objects, trailers);
    }

    private void checkForEncryption() throws PdfParseException {
        // check that trailer doesn't specify encryption
        final PdfIndirectObjectIterator it = trailers.iterator();
        while (it.hasNext()) {
            final PdfIndirectObject trailer = it.next();
            if (!(trailer.getObject() instanceof PdfDictionary)) {
                throw new PdfParseException("Expected dictionary in trailer", trailer.getObject().getContext());
            }

            final PdfDictionary trailerDictionary = (PdfDictionary) trailer.getObject();
            if (trailerDictionary.getEntry("Encrypt") != null) {
                throw new PdfParseException("Document was encrypted", trailer.getObject().getContext());
            }
        }
    }

    private void readHeader(final PdfReader reader) throws PdfParseException {
        // header:
        final String header = reader.readLineWithComment();
        if (!header.matches("%PDF-.*")) {
            throw new PdfParseException("Bad header", reader.getContext());
        }

        reader.nextNonEmptyLine();
    }

    private void readBody(final PdfReader reader) throws PdfParseException {
        // body:
        // one or more indirect (non-stream) object or indirect stream
        reader.nextToken();
        while (!reader.currentTokenEquals("xref") && !reader.currentTokenEquals("startxref")) {
            // if we find either the start of a cross reference table
            // or the startxref keyword,
            // we are done parsing the body

            // otherwise we index objects by their object identifier and then parse the next object
            final PdfIndirectObject indirectObject = readIndirectObject(reader);
            objects.put(indirectObject);
        }
    }

    private PdfIndirectObject readIndirectObject(final PdfReader reader) throws PdfParseException {
        final PdfParseContext context = reader.getContextOfCurrentToken();

        final String objectNumberString = reader.currentToken();
        final int objectNumber = parseInt(objectNumberString, reader.getContext());
        final String generationNumberString = reader.readToken();
        final int generationNumber = parseInt(generationNumberString, reader.getContext());
        final String objString = reader.readToken();
        if (!"obj".equals(objString)) {
            throw new PdfParseException("Expected start of indirect object", reader.getContext());
        }
        reader.nextToken();

        // what follows is either a non stream object
        // or an indirect stream (stream dictionary and stream data)
        final PdfObject o = readObject(reader);

        // the object has been read completely, so the endobj keyword should follow

        final String endObjString = reader.currentToken();
        if (!"endobj".equals(endObjString)) {
            // this was not a valid PDF
            throw new PdfParseException("Expected end of indirect object", reader.getContext());
        }
        reader.nextToken();

        // we are now at the token after "endobj"
        return new PdfIndirectObject(objectNumber, generationNumber, o, context);
    }

    private PdfObject readObject(final PdfReader reader) throws PdfParseException {
        // beginning of an object:
        final PdfParseContext context = reader.getContext();
        if (reader.currentTokenIsBoolean()) {
            // boolean object
            final boolean b = reader.currentTokenEquals("true");
            reader.nextToken();
            return new PdfBoolean(b, context);
        }

        if (reader.currentTokenAndNextTwoIsIndirectObject()) {
            // object reference
            final String objectNumberString = reader.currentToken();
            final int objectNumber = parseInt(objectNumberString, reader.getContext());
            final String generationNumberString = reader.readToken();
            final int generationNumber = parseInt(generationNumberString, reader.getContext());
            // skip the R
            reader.nextToken();
            reader.nextToken();
            return new PdfObjectReference(objectNumber, generationNumber, context);

        }
        if (reader.currentTokenIsInteger()) {
            // integer object
            final int res = parseInt(reader.currentToken(), reader.getContext());
            reader.nextToken();
            return new PdfInteger(res, context);
        }
        if (reader.currentTokenIsFloat()) {
            // real number object
            final double res = Double.parseDouble(reader.currentToken());
            reader.nextToken();
            // TODO rewrite to keep precision
            return new PdfFloat(res, context);
        }
        if (reader.currentTokenEquals("(")) {
            // literal string
            final String s = reader.readLiteralString();
            return new PdfLiteralString(s, context);
        }
        if (reader.currentTokenEquals("<")) {
            // hexadecimal object
            final StringBuilder hex = new StringBuilder();
            while (!reader.isFinished()) {
                reader.nextToken();
                if (reader.currentTokenEquals(">")) {
                    // end of hexadecimal string
                    reader.nextToken();
                    return new PdfHexadecimalString(hex.toString(), context);
                }
                final String token = reader.currentToken();
                for (int i = 0; i < token.length(); i++) {
                    // only hexadecimal digits are allowed
                    if ((token.charAt(i) < '0' || token.charAt(i) > '9')
                            && (token.charAt(i) < 'A' || token.charAt(i) > 'F')
                            && (token.charAt(i) < 'a' || token.charAt(i) > 'f')) {
                        throw new PdfParseException("Invalid hexadecimal character", reader.getContext());
                    }
                }
                hex.append(token);
            }
        }
        if (reader.currentTokenEquals("/")) {
            // name object
            final String name = reader.readToken();
            reader.nextToken();
            return new PdfName(name, context);
        }
        if (reader.currentTokenEquals("[")) {
            // array object
            reader.nextToken();
            final ArrayList array = new ArrayList();
            do {
                // end of array
                if (reader.currentTokenEquals("]")) {
                    reader.nextToken();
                    return new PdfArray(array, context);
                }

                final PdfObject o = readObject(reader);

                array.add(o);
            } while (!reader.isFinished());
        }
        if (reader.currentTokenEquals("<<")) {
            // dictionary object or a stream
            final PdfNameObjectTable dictionary = readDictionary(reader);

            if (reader.currentTokenEquals("stream")) {

                // a stream is a dictionary followed by the keyword stream, a newline, raw data, a newline (keyword endstream)
                // of which we have parsed the dictionary and have now found stream
                reader.skipNewLineAfterStream();

                // the actual stream comes now
                final PdfReader.PositionReference streamStart = reader.getPositionReference();


                // .. which has length /Length characters
                final PdfObject lengthEntry = dictionary.get("Length");
                int length = 0;
                if (lengthEntry instanceof PdfInteger) {
                    length = ((PdfInteger) lengthEntry).getValue();
                } else if (lengthEntry instanceof PdfObjectReference) {
                    final PdfObjectReference lengthReference = (PdfObjectReference) lengthEntry;
                    final PdfReader subReader = new PdfReader(pdf, null);
                    subReader.setCurrentPosition(offsets.get(lengthReference.getObjectIdentifier()));
                    try {
                        final PdfIndirectObject actualLengthObject = readIndirectObject(subReader);
                        if (!actualLengthObject.getObjectIdentifier().equals(lengthReference.getObjectIdentifier())) {
                            throw new PdfParseException("Bad reference to object " + lengthReference.getObjectIdentifier(), reader.getContext());
                        }
                        if (!(actualLengthObject.getObject() instanceof PdfInteger)) {
                            throw new PdfParseException("Length should refer to an integer object", reader.getContext());
                        }
                        final PdfInteger actualLengthEntry = (PdfInteger) actualLengthObject.getObject();
                        length = actualLengthEntry.getValue();
                    } catch (PdfParseException e) {
                        // couldn't read the length reference - maybe the PDF has errors
                        // use heuristics to find end of stream and then check
                        length = reader.findEndStream();
                    }

                } else {
                    throw new PdfParseException("Length must be an integer or an object reference", reader.getContext());
                }

                reader.skipBytes(length);

                // and ends with an endstream keyword after an newline
                reader.nextToken();
                if (!reader.currentTokenEquals("endstream")) {
                    throw new PdfParseException("Expected end of stream", reader.getContext());
                }
                reader.nextToken();

                // this was a stream
                return new PdfStream(dictionary, streamStart, length, context);

            } else {
                // this was a dictionary
                return new PdfDictionary(dictionary, context);
            }
        }
        if (reader.currentTokenEquals("null")) {
            // null reference
            reader.nextToken();
            return new PdfNull(context);
        }
        throw new PdfParseException("Unknown object", reader.getContext());
    }

    private PdfNameObjectTable readDictionary(final PdfReader reader) throws PdfParseException {
        // table of entries of the form /name value
        if (!reader.currentTokenEquals("<<")) {
            throw new PdfParseException("Expected start of dictionary", reader.getContext());
        }
        final PdfNameObjectTable res = new PdfNameObjectTable();
        reader.nextToken();
        while (!reader.isFinished()) {
            // end of dictionary
            if (reader.currentTokenEquals(">>")) {
                reader.nextToken();
                return res;
            }

            // read one entry
            if (!reader.currentTokenEquals("/")) {
                throw new PdfParseException("Expected name object as key in dictionary", reader.getContext());
            }
            // read key
            final String keyString = reader.readToken();
            reader.nextToken();
            final PdfName key = new PdfName(keyString, reader.getContext());
            final PdfObject value = readObject(reader);

            res.put(key, value);
        }
        // we reached end of data, but not end of list - not valid
        throw new PdfParseException("Unexpected end of dictionary", reader.getContext());
    }

    // read an integer from the data starting at pos and being width bytes wide
    // any width between 0 and 4 is valid
    // if width is 0, the defaultValue is used
    private int readInt(final byte[] data, final int pos, final int width, final int defaultValue,
                        final PdfParseContext context) throws PdfParseException {
        if (width > 4) {
            throw new PdfParseException("Cross reference stream widths larger than 4 are not supported", context);
        }
        if (width == 0) {
            return defaultValue;
        }
        int res = 0;

        for (int i = 0; i < width; i++) {
            // if width is 2, we have two bytes in data starting at pos to read from
            // for each round in this loop, we make room for one byte in res and add that to res
            res <<= 8;
            res += (data[pos + i]) & 0xff; // convert to int in the correct way
        }
        return res;
    }

    private int parseInt(final String s, final PdfParseContext context) throws PdfParseException {
        try {
            return Integer.parseInt(s);
        } catch (final NumberFormatException e) {
            throw new PdfParseException("Expected integer, but got \"" + s + "\"", context);
        }
    }

    // reads the cross reference table or stream at startxref and its trailer,
    // then follows /Prev to the previous ones
    private void readCrossReferenceTableAndTrailer(final int startxref) throws PdfParseException {

        final PdfReader reader = new PdfReader(pdf, null);
        reader.setCurrentPosition(startxref);

        final PdfParseContext context = reader.getContext();

        if (!visitedCrossReferenceOffsets.add(Integer.valueOf(startxref))) {
            throw new PdfParseException("Cross reference section at offset " + startxref + " was already read", context);
        }

        final PdfDictionary trailer;

        if (reader.currentLineEquals("xref")) {
            // cross reference table

            // table of pairs (offset, generation) indexed by objectIdentifier
            readCrossReferenceTable(reader);
            trailer = readTrailer(reader);

        } else {
            // cross reference stream
            final PdfIndirectObject crossReferenceStream;
            try {
                // this is an indirect stream object, and should be read
                // that way
                crossReferenceStream = readIndirectObject(reader);
            } catch (final Exception e) {
                // neither an xref table nor an xref stream was found at startxref
                throw new PdfParseException(
                        "Expected start of cross reference table or cross reference stream", e, context);
            }

            if (!(crossReferenceStream.getObject() instanceof PdfStream)) {
                throw new PdfParseException("Expected start of cross reference table or cross reference stream",
                        context);
            }

            final PdfStream stream = (PdfStream) crossReferenceStream.getObject();

            final byte[] decodedStream;
            try {
                decodedStream = Filter.decodeStream(stream);
            } catch (final PdfDecodeException e) {
                throw new PdfParseException("Could not decode cross reference stream", e, reader.getContext());
            }

            // the width of each field in the decoded stream
            // should be extracted from the /W entry in the stream
            // the W array is on the form "w1 w2 w3"
            // where w1, w2 and w3 are the sizes (in bytes) of the first, second and third field
            final int[] widths = stream.getIntegerArray("W");
            if (widths == null) {
                throw new PdfParseException("Missing required entry /W", reader.getContext());
            }

            // Size is the last object number (+1)
            final int size = stream.getIntegerEntry("Size");

            // array of [start, count] for each section ...
            int[] index = stream.getIntegerArray("Index");

            // .. defaults to [0, size]
            if (index == null) {
                index = new int[2];
                index[0] = 0;
                index[1] = size;
            }

            if (index.length % 2 != 0) {
                throw new PdfParseException("Expected /Index to contain an even number of entries",
                        reader.getContext());
            }

            // index stores the starting points for each section
            // and the number of entries in each section
            int pos = 0; // position in array
            for (int i = 0; i < index.length / 2; i++) {
                final int startIndex = index[2 * i];
                final int entries = index[2 * i + 1];

                for (int j = startIndex; j < startIndex + entries; j++) {
                    if (pos + (widths[0] + widths[1] + widths[2]) > decodedStream.length) {
                        throw new PdfParseException("Bad length of cross reference stream", reader.getContext());
                    }

                    final int type = readInt(decodedStream, pos, widths[0], 1, reader.getContext());
                    pos += widths[0];
                    final int offset = readInt(decodedStream, pos, widths[1], 0, reader.getContext());
                    pos += widths[1];
                    final int generation = readInt(decodedStream, pos, widths[2], 0, reader.getContext());
                    pos += widths[2];

                    switch (type) {
                        case 0:
                            // unused objects, number is irrelevant
                            break;
                        case 1:
                            offsets.put(new PdfObjectIdentifier(j, generation), offset);
                            break;
                        case 2:
                            // information for compressed object streams
                            // we currently do not use this information
                            break;
                        default:
                            // other types are ignored
                            break;
                    }
                }
            }

            // the dictionary of the trailer is in this case the object stream's dictionary
            trailer = stream;
        }

        // in both cases we use the trailer dictionary to see if this PDF has been updated

        trailers.add(PdfIndirectObject.trailer(trailer));
        // if the PDF has been updated, there is a tag /Prev referring to the previous xref table,
        // so we read the trailer at /Prev
        final PdfObject prev = trailer.getEntry("Prev");
        if (prev != null) {
            if (!(prev instanceof PdfInteger)) {
                throw new PdfParseException("/Prev should be an integer", prev.getContext());
            }
            final int prevPos = ((PdfInteger) prev).getValue();
            readCrossReferenceTableAndTrailer(prevPos);
        }
    }

    private void readCrossReferenceTable(final PdfReader reader) throws PdfParseException {
        if (!reader.currentTokenEquals("xref")) {
            throw new PdfParseException("Expected start of cross reference table", reader.getContext());
        }

        reader.nextToken();

        while (!reader.currentTokenEquals("trailer")) {
            final String objectNumberStartString = reader.currentToken();
            final int objectNumberStart = parseInt(objectNumberStartString, reader.getContext());
            final String objectCountString = reader.readToken();
            final int objectCount = parseInt(objectCountString, reader.getContext());
            reader.nextNonEmptyLine();
            for (int i = 0; i < objectCount; i++) {
                final String offsetString = reader.readToken();
                final int offset = parseInt(offsetString, reader.getContext());
                final String generationNumberString = reader.readToken();
                final int generationNumber = parseInt(generationNumberString, reader.getContext());
                final String inuse = reader.readToken();
                // n is in use, f is not in use (and points to the next free object or 0)
                // only objects in use are recorded
                if ("n".equals(inuse)) {
                    offsets.put(new PdfObjectIdentifier(objectNumberStart + i, generationNumber), offset);
                }
                // the format of the rest of the line is not checked
                reader.nextNonEmptyLine();
            }
            reader.nextToken();
        }
    }

    // trailer table, of the form "startxref offset %%EOF"
    private PdfDictionary readTrailer(final PdfReader reader)
            throws PdfParseException {


        // if this is an indirect stream object, we should already be past this
        // if this is a plain xref table, we might have a trailer here

        PdfDictionary trailer = null;

        // trailer dictionary, if there is one
        if (reader.currentTokenEquals("trailer")) {
            reader.nextToken();
            final PdfNameObjectTable table = readDictionary(reader);
            trailer = new PdfDictionary(table, reader.getContext());
        }

        // offset of the cross reference table
        // skip for now, we take it from the last line of the file instead
        if (!"startxref".equals(reader.currentLine())) {
            throw new PdfParseException("Expected startxref", reader.getContext());
        }
        // next line is the offset
        reader.nextLine();

        reader.nextLine();
        if (!"%%EOF".equals(reader.currentLineWithComment())) {
            throw new PdfParseException("Expected EOF", reader.getContext());

        }
        reader.nextNonEmptyLine();

        return trailer;

    }

    private void decodeObjectStreams() throws PdfParseException {
        final List allObjectsInObjectStreams = new ArrayList();

        final PdfIndirectObjectIterator it = objects.iterator();

        // iterate over all objects, find all object streams and parse these into pdf objects
        while (it.hasNext()) {
            final PdfIndirectObject indirectObject = it.next();
            final PdfObject o = indirectObject.getObject();
            if (o instanceof PdfStream) {
                final PdfStream stream = (PdfStream) o;
                if (stream.isObjectStream()) {
                    final List objectsInThisObjectStream = decodeObjectStream(stream);
                    allObjectsInObjectStreams.addAll(objectsInThisObjectStream);
                }
            }
        }

        // add all those objects to the list of objects in this document
        final Iterator it1 = allObjectsInObjectStreams.iterator();
        while (it1.hasNext()) {
            final PdfIndirectObject o = (PdfIndirectObject) it1.next();
            objects.put(o);
        }

    }

    private List decodeObjectStream(final PdfStream stream) throws PdfParseException {

        final List objects = new ArrayList();

        // byte stream of (integer integer) pairs
        // these pairs consist of object number and offset of that object in the stream
        // (relative to beginning of stream after the pairs)
        // /N holds the number of pairs

        // First holds the offset in bytes of the first object from beginning of the stream
        // (i.e. based after the pairs)

        final int n = stream.getIntegerEntry("N");

        final byte[] decodedData;
        try {
            decodedData = Filter.decodeStream(stream);
        } catch (final PdfDecodeException e) {
            throw new PdfParseException(e.getMessage(), e, stream.getContext());
        }
        final PdfReader reader = new PdfReader(decodedData, new PdfParseContext(stream));

        final HashMap objectNumbersByOffset = new HashMap();
        for (int i = 0; i < n; i++) {
            final String objectNumberString = reader.readToken();
            final int objectNumber = parseInt(objectNumberString, reader.getContext());

            final String offsetString = reader.readToken();
            final int offset = parseInt(offsetString, reader.getContext());

            objectNumbersByOffset.put(offset, objectNumber);
        }

        final int first = stream.getIntegerEntry("First");

        // now traverse this list to instantiate the objects in this stream
        final Iterator it = objectNumbersByOffset.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry entry = (Map.Entry) it.next();
            final int offset = (Integer) entry.getKey();
            final int objectNumber = (Integer) entry.getValue();

            // object was found at offset first+offset
            reader.setCurrentPosition(first + offset);
            final PdfParseContext context = reader.getContext();
            final PdfObject object = readObject(reader);
            final PdfIndirectObject indirectObject = new PdfIndirectObject(objectNumber, 0, object,
                    context);
            objects.add(indirectObject);

        }

        return objects;

    }

    /**
     * Parse the PDF in the argument.
     * @param pdf the binary content of the PDF file
     * @return the parsed PDF
     * @throws PdfParseException if parsing fails
     */
    public static ParsedPdf parse(final byte[] pdf) throws PdfParseException {
        final PdfParser parser = new PdfParser(pdf);
        return parser.parse();
    }

    /**
     * Parse the PDF in the argument.
     * @param pdf the content of the PDF file as a string
     * @return the parsed PDF
     * @throws PdfParseException if parsing fails
     */
    public static ParsedPdf parse(final String pdf) throws PdfParseException {
        final PdfParser parser = new PdfParser(pdf);
        return parser.parse();
    }

}
