// Stand-in for the networkbench agent's HTTP stream parser base; written from its callers.
package com.networkbench.agent.impl.http.parser;

import org.apache.http.util.CharArrayBuffer;

/**
 * One state of an HTTP stream parser. By default it reads one line: at '\n' the line goes to
 * parseLine, and the session moves on to createNextParser() when the line parsed, or to
 * createEndParser() when it did not or when it grows past getMaxLength().
 */
public abstract class ParserBase {

    protected long bytesRead;
    private final ParseSession session;
    /** The start line of the message, shared by all parsers of one message. */
    private final CharArrayBuffer lineBuffer;
    private CharArrayBuffer buffer;

    public ParserBase(ParserBase ancestor) {
        session = ancestor.session;
        lineBuffer = ancestor.lineBuffer;
    }

    public ParserBase(ParseSession session) {
        this.session = session;
        lineBuffer = new CharArrayBuffer(64);
    }

    public ParseSession session() {
        return session;
    }

    CharArrayBuffer lineBuffer() {
        return lineBuffer;
    }

    /** The characters of the line being read, without its '\n'. */
    CharArrayBuffer buffer() {
        if (buffer == null) {
            buffer = new CharArrayBuffer(getMinLength());
        }
        return buffer;
    }

    /** Ends the current line; the first line of a message is kept as its start line. */
    void finishLine(CharArrayBuffer startLine) {
        if (startLine.length() == 0) {
            startLine.append(buffer().substringTrimmed(0, buffer().length()));
        }
        buffer().clear();
    }

    /** Takes one byte, or -1 at the end of the stream; returns true when the session's parser changed. */
    public boolean acceptChar(int c) {
        if (c == -1) {
            // The stream ended inside a line, so the message cannot be finished.
            session.setParser(NoopParser.INSTANCE);
            return true;
        }
        bytesRead++;
        if (c == '\n') {
            boolean parsed = parseLine(buffer());
            finishLine(lineBuffer);
            session.setParser(parsed ? createNextParser() : createEndParser());
            return true;
        }
        if (buffer().length() >= getMaxLength()) {
            session.setParser(createEndParser());
            return true;
        }
        buffer().append((char) c);
        return false;
    }

    /** Takes bytes until the parser changes; returns how many it used then, or -1 when it used them all. */
    public int readToEnd(byte[] buf, int offset, int length) {
        for (int i = 0; i < length; i++) {
            if (acceptChar(buf[offset + i] & 0xff)) {
                return i + 1;
            }
        }
        return -1;
    }

    public abstract ParserBase createNextParser();

    public abstract ParserBase createEndParser();

    public abstract boolean parseLine(CharArrayBuffer buffer);

    protected abstract int getMinLength();

    protected abstract int getMaxLength();
}
