/*
 * Flat list-row bean with no logic. It carries an id plus status, pstatus, rating and
 * certVerified, which SupplyInfoEntity lacks, and it calls the origin source where that class uses
 * src. Every numeric field is a primitive, so an unset one reads 0 rather than null.
 */
package cn.sydazo.columbus.user.personal.model;

/**
 * One row of a supply (cargo) list as the server sends it; source and dest are location sids.
 */
public class SupplyModel {
	/**
	 * id and suid are strings, so comparing them with int ids elsewhere needs a conversion.
	 */
	private String id;
	private String suid;
	private String name;
	/**
	 * A float weight such as 50 reads back as 50.0 when concatenated into text.
	 */
	private float weight;
	private String category;
	private String source;
	private String dest;
	private String btime;
	private String ctime;
	/**
	 * status and pstatus are separate raw ints; nothing here ties one to the other.
	 */
	private int status;
	private int pstatus;
	private int certVerified;
	private int good;
	/**
	 * rating and good are independent ints, and no range is enforced on either.
	 */
	private int rating;
	private int arbitory;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPstatus() {
		return pstatus;
	}

	public void setPstatus(int pstatus) {
		this.pstatus = pstatus;
	}

	public int getCertVerified() {
		return certVerified;
	}

	public void setCertVerified(int certVerified) {
		this.certVerified = certVerified;
	}

	public int getGood() {
		return good;
	}

	public void setGood(int good) {
		this.good = good;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getArbitory() {
		return arbitory;
	}

	public void setArbitory(int arbitory) {
		this.arbitory = arbitory;
	}
}
