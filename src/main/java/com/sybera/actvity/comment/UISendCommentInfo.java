/*
 * Carries the user and article fields needed to post a comment.
 */
package com.sybera.actvity.comment;

/**
 * 发表评论的实体类
 */
public class UISendCommentInfo {
	public String userid;	//用户id
	public String uname;//用户名字
	public String msg;
	public String arcid;
	public String arctitle;// 文章名
}
