package com.cyrotec.shangji.Event;

/**
 * The answers list could not be loaded.
 */
public class AnswersRefreshError {
}
