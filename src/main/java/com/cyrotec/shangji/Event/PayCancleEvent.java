package com.cyrotec.shangji.Event;

/**
 * The user gave up paying; the open order is cancelled.
 */
public class PayCancleEvent {
}
