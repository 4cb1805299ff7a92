/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

public class PersonageDetailsNetWorkError implements Serializable{
}
