package com.cyrotec.shangji.Event;

/**
 * The discover list failed on the network.
 */
public class DiscorverNetError {
}
