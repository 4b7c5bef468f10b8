/*
 * Holds one community post as a plain bean: text, author and timing fields, counters and picture
 * references kept as strings, plus a boolean flag. CommunityActivity keeps a list of these for its
 * feed. It also receives one back from another screen through a Bundle and copies its reply count,
 * like count and flag into the matching list entry.
 */
package cn.sydazo.columbus.community.model;

import java.io.Serializable;

/**
 * Implements Serializable so instances can ride in Intent extras; CommunityActivity reads one back
 * with getSerializable("community").
 */
public class CommunityEntity implements Serializable{
	
	private String id;
	private String content;
	private String suid;
	private String tType;
	private String ctime;
	/**
	 * The three counters are strings, not numbers, so any arithmetic on them needs parsing first,
	 * and a null or non-numeric value has to be handled by the caller.
	 */
	private String readCnt;
	private String goodCnt; 
	private String replyCnt;
	private String pics;
	private String picsThumb;
	private String fno;
	private String address;
	private String name;
	private String avatarPath;
	/**
	 * The only non-string field, so an unset bean reports false here while every other getter
	 * returns null.
	 */
	private boolean zaned;
	
	public String getPicsThumb() {
		return picsThumb;
	}
	public void setPicsThumb(String picsThumb) {
		this.picsThumb = picsThumb;
	}
	public String getAvatarPath() {
		return avatarPath;
	}
	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getFno() {
		return fno;
	}
	public void setFno(String fno) {
		this.fno = fno;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSuid() {
		return suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	public String gettType() {
		return tType;
	}
	public void settType(String tType) {
		this.tType = tType;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getReadCnt() {
		return readCnt;
	}
	public void setReadCnt(String readCnt) {
		this.readCnt = readCnt;
	}
	public String getGoodCnt() {
		return goodCnt;
	}
	public void setGoodCnt(String goodCnt) {
		this.goodCnt = goodCnt;
	}
	public String getReplyCnt() {
		return replyCnt;
	}
	public void setReplyCnt(String replyCnt) {
		this.replyCnt = replyCnt;
	}
	public String getPics() {
		return pics;
	}
	public void setPics(String pics) {
		this.pics = pics;
	}
	
	/**
	 * Copied back together with replyCnt and goodCnt when CommunityActivity handles request code
	 * 1111.
	 */
	public boolean isZaned() {
		return zaned;
	}
	public void setZaned(boolean zaned) {
		this.zaned = zaned;
	}
	
	
	
	@Override
	public String toString() {
		// String concatenation prints unset fields as the text "null", so every field appears even
		// on a freshly constructed bean.
		return "CommunityEntity [id=" + id + ", content=" + content + ", suid="
				+ suid + ", tType=" + tType + ", ctime=" + ctime + ", readCnt="
				+ readCnt + ", goodCnt=" + goodCnt + ", replyCnt=" + replyCnt
				+ ", pics=" + pics + ", picsThumb=" + picsThumb + ", fno=" + fno
				+ ", address=" + address + ", name=" + name + ", avatarPath="
				+ avatarPath + ", zaned=" + zaned + "]";
	}
	
	
}
