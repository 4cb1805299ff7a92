package com.cyrotec.shangji.Event;

/**
 * The story list request failed on the network.
 */
public class HomeRefreshNetWorkError {
}
