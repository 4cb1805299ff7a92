// Stand-in for the networkbench agent's chunked body parser; written from its callers.
package com.networkbench.agent.impl.http.parser;

import org.apache.http.util.CharArrayBuffer;

/**
 * Reads a chunked body: a hex size line, that many bytes and a line end, again and again; the
 * empty last chunk is followed by trailer lines up to a blank line, which ends the message.
 */
public class ChunkedBodyParser extends ParserBase {

    private long chunkSize;

    public ChunkedBodyParser(ParserBase ancestor) {
        super(ancestor);
    }

    @Override
    public ParserBase createNextParser() {
        if (chunkSize == 0) {
            return new HeaderTerminatorParser(this);
        }
        // After the chunk's data, the rest of its line is skipped and the next size line read here.
        return new ContentLengthBodyParser(this, chunkSize) {
            @Override
            protected ParserBase bodyComplete() {
                return new NewlineParser(ChunkedBodyParser.this);
            }
        };
    }

    @Override
    public ParserBase createEndParser() {
        return NoopParser.INSTANCE;
    }

    /** Reads the size, ignoring chunk extensions after ';'. */
    @Override
    public boolean parseLine(CharArrayBuffer line) {
        int end = line.indexOf(';');
        try {
            chunkSize = Long.parseLong(line.substringTrimmed(0, end < 0 ? line.length() : end), 16);
            return chunkSize >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected int getMinLength() {
        return 8;
    }

    @Override
    protected int getMaxLength() {
        return 256;
    }
}
