package com.cyrotec.shangji.Event;

/**
 * Result of a report; 0 means success, message is the server's text.
 */
public class ReportEvent {
    private int result;
    /**
     * Server text, shown as is; it can explain a non-zero result.
     */
    private String message;

    public ReportEvent(int result, String message) {
        this.result = result;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
