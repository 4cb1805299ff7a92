/*
 * Holds one item record made of ids, image and link strings, a type string, a module name and int
 * flags. Every setter stores its argument as is and every getter returns it, with 0 or null until
 * set.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;

public class WelItem implements Serializable {
    /**
     * createtime is an int, so a value beyond 2,147,483,647 cannot be stored.
     */
    private int createtime;
    private String img_url;
    private String object_type;
    private int id;
    private int object_id;


    private String link_url;
    /**
     * isdel and isvisible are plain ints with no range check that read 0 until set, so an unset
     * flag looks the same as an explicit 0.
     */
    private int isdel;
    private String module_name;

    public void setCreatetime(int createtime){
        this.createtime = createtime;
    }

    public void setImg_url(String img_url){
        this.img_url = img_url;
    }

    public void setObject_type(String object_type){
        this.object_type = object_type;
    }

    public void setId(int id){
        this.id = id;
    }

    public void setObject_id(int object_id){
        this.object_id = object_id;
    }

    public void setLink_url(String link_url){
        this.link_url = link_url;
    }

    public void setIsdel(int isdel){
        this.isdel = isdel;
    }

    public void setModule_name(String module_name){
        this.module_name = module_name;
    }

    public void setIsvisible(int isvisible){
        this.isvisible = isvisible;
    }

    public int getCreatetime(){
        return this.createtime;
    }

    public String getImg_url(){
        return this.img_url;
    }

    public String getObject_type(){
        return this.object_type;
    }

    public int getId(){
        return this.id;
    }

    public int getObject_id(){
        return this.object_id;
    }

    public String getLink_url(){
        return this.link_url;
    }

    public int getIsdel(){
        return this.isdel;
    }

    public String getModule_name(){
        return this.module_name;
    }

    public int getIsvisible(){
        return this.isvisible;
    }

    /**
     * Declared after its accessors; Java field resolution does not depend on textual order.
     */
    private int isvisible;
}
