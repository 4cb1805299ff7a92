package com.cyrotec.shangji.Event;

/**
 * The question circle list failed on the network.
 */
public class CircleNetError {
}
