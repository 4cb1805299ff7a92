package com.cyrotec.shangji.Event;

/**
 * The course detail request failed on the network.
 */
public class CourseDetailsNetWorkError {
}
