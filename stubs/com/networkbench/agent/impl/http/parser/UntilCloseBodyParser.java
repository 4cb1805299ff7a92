// Stand-in for the networkbench agent's read-until-close body parser; written from its callers.
package com.networkbench.agent.impl.http.parser;

/**
 * Reads a body that has neither length nor chunks: everything up to the end of the stream.
 */
public class UntilCloseBodyParser extends ContentLengthBodyParser {

    public UntilCloseBodyParser(ParserBase ancestor) {
        super(ancestor, Long.MAX_VALUE);
    }

    /** Here the close is the end of the body, so it ends the message. */
    @Override
    protected ParserBase streamClosed() {
        session().finishLine(lineBuffer());
        return NoopParser.INSTANCE;
    }
}
