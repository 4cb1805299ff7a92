/*
 * Carries whether unfollowing a personage succeeded, as a single flag fixed when built.
 */
package com.cyrotec.shangji.Event;

/**
 * Result of unfollowing a personage.
 */
public class PersonlRAEvent {
    private boolean success;

    public PersonlRAEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
