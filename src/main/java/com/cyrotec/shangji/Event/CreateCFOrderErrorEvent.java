package com.cyrotec.shangji.Event;

/**
 * A crowdfunding order could not be created.
 */
public class CreateCFOrderErrorEvent {
}
