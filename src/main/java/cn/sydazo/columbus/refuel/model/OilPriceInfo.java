/*
 * Holds one station's figures with a getter and setter each: id, pcount and icon as ints, price
 * and promotion as floats, and name, address and the two times as text.
 */
package cn.sydazo.columbus.refuel.model;

import java.io.Serializable;

/**
 * An oil station with its prices for the chosen oil type, as the station list returns it.
 * Serializable because it travels to the reservation screen under "oilStation".
 */
public class OilPriceInfo implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable across compatible field changes; changing a
	 * field's type makes old copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String address;
	private int pcount;
	private float promotion;
	/**
	 * Floats are not exact in decimal: (double) 7.35f is 7.349999904632568, so format prices
	 * before display and avoid == comparisons.
	 */
	private float price;
	private int icon;
	/**
	 * rbtime and retime are text and are not parsed here.
	 */
	private String rbtime;
	private String retime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPcount() {
		return pcount;
	}

	public void setPcount(int pcount) {
		this.pcount = pcount;
	}

	public float getPromotion() {
		return promotion;
	}

	public void setPromotion(float promotion) {
		this.promotion = promotion;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getRbtime() {
		return rbtime;
	}

	public void setRbtime(String rbtime) {
		this.rbtime = rbtime;
	}

	public String getRetime() {
		return retime;
	}

	public void setRetime(String retime) {
		this.retime = retime;
	}
}
