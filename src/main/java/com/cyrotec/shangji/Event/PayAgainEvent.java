package com.cyrotec.shangji.Event;

/**
 * The user chose to pay again after a failed payment; the open order is cancelled.
 */
public class PayAgainEvent {
}
