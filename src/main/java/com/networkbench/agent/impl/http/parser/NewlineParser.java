/*
 * Skips input up to the next '\n' on behalf of an owning parser, then lets that owner finish the
 * line and makes it the session's parser again. It builds no lines itself, so its line callbacks
 * assert false.
 */
package com.networkbench.agent.impl.http.parser;

import com.networkbench.agent.impl.util.AgentAssert;
import com.networkbench.agent.impl.util.AgentLog;

import org.apache.http.util.CharArrayBuffer;

public class NewlineParser extends ParserBase {

    private ParserBase owner;

    public NewlineParser(ParserBase owner) {
        super(owner);
        this.owner = owner;
    }

    // Waits for the '\n' that ends the current line, then hands control back to the owner.
    @Override
    public boolean acceptChar(int c) {

        boolean ret;

        // A value of -1 marks the end of the stream, so the rest of the session is handed to the
        // shared NoopParser.
        if (c == -1) {
            session().setParser(NoopParser.INSTANCE);
            ret = true;
        } else {
            // Each real character, not only the newline, is counted in bytesRead.
            bytesRead++;

            if ((char) c == '\n') {
                // The owner's line is finished before the owner is made the current parser again.
                owner.finishLine(lineBuffer());
                session().setParser(owner);
                ret = true;
            } else {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public ParserBase createNextParser() {
        AgentAssert.isTrue(false);
        return this;
    }

    @Override
    public ParserBase createEndParser() {
        AgentAssert.isTrue(false);
        return this;
    }

    @Override
    public boolean parseLine(CharArrayBuffer buffer) {
        AgentLog.log(AgentLog.TAG, "NewlineLineParser parse");
        AgentAssert.isTrue(false);
        return true;
    }

    @Override
    protected int getMinLength() {
        // Zero min and max lengths, because this parser never buffers a line of its own.
        return 0;
    }

    @Override
    protected int getMaxLength() {
        return 0;
    }
}
