/*
 * Serializable so an entry can travel whole between components, for example as an Intent extra;
 * its fields are primitives and strings, which serialize by default.
 */
package cn.sydazo.columbus.user.personal.model;

import java.io.Serializable;

/**
 * One entry of an account (funds) list; oid 0 means a ship entry, else an order entry.
 */
public class UserAccount implements Serializable {
	/**
	 * Fixed at 1, so adding or removing fields does not by itself make older serialized entries
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int oid;
	private int sid;
	private String tname;
	private String ctime;
	/**
	 * money is kept as text exactly as received; income is a separate int.
	 */
	private String money;
	private int income;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getTname() {
		return tname;
	}

	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getIncome() {
		return income;
	}

	public void setIncome(int income) {
		this.income = income;
	}
}
