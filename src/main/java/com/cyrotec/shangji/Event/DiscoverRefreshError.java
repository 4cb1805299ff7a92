package com.cyrotec.shangji.Event;

/**
 * The discover list reply was bad.
 */
public class DiscoverRefreshError {
}
