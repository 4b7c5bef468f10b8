/*
 * Holds one order row as nineteen fields with a getter and setter each: fourteen ints, a float
 * weight and four strings, one of which is the id.
 */
package cn.sydazo.columbus.order.model;

/**
 * 订单列表的一行（预请求订单或订单），由服务端 data 数组的一项解析而来。
 */
public class OrderEntity {

	/**
	 * Unlike sid and guid, id is a String, so compare ids with equals rather than ==.
	 */
	private String id;
	/**
	 * Int fields read 0 when the data lacked them, so 0 and a missing value look the same.
	 */
	private int sid;
	private int guid;
	private String name;
	/**
	 * A float keeps about seven significant digits and is not exact in decimal: (double) 0.1f is
	 * 0.10000000149011612, so format weight before showing it.
	 */
	private float weight;
	private int iverified;
	private int arbitory;
	private int src;
	private int dest;
	/**
	 * etime is kept as received and is never parsed here.
	 */
	private String etime;
	private int contractStatus;
	private int mtype;
	private int scancel;
	private int gcancel;
	private int deal;
	/**
	 * status, deal and the two cancel fields are bare ints; this class attaches no meaning or
	 * range to their values.
	 */
	private int status;
	private int swish;
	private int rating;
	/**
	 * Kept as text so that leading zeros or a plus sign are not lost.
	 */
	private String mobile;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getGuid() {
		return guid;
	}

	public void setGuid(int guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getIverified() {
		return iverified;
	}

	public void setIverified(int iverified) {
		this.iverified = iverified;
	}

	public int getArbitory() {
		return arbitory;
	}

	public void setArbitory(int arbitory) {
		this.arbitory = arbitory;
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

	public String getEtime() {
		return etime;
	}

	public void setEtime(String etime) {
		this.etime = etime;
	}

	public int getContractStatus() {
		return contractStatus;
	}

	public void setContractStatus(int contractStatus) {
		this.contractStatus = contractStatus;
	}

	public int getMtype() {
		return mtype;
	}

	public void setMtype(int mtype) {
		this.mtype = mtype;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSwish() {
		return swish;
	}

	public void setSwish(int swish) {
		this.swish = swish;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
