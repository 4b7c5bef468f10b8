/*
 * Plain data holder with one getter and setter per field and no checks or logic; implementing
 * Serializable lets a whole reply go into an Intent extra or a Bundle.
 */
package cn.sydazo.columbus.community.model;

import java.io.Serializable;

/**
 * 说说的一条回复：回复人 suid/sname/avatarPath，被回复人 tuid/tname，内容和时间
 */
public class ReplyEntity implements Serializable{

	/**
	 * User ids are ints with no range check; an unset id reads as 0.
	 */
	private int suid;
	private int tuid;
	private String sname;
	private String tname;
	private String content;
	/**
	 * ctime is kept as the text it was given and is never parsed here.
	 */
	private String ctime;
	private String avatarPath;

	public int getSuid() {
		return suid;
	}
	public void setSuid(int suid) {
		this.suid = suid;
	}
	public int getTuid() {
		return tuid;
	}
	public void setTuid(int tuid) {
		this.tuid = tuid;
	}
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getTname() {
		return tname;
	}
	public void setTname(String tname) {
		this.tname = tname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getAvatarPath() {
		return avatarPath;
	}
	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}
}
