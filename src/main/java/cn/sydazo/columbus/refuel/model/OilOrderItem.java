/*
 * Holds one refuel record row as text fields plus the int oilc, with a getter and setter each;
 * nothing here enforces which of poid and oid is set, so a caller picking the row kind must test
 * both for null.
 */
package cn.sydazo.columbus.refuel.model;

/**
 * One row of the refuel records: a reservation (poid) or an oil order (oid).
 */
public class OilOrderItem {

	private String station;
	/**
	 * sum and amount are text as received; parse them before any arithmetic and expect null when
	 * they are absent.
	 */
	private String sum;
	private String amount;
	private int oilc;
	private String ftime;
	private String address;
	private String poid;
	private String oid;

	public String getStation() {
		return station;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getOilc() {
		return oilc;
	}

	public void setOilc(int oilc) {
		this.oilc = oilc;
	}

	public String getFtime() {
		return ftime;
	}

	public void setFtime(String ftime) {
		this.ftime = ftime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPoid() {
		return poid;
	}

	public void setPoid(String poid) {
		this.poid = poid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}
}
