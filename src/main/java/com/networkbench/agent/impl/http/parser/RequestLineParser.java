/*
 * Parses an HTTP request line with HttpCore's BasicLineParser, stores the method and URI on the
 * session, and then hands off to HeaderParsedState to choose how the body is read.
 */
package com.networkbench.agent.impl.http.parser;

import com.networkbench.agent.impl.util.AgentLog;

import org.apache.http.ParseException;
import org.apache.http.RequestLine;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

public class RequestLineParser extends ParserBase {

    public static final int MAX_LINE_LENGTH = 2048;

    public RequestLineParser(ParseSession session) {
        super(session);
    }

    @Override
    public ParserBase createNextParser() {
        return new HeaderParsedState(this);
    }

    @Override
    public ParserBase createEndParser() {
        // Once this parser gives up, the stream is handed to the shared NoopParser, which only
        // counts bytes.
        return NoopParser.INSTANCE;
    }

    @Override
    public boolean parseLine(CharArrayBuffer buffer) {
        AgentLog.log(AgentLog.TAG, "HttpRequestLineParser parse");
        ParserCursor cursor = new ParserCursor(0, buffer.length());
        try {
            RequestLine line = BasicLineParser.DEFAULT.parseRequestLine(buffer, cursor);
            // The method stored here is what ResponseBodyState later reads for its HEAD and
            // CONNECT checks.
            session().setRequestLine(line.getMethod(), line.getUri());
            return true;
        } catch (ParseException ex) {
            // Input that is not a request line returns false instead of throwing.
            return false;
        }
    }

    @Override
    protected int getMinLength() {
        // Lines are accepted between 64 and 2048 characters long.
        return 64;
    }

    @Override
    protected int getMaxLength() {
        return MAX_LINE_LENGTH;
    }


}
