package com.cyrotec.shangji.Event;

/**
 * The crowdfunding detail could not be loaded.
 */
public class CrowdFundingError {
}
