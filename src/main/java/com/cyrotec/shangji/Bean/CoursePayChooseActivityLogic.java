/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.cyrotec.shangji.Bean;

public class CoursePayChooseActivityLogic {
}
