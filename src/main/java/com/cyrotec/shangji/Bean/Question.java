/*
 * Holds one question record: text, time values, ids, counts, two user-info objects and an image
 * list. Either construct it empty and fill it through setters, or pass all twelve values to the
 * full constructor, which stores them unchanged. No field is validated or derived from another.
 */
package com.cyrotec.shangji.Bean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {

	private long createtime;
	private String content;
	private long id;
	private String title;
	private long updatetime;
	private long q_userid;

	private int comment_num;
	private long a_userid;
	private int reply_num;

	private AskQuestionUserInfo a_userinfo;
	
	private QuestionUserInfo q_userinfo;
	private  List<QuestionImg> imglist;

	/**
	 * Leaves every number at 0, and both user-info objects and imglist null.
	 */
	public Question() {
	}

	/**
	 * Five parameters are long (createtime, id, updatetime, q_userid, a_userid) and two are int,
	 * so passing them in the wrong order still compiles. For example, swapping id and q_userid
	 * silently stores each value in the other's field. The list is kept by reference, not copied.
	 */
	public Question(long createtime, String content, long id, String title,
			long updatetime, long q_userid, int comment_num, long a_userid,
			int reply_num, AskQuestionUserInfo a_userinfo,
			QuestionUserInfo q_userinfo,List<QuestionImg>imglist) {
		super();
		this.createtime = createtime;
		this.content = content;
		this.id = id;
		this.title = title;
		this.updatetime = updatetime;
		this.q_userid = q_userid;
		this.comment_num = comment_num;
		this.a_userid = a_userid;
		this.reply_num = reply_num;
		this.a_userinfo = a_userinfo;
		this.q_userinfo = q_userinfo;
		this.imglist= imglist;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public long getQ_userid() {
		return q_userid;
	}

	public void setQ_userid(long q_userid) {
		this.q_userid = q_userid;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public long getA_userid() {
		return a_userid;
	}

	public void setA_userid(long a_userid) {
		this.a_userid = a_userid;
	}

	public int getReply_num() {
		return reply_num;
	}

	public void setReply_num(int reply_num) {
		this.reply_num = reply_num;
	}

	public void setA_userinfo(AskQuestionUserInfo a_userinfo) {
		this.a_userinfo = a_userinfo;
	}

	public AskQuestionUserInfo getA_userinfo() {
		return a_userinfo;
	}


	public void setImglist(List<QuestionImg> imglist) {
		this.imglist = imglist;
	}

	/**
	 * Returns the stored list itself, or null if neither the full constructor nor setImglist
	 * supplied one.
	 */
	public List<QuestionImg> getImglist() {
		return imglist;
	}

	public void setQ_userinfo(QuestionUserInfo q_userinfo) {
		this.q_userinfo = q_userinfo;
	}

	public QuestionUserInfo getQ_userinfo() {
		return q_userinfo;
	}

}
