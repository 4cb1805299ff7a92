package com.cyrotec.shangji.Event;

/**
 * Hot search keys arrived.
 */
public class SearchReresh {
}
