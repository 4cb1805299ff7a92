/*
 * Picks how a response body is read from the request method, the status code and the headers. With
 * no body, the line is finished and the session moves on. Chunked responses use ChunkedBodyParser
 * and a positive Content-Length uses ContentLengthBodyParser. With no length, the body is read
 * until the connection closes.
 */
package com.networkbench.agent.impl.http.parser;

import com.networkbench.agent.impl.util.AgentAssert;

public class ResponseBodyState extends BodyParserBase {

    private int statusCode;

    public ResponseBodyState(ParserBase ancestor, int statusCode) {
        super(ancestor);
        this.statusCode = statusCode;
    }

    @Override
    protected ParserBase createBodyParser() {
        ParserBase next;
        if (isBodyless()) {
            session().finishLine(lineBuffer());
            next = session().nextParser();
        } else if (isChunked()) {
            next = new ChunkedBodyParser(this);
        } else if (hasContentLength()) {
            // A Content-Length of 0 means there is no body to read.
            if (getContentLength() > 0) {
                next = new ContentLengthBodyParser(this, getContentLength());
            } else {
                session().finishLine(lineBuffer());
                next = session().nextParser();
            }
        } else {
            // A CONNECT response with neither chunking nor a length reads no body. Any other
            // response, such as a 200 to GET without Content-Length, goes to UntilCloseBodyParser.
            if (session().getMethod().equals("CONNECT")) {
                session().finishLine(lineBuffer());
                next = session().nextParser();
            } else {
                next = new UntilCloseBodyParser(this);
            }
        }
        AgentAssert.notNull(next);
        return next;
    }

    // Responses to HEAD and 1xx, 204 and 304 responses carry no body.
    private boolean isBodyless() {
        return session().getMethod().equals("HEAD") || (statusCode >= 100 && statusCode <= 199) || statusCode == 204 || statusCode == 304;
    }


}
