/*
 * Holds one card record with a getter and setter per field, built either empty, to be filled
 * through the setters, or from the card text alone.
 */
package cn.sydazo.columbus.refuel.model;

/**
 * A bank card of the user; bankid points at a BankModel.
 */
public class PersonBank {
	private int id;
	/**
	 * bankid reads 0 when never set, so a lookup by it must handle that case.
	 */
	private int bankid;
	private String name;
	private String branch;
	private String card;
	private String cardno;
	private int status;

	public PersonBank() {
	}

	/** 银行卡选择列表中的一项，显示的文字即 card */
	public PersonBank(String card) {
		// Only card is set; id, bankid and status stay 0 and the other strings stay null.
		this.card = card;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBankid() {
		return bankid;
	}

	public void setBankid(int bankid) {
		this.bankid = bankid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
