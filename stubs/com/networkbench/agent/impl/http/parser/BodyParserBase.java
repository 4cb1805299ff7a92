// Stand-in for the networkbench agent's header-reading body state; written from its callers.
package com.networkbench.agent.impl.http.parser;

import org.apache.http.util.CharArrayBuffer;

import java.util.Locale;

/**
 * Reads the header lines of a message up to the blank line, noting Transfer-Encoding and
 * Content-Length, then lets the subclass choose the body parser.
 */
public abstract class BodyParserBase extends ParserBase {

    private boolean headersEnded;
    private boolean chunked;
    private long contentLength = -1;

    public BodyParserBase(ParserBase ancestor) {
        super(ancestor);
    }

    protected abstract ParserBase createBodyParser();

    @Override
    public ParserBase createNextParser() {
        return headersEnded ? createBodyParser() : this;
    }

    /** A header line that is malformed or too long stops the parsing of this stream. */
    @Override
    public ParserBase createEndParser() {
        return NoopParser.INSTANCE;
    }

    @Override
    public boolean parseLine(CharArrayBuffer line) {
        int colon = line.indexOf(':');
        if (colon < 0) {
            headersEnded = line.substringTrimmed(0, line.length()).length() == 0;
            return headersEnded;
        }
        String name = line.substringTrimmed(0, colon);
        String value = line.substringTrimmed(colon + 1, line.length());
        if (name.equalsIgnoreCase("Content-Length")) {
            try {
                contentLength = Long.parseLong(value);
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (name.equalsIgnoreCase("Transfer-Encoding")) {
            chunked = value.toLowerCase(Locale.US).contains("chunked");
        }
        session().addHeader(name, value);
        return true;
    }

    boolean isChunked() {
        return chunked;
    }

    boolean hasContentLength() {
        return contentLength >= 0;
    }

    long getContentLength() {
        return contentLength;
    }

    @Override
    protected int getMinLength() {
        return 32;
    }

    @Override
    protected int getMaxLength() {
        return 8192;
    }
}
