package com.cyrotec.shangji.Event;

/**
 * The story detail reply was bad.
 */
public class StoryDetailsError {
}
