/*
 * Serializable value object holding three float amounts (amoney, cmoney, lmoney), the int sid, the
 * String sno and the int flags status and verified. It is filled through the all-field constructor
 * or through its setters, and toString prints every field for logging.
 */
package cn.sydazo.columbus.myship.model;

import java.io.Serializable;

public class ShipAmount implements Serializable{

	/**
	 * The version id is fixed at 1, so a serialized copy stays readable by this class until the id
	 * is changed.
	 */
	private static final long serialVersionUID = 1L;
	
	private float amoney;
	private float cmoney;
	private float lmoney;
	private int sid;
	private String sno;
	private int status;
	private int verified; 
	
	/**
	 * Leaves every number at 0 and sno at null until the setters are called.
	 */
	public ShipAmount(){
		
	}

	/**
	 * The arguments come in field order, with the three amounts first.
	 */
	public ShipAmount(float amoney, float cmoney, float lmoney, int sid,
			String sno, int status, int verified) {
		this.amoney = amoney;
		this.cmoney = cmoney;
		this.lmoney = lmoney;
		this.sid = sid;
		this.sno = sno;
		this.status = status;
		this.verified = verified;
	}

	public float getAmoney() {
		return amoney;
	}

	public void setAmoney(float amoney) {
		this.amoney = amoney;
	}

	public float getCmoney() {
		return cmoney;
	}

	public void setCmoney(float cmoney) {
		this.cmoney = cmoney;
	}

	public float getLmoney() {
		return lmoney;
	}

	public void setLmoney(float lmoney) {
		this.lmoney = lmoney;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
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

	public int getVerified() {
		return verified;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	@Override
	public String toString() {
		return "ShipAmount [amoney=" + amoney + ", cmoney=" + cmoney
				+ ", lmoney=" + lmoney + ", sid=" + sid + ", sno=" + sno
				+ ", status=" + status + ", verified=" + verified + "]";
	}

}
