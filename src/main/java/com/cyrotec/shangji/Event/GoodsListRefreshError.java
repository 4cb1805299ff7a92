package com.cyrotec.shangji.Event;

/**
 * The goods list of a story could not be loaded.
 */
public class GoodsListRefreshError {
}
