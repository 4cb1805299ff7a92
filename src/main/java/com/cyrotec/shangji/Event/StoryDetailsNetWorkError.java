package com.cyrotec.shangji.Event;

/**
 * The story detail request failed on the network.
 */
public class StoryDetailsNetWorkError {
}
