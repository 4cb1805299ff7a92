package com.cyrotec.shangji.Event;

/**
 * Stock left of goods after an order found too little.
 */
public class GoodsTicketNumberEvent {
    /**
     * Units still in stock; the order asked for more than this.
     */
    private int surplusNumber;

    public GoodsTicketNumberEvent(int surplusNumber) {
        this.surplusNumber = surplusNumber;
    }

    public int getSurplusNumber() {
        return surplusNumber;
    }
}
