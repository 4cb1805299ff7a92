package com.cyrotec.shangji.Event;

/**
 * A goods order could not be created.
 */
public class CreateGoodsOrderErrorEvent {
}
