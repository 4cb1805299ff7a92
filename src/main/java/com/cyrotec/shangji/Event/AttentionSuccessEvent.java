package com.cyrotec.shangji.Event;

/**
 * Following a personage succeeded.
 */
public class AttentionSuccessEvent {
}
