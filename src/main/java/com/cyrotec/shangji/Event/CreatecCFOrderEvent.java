package com.cyrotec.shangji.Event;

/**
 * Reply to creating a crowdfunding order; orderInfo is set only when result is 0.
 */
public class CreatecCFOrderEvent {
    private int result;
    private String message;
    /**
     * Left null unless result is 0; read message instead on failure.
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

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * The created order ("data"); pay_status 1 means it is to be paid online, alive_time is how
     * many seconds it stays payable.
     */
    public static class OrderInfo {
        /**
         * Named as in the reply's "data" object.
         */
        private int pay_status;
        private String order_id;
        /**
         * Seconds the order stays payable; for example, 900 leaves the user 15 minutes to pay.
         */
        private int alive_time;

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public int getAlive_time() {
            return alive_time;
        }

        public void setAlive_time(int alive_time) {
            this.alive_time = alive_time;
        }
    }
}
