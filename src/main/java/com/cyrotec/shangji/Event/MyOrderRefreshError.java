package com.cyrotec.shangji.Event;

/**
 * The order list could not be loaded.
 */
public class MyOrderRefreshError {
}
