package com.cyrotec.shangji.Event;

/**
 * The search result list could not be loaded.
 */
public class SearchResultRefreshError {
}
