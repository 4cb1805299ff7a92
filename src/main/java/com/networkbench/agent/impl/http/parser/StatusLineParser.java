/*
 * Parses an HTTP status line and lets the session accept or reject its code. The code is then
 * passed to ResponseBodyState, which uses it to decide whether the response has a body.
 */
package com.networkbench.agent.impl.http.parser;

import com.networkbench.agent.impl.util.AgentLog;

import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicLineParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

public class StatusLineParser extends ParserBase {

    public static final int MAX_LINE_LENGTH = 64;
    /**
     * Stays -1 until a status line is parsed.
     */
    private int statusCode = -1;

    public StatusLineParser(ParseSession session) {
        super(session);
    }

    @Override
    public ParserBase createNextParser() {
        // The code parsed by parseLine is handed over here, so parseLine must run first for the
        // body decision to see it.
        return new ResponseBodyState(this, statusCode);
    }

    @Override
    public ParserBase createEndParser() {
        return NoopParser.INSTANCE;
    }

    @Override
    public boolean parseLine(CharArrayBuffer buffer) {
        AgentLog.log(AgentLog.TAG, "HttpStatusLineParser parse");
        ParserCursor cursor = new ParserCursor(0, buffer.length());
        try {
            StatusLine line = BasicLineParser.DEFAULT.parseStatusLine(buffer, cursor);
            statusCode = line.getStatusCode();
            // The session decides from the code whether to go on; a code it rejects makes this
            // parse fail.
            return session().acceptStatus(line.getStatusCode());
        } catch (ParseException e) {
            return false;
        }

    }

    @Override
    protected int getMinLength() {
        // Lines are accepted between 20 and 64 characters long.
        return 20;
    }

    @Override
    protected int getMaxLength() {
        return MAX_LINE_LENGTH;
    }


}
