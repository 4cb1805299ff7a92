/*
 * Holds one order as a plain mutable record: customer contact text, status and time codes,
 * quantities and prices, and a nested snapshot of what was ordered. The nested ObjectSnapshotBean
 * groups an optional crowdfunding record, an optional commodity record and a list of image
 * entries, each defined as its own static nested bean. No method computes, validates or links one
 * field to another. Every getter returns exactly what its setter last stored, or the Java default
 * (0, 0.0 or null) before any set. Each nested class also implements Serializable, so an order and
 * its snapshot can be serialized as one graph, provided the image list set into it is itself
 * serializable.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Accessors mirror the fields one to one, keeping the snake_case names as they stand. A name-based
 * binder or serializer that works through getters and setters would use these exact names, so
 * renaming an accessor changes the property it reads or writes.
 */
public class MyOrder implements Serializable{
    private String clientid;
    private String custom_address;
    private String custom_name;
    private String custom_phone;
    private String custom_remark;
    /**
     * evaluate_status, order_status and pay_status are plain ints with no range check, so any int
     * is accepted. An unset status reads as 0, which cannot be told apart from an explicit 0.
     */
    private int evaluate_status;
    /**
     * finish_time and order_time are ints, so a value above 2,147,483,647 must be narrowed by the
     * caller before the setter can take it. An unset time reads 0.
     */
    private int finish_time;
    private String module_name;
    private String object_description;
    private int object_id;
    /**
     * This stays null until setObject_snapshot is called, so a chain such as
     * getObject_snapshot().getImgs() must check both steps for null.
     */
    private ObjectSnapshotBean object_snapshot;
    /**
     * The quantity is kept apart from the prices, and nothing here multiplies it out.
     */
    private int object_total;
    private String order_id;
    private String order_ip;
    private int order_status;
    private int order_time;
    private int pay_status;
    private String pay_type;
    /**
     * total_price is a double while unit_price is an int, and no code keeps them consistent. With
     * unit_price 30 and object_total 2, total_price still reads 0.0 until 60.0 is set explicitly.
     * A fractional unit price such as 29.5 cannot be stored in unit_price at all.
     */
    private double total_price;
    private int unit_price;
    /**
     * This is an int here, whereas CommodityBean.user_id is a String, so comparing the two needs a
     * conversion first.
     */
    private int user_id;

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getCustom_address() {
        return custom_address;
    }

    public void setCustom_address(String custom_address) {
        this.custom_address = custom_address;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }

    public String getCustom_phone() {
        return custom_phone;
    }

    public void setCustom_phone(String custom_phone) {
        this.custom_phone = custom_phone;
    }

    public String getCustom_remark() {
        return custom_remark;
    }

    public void setCustom_remark(String custom_remark) {
        this.custom_remark = custom_remark;
    }

    public int getEvaluate_status() {
        return evaluate_status;
    }

    public void setEvaluate_status(int evaluate_status) {
        this.evaluate_status = evaluate_status;
    }

