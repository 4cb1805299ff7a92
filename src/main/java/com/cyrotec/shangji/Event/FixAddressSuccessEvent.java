package com.cyrotec.shangji.Event;

/**
 * The consignee address was saved.
 */
public class FixAddressSuccessEvent {
}
