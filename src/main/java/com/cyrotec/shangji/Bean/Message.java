package com.cyrotec.shangji.Bean;

import java.io.Serializable;

/**
 * Sign-in reply ("message": ticket and account) handed to the profile screen as the "message" extra.
 */
public class Message implements Serializable {
    /**
     * Every field must stay Serializable, Account included, or the "message" extra cannot be
     * written.
     */
    private String ticket;
    private Account account;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