    public int getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(int finish_time) {
        this.finish_time = finish_time;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getObject_description() {
        return object_description;
    }

    public void setObject_description(String object_description) {
        this.object_description = object_description;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    /**
     * Returns the stored snapshot reference itself, so changes made through it show up in this
     * order.
     */
    public ObjectSnapshotBean getObject_snapshot() {
        return object_snapshot;
    }

    public void setObject_snapshot(ObjectSnapshotBean object_snapshot) {
        this.object_snapshot = object_snapshot;
    }

    public int getObject_total() {
        return object_total;
    }

    public void setObject_total(int object_total) {
        this.object_total = object_total;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_ip() {
        return order_ip;
    }

    public void setOrder_ip(String order_ip) {
        this.order_ip = order_ip;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrder_time() {
        return order_time;
    }

    public void setOrder_time(int order_time) {
        this.order_time = order_time;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public int getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(int unit_price) {
        this.unit_price = unit_price;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Being static, this class can be created without an enclosing MyOrder and holds no hidden
     * reference to one. crowdfunding and commodity are independent fields: nothing requires either
     * one to be set, and both read null until assigned.
     */
    public static class ObjectSnapshotBean implements Serializable{
        private CrowdfundingBean crowdfunding;
        private CommodityBean commodity;
        /**
         * This field has no initializer, so getImgs returns null rather than an empty list until
         * setImgs runs. The list is stored and returned by reference, not copied.
         */
        private List<ImgsBean> imgs;

        public CrowdfundingBean getCrowdfunding() {
            return crowdfunding;
        }

        public void setCrowdfunding(CrowdfundingBean crowdfunding) {
            this.crowdfunding = crowdfunding;
        }

        public CommodityBean getCommodity() {
            return commodity;
        }

        public void setCommodity(CommodityBean commodity) {
            this.commodity = commodity;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        /**
         * Accepts null or any List. For Java serialization of the whole order to succeed, the list
         * passed in must itself be serializable, as ArrayList is.
         */
        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * Its price is a double while CommodityBean.price is an int, so code reading a price from
         * a snapshot must know which of the two records it holds.
         */
        public static class CrowdfundingBean implements Serializable {

            /**
             * begin_time and end_time are independent ints, and no check keeps begin_time at or
             * below end_time.
             */
            private int begin_time;
            private String content;
            private String cover_img;
            private int crowdfunding_id;
            private String description;
            private int end_time;
            private String name;
            /**
             * number_limit_count and number_limit_type are each stored as given, with no link
             * between them checked.
             */
            private int number_limit_count;
            private int number_limit_type;
            private double price;
            /**
             * This value is only ever replaced by setSupported_number; nothing here increments it.
             */
            private int supported_number;

            public int getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(int begin_time) {
                this.begin_time = begin_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }

            public int getCrowdfunding_id() {
                return crowdfunding_id;
            }

            public void setCrowdfunding_id(int crowdfunding_id) {
                this.crowdfunding_id = crowdfunding_id;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getEnd_time() {
                return end_time;
            }

            public void setEnd_time(int end_time) {
                this.end_time = end_time;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNumber_limit_count() {
                return number_limit_count;
            }

            public void setNumber_limit_count(int number_limit_count) {
                this.number_limit_count = number_limit_count;
            }

            public int getNumber_limit_type() {
                return number_limit_type;
            }

            public void setNumber_limit_type(int number_limit_type) {
                this.number_limit_type = number_limit_type;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getSupported_number() {
                return supported_number;
            }

            public void setSupported_number(int supported_number) {
                this.supported_number = supported_number;
            }
        }

        /**
         * Holds one image entry, an int id and an img string, which read 0 and null until set.
         */
        public static class ImgsBean implements Serializable{
            private int id;
            private String img;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

        }

        /**
         * The accessors begin with cover_img rather than following the field order; that order has
         * no effect on behaviour.
         */
        public static class CommodityBean implements Serializable{
            private int amount;
            /**
             * comment_count and share_count are stored, not computed, and their setters overwrite
             * the value rather than add to it.
             */
            private int comment_count;
            private String cover_img;
            private String cover_img_detail;
            private String description;
            private int id;
            private String note;
            private String personage_career;
            private String personage_head_img;
            private int personage_id;
            private String personage_name;
            /**
             * An int, so fractional amounts cannot be held here, unlike CrowdfundingBean.price.
             */
            private int price;
            private int putaway;
            private int share_count;
            private String title;
            /**
             * A String, unlike MyOrder.user_id. A value such as "42" here matches an order user_id
             * of 42 only after a conversion such as Integer.parseInt.
             */
            private String user_id;

            public String getCover_img() {
                return cover_img;
            }

            public void setCover_img(String cover_img) {
                this.cover_img = cover_img;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getComment_count() {
                return comment_count;
            }

            public void setComment_count(int comment_count) {
                this.comment_count = comment_count;
            }

            public String getCover_img_detail() {
                return cover_img_detail;
            }

            public void setCover_img_detail(String cover_img_detail) {
                this.cover_img_detail = cover_img_detail;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getPersonage_career() {
                return personage_career;
            }

            public void setPersonage_career(String personage_career) {
                this.personage_career = personage_career;
            }

            public String getPersonage_head_img() {
                return personage_head_img;
            }

            public void setPersonage_head_img(String personage_head_img) {
                this.personage_head_img = personage_head_img;
            }

            public int getPersonage_id() {
                return personage_id;
            }

            public void setPersonage_id(int personage_id) {
                this.personage_id = personage_id;
            }

            public String getPersonage_name() {
                return personage_name;
            }

            public void setPersonage_name(String personage_name) {
                this.personage_name = personage_name;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getPutaway() {
                return putaway;
            }

            public void setPutaway(int putaway) {
                this.putaway = putaway;
            }

            public int getShare_count() {
                return share_count;
            }

            public void setShare_count(int share_count) {
                this.share_count = share_count;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }
    }
}
