package com.cyrotec.shangji.Event;

/**
 * Seats left on a course after an order found too few.
 */
public class CourseTicketNumberEvent {
    /**
     * Seats still free on the course; the order asked for more than this.
     */
    private int surplusNumber;

    public CourseTicketNumberEvent(int surplusNumber) {
        this.surplusNumber = surplusNumber;
    }

    public int getSurplusNumber() {
        return surplusNumber;
    }
}
