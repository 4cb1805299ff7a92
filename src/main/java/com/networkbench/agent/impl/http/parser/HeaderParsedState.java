/*
 * Picks how a request body is read once its headers have been parsed: chunked transfer gets a
 * ChunkedBodyParser, and a positive Content-Length gets a ContentLengthBodyParser. Otherwise the
 * line is finished and the session moves straight to its next parser.
 */
package com.networkbench.agent.impl.http.parser;

import com.networkbench.agent.impl.util.AgentAssert;
import com.networkbench.agent.impl.util.AgentLog;

public class HeaderParsedState extends BodyParserBase {

    public HeaderParsedState(ParserBase ancestor) {
        super(ancestor);
    }

    @Override
    protected ParserBase createBodyParser() {

        AgentLog.debug("request header parsed over");

        ParserBase next;
        if (isChunked()) {
            AgentLog.debug("is chunked transfer encoding");
            next = new ChunkedBodyParser(this);
        } else if (hasContentLength() && getContentLength() > 0) {
            AgentLog.debug("is content length encoding");
            next = new ContentLengthBodyParser(this, getContentLength());
        } else {
            AgentLog.debug("is other encoding");
            session().finishLine(lineBuffer());
            next = session().nextParser();
        }

        AgentAssert.notNull(next);

        return next;
    }

}
