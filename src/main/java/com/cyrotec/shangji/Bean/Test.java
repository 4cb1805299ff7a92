/*
 * Holds one String via setter and getter; not Serializable.
 */
package com.cyrotec.shangji.Bean;

public class Test {
    private String asd;

    public void setAsd(String asd){
        this.asd = asd;
    }

    public String getAsd(){
        return this.asd;
    }
}
