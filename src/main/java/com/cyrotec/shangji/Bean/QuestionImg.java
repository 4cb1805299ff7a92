package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * One entry of a question's imglist; no field of it is read.
 */
public class QuestionImg implements Serializable {
}
