/*
 * Holds one order detail as twenty-seven fields with a getter and setter each. Many names and
 * types match OrderEntity (status, deal, scancel, gcancel, contractStatus, src, dest, weight), so
 * those values copy across without conversion. The detail adds ono and pno, comments, username and
 * company, and ratings in two directions.
 */
package cn.sydazo.columbus.order.model;

/**
 * 订单详情（订单或预请求订单），由服务端返回的 data 对象解析而来。
 */
public class OrderInfoEntity {

	/**
	 * The order carries two numbers, ono and pno, as text rather than an int id; either may be
	 * null when the data lacked it.
	 */
	private String ono;
	private String pno;
	private int cid;
	private int contractStatus;
	/**
	 * etime and ctime are kept as the text received; nothing here parses or compares them.
	 */
	private String etime;
	private String ctime;
	private int iverified;
	/**
	 * rating is a separate int from the two prefixed ratings, and all three read 0 when unset.
	 */
	private int rating;
	private int src;
	private int dest;
	private String name;
	private int category;
	private int arbitory;
	/**
	 * This is the same float weight as the list row, with the same precision limit: (double) 0.1f
	 * is 0.10000000149011612.
	 */
	private float weight;
	private String comments;
	private String username;
	private String company;
	private String sno;
	/**
	 * status, scancel, gcancel and deal are bare ints; this class checks no range on them.
	 */
	private int status;
	/**
	 * s2gcmt and g2scmt mirror each other by prefix, and each pairs with the rating of the same
	 * prefix (s2grating, g2srating); mixing up the prefixes swaps the two sides' texts or scores.
	 */
	private String s2gcmt;
	private String g2scmt;
	private int g2srating;
	private int s2grating;
	/**
	 * Kept as text so that leading zeros or a plus sign survive.
	 */
	private String mobile;
	private int scancel;
	private int gcancel;
	private int deal;

	public String getOno() {
		return ono;
	}

	public void setOno(String ono) {
		this.ono = ono;
	}

	public String getPno() {
		return pno;
	}

	public void setPno(String pno) {
		this.pno = pno;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getContractStatus() {
		return contractStatus;
	}

	public void setContractStatus(int contractStatus) {
		this.contractStatus = contractStatus;
	}

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public int getIverified() {
		return iverified;
	}

	public void setIverified(int iverified) {
		this.iverified = iverified;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getSrc() {
		return src;
	}

	public void setSrc(int src) {
		this.src = src;
	}

	public int getDest() {
		return dest;
	}

	public void setDest(int dest) {
		this.dest = dest;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getArbitory() {
		return arbitory;
	}

	public void setArbitory(int arbitory) {
		this.arbitory = arbitory;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getS2gcmt() {
		return s2gcmt;
	}

	public void setS2gcmt(String s2gcmt) {
		this.s2gcmt = s2gcmt;
	}

	public String getG2scmt() {
		return g2scmt;
	}

	public void setG2scmt(String g2scmt) {
		this.g2scmt = g2scmt;
	}

	public int getG2srating() {
		return g2srating;
	}

	public void setG2srating(int g2srating) {
		this.g2srating = g2srating;
	}

	public int getS2grating() {
		return s2grating;
	}

	public void setS2grating(int s2grating) {
		this.s2grating = s2grating;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getScancel() {
		return scancel;
	}

	public void setScancel(int scancel) {
		this.scancel = scancel;
	}

	public int getGcancel() {
		return gcancel;
	}

	public void setGcancel(int gcancel) {
		this.gcancel = gcancel;
	}

	public int getDeal() {
		return deal;
	}

	public void setDeal(int deal) {
		this.deal = deal;
	}

}
