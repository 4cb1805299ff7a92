package com.cyrotec.shangji.Event;

/**
 * The course list could not be loaded.
 */
public class CourseRefreshError {
}
