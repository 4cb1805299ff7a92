package com.cyrotec.shangji.Event;

/**
 * Reply to creating a goods order; orderInfo is set only when result is 0.
 */
public class CreateGoodsOrderEvent {
    /**
     * 0 means the order was created; otherwise message holds the reason.
     */
    private int result;
    private String message;
    /**
     * Left null unless result is 0.
     */
    private OrderInfo orderInfo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The goods OrderInfo adds no fields, so it reads exactly like the crowdfunding one.
     */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * The created order ("data"), same shape as the crowdfunding one.
     */
    public static class OrderInfo extends CreatecCFOrderEvent.OrderInfo {
    }
}
