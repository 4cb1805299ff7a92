package com.cyrotec.shangji.Bean;

/**
 * Result code of a sign-on call; 0 means success.
 */
public class Login_sso_ret {
    /**
     * A primitive int, so a reply without this field reads as 0, the success code.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
