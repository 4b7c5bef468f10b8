/*
 * Flat bean holding supply, owner and comment data in one object, with s2gComments as its only
 * nested part. Nothing is computed or checked here, and several counts and scores arrive as
 * strings, so readers must parse them themselves.
 */
package cn.sydazo.columbus.user.personal.model;

import java.util.List;

/**
 * One supply's details with its cargo owner and the owner's latest comments (GET manifest/{id}).
 */
public class SupplyInfoEntity {
	/**
	 * Supply fields use src and dest, unlike SupplyModel's source and dest, so code copying
	 * between the two beans must map the names by hand.
	 */
	private String mno;
	private String src;
	private String dest;
	private String btime;
	private String ctime;
	/**
	 * weight is a float, as it is in SupplyModel; arbitory and good stay raw ints.
	 */
	private float weight;
	private int arbitory;
	private int good;
	private String category;
	private String name;
	/**
	 * comments is a single string, separate from the s2gComments list below.
	 */
	private String comments;
	private String suid;
	private String username;
	private String mobile;
	private String avatarPic;
	private String company;
	/**
	 * point and ordercount are strings, not numbers, so sorting or summing them needs parsing
	 * first.
	 */
	private String point;
	private String ordercount;
	private int idcardVerified;
	/**
	 * comentcnt is stored on its own and is not derived from s2gComments, so it can differ from
	 * that list's size.
	 */
	private int comentcnt;
	/**
	 * Null until set; the getter returns the stored list itself, so callers that edit it change
	 * this entity.
	 */
	private List<ShipComment> s2gComments;

	public String getMno() {
		return mno;
	}

	public void setMno(String mno) {
		this.mno = mno;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public String getBtime() {
		return btime;
	}

	public void setBtime(String btime) {
		this.btime = btime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getArbitory() {
		return arbitory;
	}

	public void setArbitory(int arbitory) {
		this.arbitory = arbitory;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAvatarPic() {
		return avatarPic;
	}

	public void setAvatarPic(String avatarPic) {
		this.avatarPic = avatarPic;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getOrdercount() {
		return ordercount;
	}

	public void setOrdercount(String ordercount) {
		this.ordercount = ordercount;
	}

	public int getIdcardVerified() {
		return idcardVerified;
	}

	public void setIdcardVerified(int idcardVerified) {
		this.idcardVerified = idcardVerified;
	}

	public int getComentcnt() {
		return comentcnt;
	}

	public void setComentcnt(int comentcnt) {
		this.comentcnt = comentcnt;
	}

	public List<ShipComment> getS2gComments() {
		return s2gComments;
	}

	public void setS2gComments(List<ShipComment> s2gComments) {
		this.s2gComments = s2gComments;
	}
}
