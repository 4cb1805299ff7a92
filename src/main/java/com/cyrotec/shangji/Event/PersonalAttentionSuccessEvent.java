/*
 * Carries whether a request to follow a personage succeeded, as one flag set when built.
 */
package com.cyrotec.shangji.Event;

/**
 * Result of following a personage.
 */
public class PersonalAttentionSuccessEvent {
    private boolean success;

    public PersonalAttentionSuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
