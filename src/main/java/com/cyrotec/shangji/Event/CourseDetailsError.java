package com.cyrotec.shangji.Event;

/**
 * The course detail reply was bad.
 */
public class CourseDetailsError {
}
