/*
 * Checks lines after the headers for a blank one: a blank line finishes the current line and gives
 * control to the session's next parser. A non-blank line is dropped and this parser keeps reading.
 * A line that cannot be taken as a line is skipped through a NewlineParser, which then returns
 * control here.
 */
package com.networkbench.agent.impl.http.parser;

import org.apache.http.util.CharArrayBuffer;

public class HeaderTerminatorParser extends ParserBase {

    /**
     * Lines are accepted between 8 and 128 characters long.
     */
    public static final int MAX_LINE_LENGTH = 128;
    private boolean blank = false;

    public HeaderTerminatorParser(ParserBase ancestor) {
        super(ancestor);
    }

    // A blank line ends the headers; otherwise this parser stays for the next header line.
    @Override
    public ParserBase createNextParser() {
        ParserBase next = this;
        if (blank) {
            session().finishLine(lineBuffer());
            next = session().nextParser();
        } else {
            buffer().clear();
        }
        return next;
    }

    @Override
    public ParserBase createEndParser() {
        // Drops what was buffered so far; the NewlineParser waits for the line's '\n' and then
        // hands control back to this parser.
        buffer().clear();
        return new NewlineParser(this);
    }


    @Override
    public boolean parseLine(CharArrayBuffer buffer) {
        // Whitespace-only lines count as blank, because the line is trimmed before its length is
        // tested.
        blank = buffer.substringTrimmed(0, buffer.length()).length() == 0;
        return true;
    }

    @Override
    protected int getMinLength() {
        return 8;
    }

    @Override
    protected int getMaxLength() {
        return MAX_LINE_LENGTH;
    }

    public boolean isBlank() {
        return blank;
    }

    public void setBlank(boolean blank) {
        this.blank = blank;
    }
}
