package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * Image entry of an Object_snapshot; no field of it is read.
 */
public class Order_img implements Serializable {
}
