package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * Commodity part of an Object_snapshot; no field of it is read.
 */
public class Order_commodity implements Serializable {
}
