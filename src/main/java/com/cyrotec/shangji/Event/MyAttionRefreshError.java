package com.cyrotec.shangji.Event;

/**
 * The follow list could not be loaded.
 */
public class MyAttionRefreshError {
}
