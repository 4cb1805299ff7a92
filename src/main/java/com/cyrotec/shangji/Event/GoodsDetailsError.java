package com.cyrotec.shangji.Event;

/**
 * The goods detail reply was bad.
 */
public class GoodsDetailsError {
}
