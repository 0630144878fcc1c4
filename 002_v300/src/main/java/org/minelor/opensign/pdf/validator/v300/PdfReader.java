package org.minelor.opensign.pdf.validator.v300;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads the bytes of a PDF (or of a decoded object stream) by lines and by tokens.
 * <p>
 * The reader has a position, a current line and a current token. Reading a token makes its line current;
 * moving by lines leaves no current token.
 */
public class PdfReader {
    private static final byte[] ENDSTREAM = "endstream".getBytes(StandardCharsets.US_ASCII);

    private final byte[] data;
    private final PdfParseContext context;

    private int position;
    private int lineStart;
    private int lineEnd; // the line's end of line not included
    private String token; // null when there is none
    private int tokenStart;
    private boolean inHexadecimalString;

    /**
     * @param context the object stream the data was decoded from, or null for the file
     */
    public PdfReader(final byte[] data, final PdfParseContext context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Where the raw data of a stream starts.
     */
    public class PositionReference {
        private final int start;

        private PositionReference(final int start) {
            this.start = start;
        }

        byte[] read(final int length) {
            return Arrays.copyOfRange(data, start, start + length);
        }
    }

    // lines

    public void nextLine() {
        if (!isStartOfLine(position)) {
            position = startOfNextLine(position);
        }
        setLine(position);
        position = startOfNextLine(position);
        token = null;
    }

    public String readLine() {
        nextLine();
        return currentLine();
    }

    public String readLineWithComment() {
        nextLine();
        return currentLineWithComment();
    }

    public String currentLineWithComment() {
        return string(lineStart, lineEnd);
    }

    // the current line without a comment
    public String currentLine() {
        final String line = currentLineWithComment();
        final int comment = line.indexOf('%');
        return comment < 0 ? line : line.substring(0, comment);
    }

    public boolean currentLineEquals(final String s) {
        return s.equals(currentLine());
    }

    public void oneLineBack() throws PdfParseException {
        if (lineStart == 0) {
            throw new PdfParseException("No line before the first line", new PdfParseContext(0, context));
        }
        int end = lineStart - 1;
        if (data[end] == '\n' && end > 0 && data[end - 1] == '\r') {
            end--;
        }
        setLine(startOfLine(end));
        position = lineStart;
        token = null;
    }

    public void jumpToEnd() {
        position = data.length;
    }

    public void jumpToStartOfLine() {
        position = startOfLine(position);
    }

    // the position goes to the start of the next non-empty line, which is not read
    public void nextNonEmptyLine() {
        if (!isStartOfLine(position)) {
            position = startOfNextLine(position);
        }
        while (position < data.length && isEndOfLine(data[position])) {
            position++;
        }
        token = null;
    }

    // tokens

    public void nextToken() {
        readTokenFrom(position);
    }

    public String readToken() {
        nextToken();
        return token;
    }

    public String currentToken() {
        return token;
    }

    public boolean currentTokenEquals(final String s) {
        return s.equals(token);
    }

    public boolean currentTokenIsBoolean() {
        return "true".equals(token) || "false".equals(token);
    }

    public boolean currentTokenIsInteger() {
        return token != null && token.matches("[+-]?[0-9]+");
    }

    public boolean currentTokenIsFloat() {
        return token != null && token.matches("[+-]?([0-9]+\\.[0-9]*|\\.[0-9]+)");
    }

    // whether the current token and the next two are "number number R", without moving
    public boolean currentTokenAndNextTwoIsIndirectObject() {
        if (token == null || !token.matches("[0-9]+")) {
            return false;
        }
        final int start2 = skipWhiteSpaceAndComments(position);
        final int end2 = tokenEnd(start2);
        if (!string(start2, end2).matches("[0-9]+")) {
            return false;
        }
        final int start3 = skipWhiteSpaceAndComments(end2);
        return "R".equals(string(start3, tokenEnd(start3)));
    }

    // reads from after "(" to its balancing ")" and then moves to the next token
    public String readLiteralString() throws PdfParseException {
        final StringBuilder res = new StringBuilder();
        int depth = 1;
        int p = position;
        while (p < data.length) {
            int c = data[p++] & 0xff;
            if (c == '\\' && p < data.length) {
                c = data[p++] & 0xff;
                switch (c) {
                    case 'n':
                        res.append('\n');
                        break;
                    case 'r':
                        res.append('\r');
                        break;
                    case 't':
                        res.append('\t');
                        break;
                    case 'b':
                        res.append('\b');
                        break;
                    case 'f':
                        res.append('\f');
                        break;
                    case '\r':
                        // a backslash at the end of a line continues the string on the next line
                        if (p < data.length && data[p] == '\n') {
                            p++;
                        }
                        break;
                    case '\n':
                        break;
                    default:
                        if (c >= '0' && c <= '7') {
                            // octal character code of one to three digits
                            int code = c - '0';
                            for (int i = 0; i < 2 && p < data.length && data[p] >= '0' && data[p] <= '7'; i++) {
                                code = code * 8 + data[p++] - '0';
                            }
                            res.append((char) (code & 0xff));
                        } else {
                            // also \( \) and \\; the backslash of an unknown escape is ignored
                            res.append((char) c);
                        }
                        break;
                }
            } else if (c == '\r') {
                // an end of line in the string is read as \n
                if (p < data.length && data[p] == '\n') {
                    p++;
                }
                res.append('\n');
            } else {
                if (c == '(') {
                    depth++;
                } else if (c == ')' && --depth == 0) {
                    position = p;
                    nextToken();
                    return res.toString();
                }
                res.append((char) c);
            }
        }
        throw new PdfParseException("Unexpected end of literal string", getContext());
    }

    // the token and the line at the offset become current
    public void setCurrentPosition(final int offset) {
        inHexadecimalString = false;
        readTokenFrom(offset < 0 || offset > data.length ? data.length : offset);
    }

    public void skipNewLineAfterStream() {
        if (position < data.length && data[position] == '\r') {
            position++;
        }
        if (position < data.length && data[position] == '\n') {
            position++;
        }
    }

    public PositionReference getPositionReference() {
        return new PositionReference(position);
    }

    public void skipBytes(final int n) {
        position = Math.min(position + n, data.length);
    }

    // the length of the data from the position to the end of line before "endstream"
    public int findEndStream() throws PdfParseException {
        for (int i = position; i + ENDSTREAM.length <= data.length; i++) {
            if (Arrays.equals(data, i, i + ENDSTREAM.length, ENDSTREAM, 0, ENDSTREAM.length)) {
                int end = i;
                if (end > position && data[end - 1] == '\n') {
                    end--;
                }
                if (end > position && data[end - 1] == '\r') {
                    end--;
                }
                return end - position;
            }
        }
        throw new PdfParseException("Expected end of stream", getContext());
    }

    // true when there is no current token and none left to read
    public boolean isFinished() {
        return token == null && skipWhiteSpaceAndComments(position) >= data.length;
    }

    // where the current token starts, or the position when there is none
    public PdfParseContext getContext() {
        return new PdfParseContext(token == null ? position : tokenStart, context);
    }

    public PdfParseContext getContextOfCurrentToken() {
        return new PdfParseContext(tokenStart, context);
    }

    // helpers

    private void readTokenFrom(final int from) {
        tokenStart = skipWhiteSpaceAndComments(from);
        position = tokenEnd(tokenStart);
        token = tokenStart < data.length ? string(tokenStart, position) : null;
        setLine(startOfLine(tokenStart));
        if ("<".equals(token)) {
            inHexadecimalString = true;
        } else if (">".equals(token)) {
            inHexadecimalString = false;
        }
    }

    private int tokenEnd(final int start) {
        if (start >= data.length) {
            return start;
        }
        final byte b = data[start];
        if (b == '<' || b == '>') {
            // "<<" and ">>" are tokens, except the ">" ending a hexadecimal string, as in "<ab>>>"
            final boolean twice = start + 1 < data.length && data[start + 1] == b
                    && !(b == '>' && inHexadecimalString);
            return start + (twice ? 2 : 1);
        }
        if (isDelimiter(b)) {
            return start + 1;
        }
        int end = start;
        while (end < data.length && !isWhiteSpace(data[end]) && !isDelimiter(data[end])) {
            end++;
        }
        return end;
    }

    private int skipWhiteSpaceAndComments(int p) {
        while (p < data.length) {
            if (isWhiteSpace(data[p])) {
                p++;
            } else if (data[p] == '%') {
                p = endOfLine(p);
            } else {
                break;
            }
        }
        return p;
    }

    private void setLine(final int start) {
        lineStart = start;
        lineEnd = endOfLine(start);
    }

    private boolean isStartOfLine(final int p) {
        if (p == 0) {
            return true;
        }
        if (p > data.length) {
            return false;
        }
        // between the \r and \n of one end of line is not a line's start
        return data[p - 1] == '\n' || (data[p - 1] == '\r' && (p == data.length || data[p] != '\n'));
    }

    private int startOfLine(int p) {
        while (p > 0 && !isEndOfLine(data[p - 1])) {
            p--;
        }
        return p;
    }

    private int endOfLine(int p) {
        while (p < data.length && !isEndOfLine(data[p])) {
            p++;
        }
        return p;
    }

    private int startOfNextLine(final int p) {
        int res = endOfLine(p);
        if (res < data.length && data[res] == '\r') {
            res++;
            if (res < data.length && data[res] == '\n') {
                res++;
            }
        } else if (res < data.length) {
            res++;
        }
        return res;
    }

    private String string(final int start, final int end) {
        return new String(data, start, end - start, StandardCharsets.ISO_8859_1);
    }

    private static boolean isEndOfLine(final byte b) {
        return b == '\n' || b == '\r';
    }

    private static boolean isWhiteSpace(final byte b) {
        return b == 0 || b == '\t' || b == '\n' || b == '\f' || b == '\r' || b == ' ';
    }

    private static boolean isDelimiter(final byte b) {
        return b == '(' || b == ')' || b == '<' || b == '>' || b == '[' || b == ']' || b == '{' || b == '}'
                || b == '/' || b == '%';
    }
}
