package com.cyrotec.shangji.Event;

/**
 * The question circle list could not be loaded.
 */
public class CircleRefreshError {
}
