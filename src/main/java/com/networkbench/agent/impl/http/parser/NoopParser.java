/*
 * Sinks input it is no longer parsing by only counting it: every character and block is added to
 * bytesRead and none of it is kept.
 */
package com.networkbench.agent.impl.http.parser;

import com.networkbench.agent.impl.util.AgentLog;

import org.apache.http.util.CharArrayBuffer;

public class NoopParser extends ParserBase {

    /**
     * A single shared instance, because it holds no session.
     */
    public static final NoopParser INSTANCE = new NoopParser();

    private NoopParser() {
        // The session is null, so none of the session calls other parsers make can be used here.
        super((ParseSession) null);
    }

    @Override
    public boolean acceptChar(int c) {
        bytesRead++;
        return false;
    }


    @Override
    public int readToEnd(byte[] buffer, int offset, int length) {
        bytesRead += length;
        // Counts the whole block as read and returns -1.
        return -1;
    }

    @Override
    public ParserBase createNextParser() {
        return this;
    }

    @Override
    public ParserBase createEndParser() {
        return this;
    }

    @Override
    public boolean parseLine(CharArrayBuffer buffer) {
        AgentLog.log(AgentLog.TAG, "NoopLineParser parse");
        return true;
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
