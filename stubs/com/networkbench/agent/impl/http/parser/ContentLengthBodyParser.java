// Stand-in for the networkbench agent's fixed-length body parser; written from its callers.
package com.networkbench.agent.impl.http.parser;

import org.apache.http.util.CharArrayBuffer;

/**
 * Reads a body of a known length into the session; the message ends with its last byte.
 */
public class ContentLengthBodyParser extends ParserBase {

    private long remaining;

    public ContentLengthBodyParser(ParserBase ancestor, long contentLength) {
        super(ancestor);
        remaining = contentLength;
    }

    @Override
    public boolean acceptChar(int c) {
        if (c == -1) {
            session().setParser(streamClosed());
            return true;
        }
        return readToEnd(new byte[] {(byte) c}, 0, 1) == 1;
    }

    @Override
    public int readToEnd(byte[] buf, int offset, int length) {
        int n = (int) Math.min(remaining, length);
        session().appendBody(buf, offset, n);
        bytesRead += n;
        remaining -= n;
        if (remaining > 0) {
            return -1;
        }
        session().setParser(bodyComplete());
        return n;
    }

    /** The body is complete: the message ends and the session supplies the next parser. */
    protected ParserBase bodyComplete() {
        session().finishLine(lineBuffer());
        return session().nextParser();
    }

    /** The stream closed before the body was complete, so the message stays unfinished. */
    protected ParserBase streamClosed() {
        return NoopParser.INSTANCE;
    }

    // A body is not read in lines, so the line methods are never reached.
    @Override
    public ParserBase createNextParser() {
        return this;
    }

    @Override
    public ParserBase createEndParser() {
        return NoopParser.INSTANCE;
    }

    @Override
    public boolean parseLine(CharArrayBuffer buffer) {
        return false;
    }

    @Override
    protected int getMinLength() {
        return 0;
    }

    @Override
    protected int getMaxLength() {
        return 0;
    }
}
