package com.cyrotec.shangji.Event;

/**
 * The goods list could not be loaded.
 */
public class GoodsRefreshError {
}
