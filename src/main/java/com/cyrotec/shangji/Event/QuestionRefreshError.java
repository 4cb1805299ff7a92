package com.cyrotec.shangji.Event;

/**
 * The question comments request failed on the network.
 */
public class QuestionRefreshError {
}
