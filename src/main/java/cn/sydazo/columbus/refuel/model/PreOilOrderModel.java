/*
 * Holds one detail record as seventeen fields with a getter and setter each; only oilc is an int,
 * and every other field is text kept as received.
 */
package cn.sydazo.columbus.refuel.model;

/**
 * Detail of a reservation or an oil order; the p-prefixed fields are the reservation's own
 * figures on an oil order.
 */
public class PreOilOrderModel {

	private int oilc;
	private String oil;
	private String address;
	private String sname;
	private String signer;
	/**
	 * mobile and debitcard are text, so leading zeros survive.
	 */
	private String mobile;
	/**
	 * amount and pamount are text, so comparing them as strings misleads: "10.0" and "10" are
	 * equal amounts but unequal strings, so parse both first.
	 */
	private String amount;
	private String debitcard;
	/**
	 * ftime and pftime pair the same way and are never parsed here, so ordering them needs parsing
	 * too.
	 */
	private String ftime;
	private String note;
	/**
	 * ono and pno are separate fields; a record may fill one and leave the other null, and nothing
	 * here checks which.
	 */
	private String ono;
	private String pno;
	private String station;
	private String voucher;
	/**
	 * sum is text like amount and is null when absent, so guard before parsing it.
	 */
	private String sum;
	private String pamount;
	private String pftime;

	public int getOilc() {
		return oilc;
	}

	public void setOilc(int oilc) {
		this.oilc = oilc;
	}

	public String getOil() {
		return oil;
	}

	public void setOil(String oil) {
		this.oil = oil;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSigner() {
		return signer;
	}

	public void setSigner(String signer) {
		this.signer = signer;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getDebitcard() {
		return debitcard;
	}

	public void setDebitcard(String debitcard) {
		this.debitcard = debitcard;
	}

	public String getFtime() {
		return ftime;
	}

	public void setFtime(String ftime) {
		this.ftime = ftime;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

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

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getPamount() {
		return pamount;
	}

	public void setPamount(String pamount) {
		this.pamount = pamount;
	}

	public String getPftime() {
		return pftime;
	}

	public void setPftime(String pftime) {
		this.pftime = pftime;
	}
}
