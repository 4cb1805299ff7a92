/*
 * Serializable holder of the signed-in user's id, nickname, head image, ticket, registered phone,
 * login type, and consignee name, phone and address.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * The signed-in user as stored in the "userinfo" preferences; login_type "no" means a phone account.
 */
public class MessageUserSucc implements Serializable {
    /**
     * The id is text here, while Account keeps its id as an int, so moving between the two needs
     * conversion.
     */
    private String id;
    private String nick_name;
    private String head_img;
    private String ticket;
    private String reg_tel;
    /**
     * The value is a String, so test it for "no" with equals, not ==.
     */
    private String login_type;
    /**
     * The three consignee fields form one delivery contact: name, phone and address. Each stays
     * null until set.
     */
    private String consignee_name;
    private String consignee_tel;
    private String consignee_address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getReg_tel() {
        return reg_tel;
    }

    public void setReg_tel(String reg_tel) {
        this.reg_tel = reg_tel;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public String getConsignee_tel() {
        return consignee_tel;
    }

    public void setConsignee_tel(String consignee_tel) {
        this.consignee_tel = consignee_tel;
    }

    public String getConsignee_address() {
        return consignee_address;
    }

    public void setConsignee_address(String consignee_address) {
        this.consignee_address = consignee_address;
    }
}
