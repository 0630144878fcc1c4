/*
 * Turns a stream's raw bytes into decoded bytes. With no /Filter the bytes are returned as they
 * are, and a single FlateDecode name is inflated with java.util.zip. If /DecodeParms gives a
 * Predictor of 10 or more, the inflated data is then un-predicted row by row as PNG using
 * /Columns. Any other filter, a filter array, or any predictor other than 1 that is below 10 is
 * refused with PdfDecodeException.
 */
package org.minelor.opensign.pdf.validator.v300.filters;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import org.minelor.opensign.pdf.validator.v300.PdfDecodeException;
import org.minelor.opensign.pdf.validator.v300.PdfDictionary;
import org.minelor.opensign.pdf.validator.v300.PdfInteger;
import org.minelor.opensign.pdf.validator.v300.PdfName;
import org.minelor.opensign.pdf.validator.v300.PdfObject;
import org.minelor.opensign.pdf.validator.v300.PdfStream;

/**
 * Decodes the data of a stream: unfiltered, or FlateDecode with or without a PNG predictor.
 */
public final class Filter {
    private Filter() {
    }

    public static byte[] decodeStream(final PdfStream stream) throws PdfDecodeException {
        final byte[] raw = stream.getRawData();
        final PdfObject filter = stream.getEntry("Filter");
        if (filter == null) {
            return raw;
        }
        if (!(filter instanceof PdfName) || !"FlateDecode".equals(((PdfName) filter).getName())) {
            throw new PdfDecodeException("Unsupported filter at " + filter.getContext());
        }
        final byte[] inflated = inflate(raw);

        final PdfObject parms = stream.getEntry("DecodeParms");
        // If DecodeParms is missing or not a dictionary, or Predictor is not an integer, integer()
        // falls back to 1, which means no prediction.
        final int predictor = integer(parms, "Predictor", 1);
        if (predictor == 1) {
            return inflated;
        }
        if (predictor < 10) {
            throw new PdfDecodeException("Unsupported predictor " + predictor);
        }
        // Each row carries its own filter type byte, so which value of 10 or more was given makes
        // no difference here. A missing Columns gives 1.
        return unpredictPng(inflated, integer(parms, "Columns", 1));
    }

    private static int integer(final PdfObject parms, final String name, final int defaultValue) {
        if (parms instanceof PdfDictionary) {
            final PdfObject entry = ((PdfDictionary) parms).getEntry(name);
            if (entry instanceof PdfInteger) {
                return ((PdfInteger) entry).getValue();
            }
        }
        return defaultValue;
    }

    private static byte[] inflate(final byte[] data) throws PdfDecodeException {
        final Inflater inflater = new Inflater();
        inflater.setInput(data);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        try {
            // The loop ends at the deflate end marker. A round that yields 0 bytes while the
            // inflater wants more input or a preset dictionary means the data stopped early.
            // Without this check the loop would spin forever.
            while (!inflater.finished()) {
                final int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new PdfDecodeException("Unexpected end of FlateDecode data");
                }
                out.write(buffer, 0, n);
            }
        } catch (final DataFormatException e) {
            throw new PdfDecodeException("Bad FlateDecode data: " + e.getMessage());
        } finally {
            // end() frees the inflater's native memory whichever way the loop exits.
            inflater.end();
        }
        return out.toByteArray();
    }

    // each row is a PNG filter type byte and then columns bytes, one byte per pixel
    private static byte[] unpredictPng(final byte[] data, final int columns) throws PdfDecodeException {
        // Integer division drops a trailing partial row. For example, columns 4 and 12 bytes give
        // 2 rows of 5, and the last 2 bytes are ignored.
        final int rows = data.length / (columns + 1);
        final byte[] res = new byte[rows * columns];
        for (int r = 0; r < rows; r++) {
            // The type byte is read signed, so a byte above 127 becomes negative and reaches the
            // default error, as types 5 and up do.
            final int type = data[r * (columns + 1)];
            for (int c = 0; c < columns; c++) {
                final int x = data[r * (columns + 1) + 1 + c] & 0xff;
                // Neighbours are taken from the already-decoded output, not the encoded input, and
                // count as 0 outside the image, which covers the first row and first column.
                final int left = c > 0 ? res[r * columns + c - 1] & 0xff : 0;
                final int up = r > 0 ? res[(r - 1) * columns + c] & 0xff : 0;
                final int upLeft = c > 0 && r > 0 ? res[(r - 1) * columns + c - 1] & 0xff : 0;
                final int value;
                switch (type) {
                    case 0:
                        value = x;
                        break;
                    case 1:
                        value = x + left;
                        break;
                    case 2:
                        value = x + up;
                        break;
                    case 3:
                        // The sum is formed in int before halving, so neighbours 200 and 100
                        // average to 150 without wrapping.
                        value = x + (left + up) / 2;
                        break;
                    case 4:
                        value = x + paeth(left, up, upLeft);
                        break;
                    default:
                        throw new PdfDecodeException("Unknown PNG predictor type " + type);
                }
                // The cast keeps the sum modulo 256. For example, x 200 plus up 100 gives 300,
                // which is stored as 44.
                res[r * columns + c] = (byte) value;
            }
        }
        return res;
    }

    private static int paeth(final int a, final int b, final int c) {
        // Picks whichever of left, up and upper-left is closest to left+up-upLeft, preferring
        // left, then up, on ties. For example, a 10, b 20, c 15 give p 15 and distances 5, 5, 0,
        // so c is chosen.
        final int p = a + b - c;
        final int pa = Math.abs(p - a);
        final int pb = Math.abs(p - b);
        final int pc = Math.abs(p - c);
        return pa <= pb && pa <= pc ? a : pb <= pc ? b : c;
    }
}
