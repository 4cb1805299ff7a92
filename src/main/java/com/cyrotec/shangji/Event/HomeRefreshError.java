package com.cyrotec.shangji.Event;

/**
 * The story list reply was bad.
 */
public class HomeRefreshError {
}
