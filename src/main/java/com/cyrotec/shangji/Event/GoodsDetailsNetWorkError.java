package com.cyrotec.shangji.Event;

/**
 * The goods detail request failed on the network.
 */
public class GoodsDetailsNetWorkError {
}
