/*
 * Holds one contract as eleven fields with a getter and setter each; id, template and tonnage are
 * ints, the two money amounts are doubles and the rest are text.
 */
package cn.sydazo.columbus.myship.model;

/**
 * A ship contract as the server sends it; template 0 means the fields are filled in by hand.
 */
public class ContractEntity {
	private int id;
	/**
	 * An unset template reads 0, which lands in the by-hand case.
	 */
	private int template;
	private String no;
	private int tonnage;
	private String name;
	/**
	 * mobile and idcardno are text, so leading zeros survive unchanged.
	 */
	private String mobile;
	private String idcardno;
	/**
	 * cmoney and subsidy are binary doubles, so decimal amounts are not exact: 0.1 + 0.2 gives
	 * 0.30000000000000004. Round or format before showing or comparing.
	 */
	private double cmoney;
	private double subsidy;
	private String shipline;
	private String bequipment;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public int getTonnage() {
		return tonnage;
	}

	public void setTonnage(int tonnage) {
		this.tonnage = tonnage;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdcardno() {
		return idcardno;
	}

	public void setIdcardno(String idcardno) {
		this.idcardno = idcardno;
	}

	public double getCmoney() {
		return cmoney;
	}

	public void setCmoney(double cmoney) {
		this.cmoney = cmoney;
	}

	public double getSubsidy() {
		return subsidy;
	}

	public void setSubsidy(double subsidy) {
		this.subsidy = subsidy;
	}

	public String getShipline() {
		return shipline;
	}

	public void setShipline(String shipline) {
		this.shipline = shipline;
	}

	public String getBequipment() {
		return bequipment;
	}

	public void setBequipment(String bequipment) {
		this.bequipment = bequipment;
	}
}
