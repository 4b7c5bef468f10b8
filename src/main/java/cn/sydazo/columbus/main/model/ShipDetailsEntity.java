/*
 * Holds one ship's figures with a getter and setter per field; the dimensions are kept as text,
 * while tonnage, category, cabtype and certVerified are ints.
 */
package cn.sydazo.columbus.main.model;

/**
 * One ship as GET /api/v1/business/g/ship/{id} returns it, shown on the order's ship detail page.
 */
public class ShipDetailsEntity {

	private String no;             //船名
	private int tonnage;           //吨位
	private int category;          //船舶类型 id
	/**
	 * The four dimension fields are strings, so any arithmetic on them needs parsing and must
	 * handle null or non-numeric text.
	 */
	private String length;         //船长(米)
	private String width;          //船宽(米)
	private String clength;        //舱口长(米)
	private String cwidth;         //舱口宽(米)
	/**
	 * An unset cabtype reads 0, which falls into the case for any value other than 1.
	 */
	private int cabtype;           //1-前置,其他-后置
	/**
	 * Split on commas to get each picture, and check for null before splitting.
	 */
	private String pic;            //船舶图片，逗号分隔
	/**
	 * An unset value reads 0, which is not the verified value 1.
	 */
	private int certVerified;      //1-证书已认证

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
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getClength() {
		return clength;
	}
	public void setClength(String clength) {
		this.clength = clength;
	}
	public String getCwidth() {
		return cwidth;
	}
	public void setCwidth(String cwidth) {
		this.cwidth = cwidth;
	}
	public int getCabtype() {
		return cabtype;
	}
	public void setCabtype(int cabtype) {
		this.cabtype = cabtype;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public int getCertVerified() {
		return certVerified;
	}
	public void setCertVerified(int certVerified) {
		this.certVerified = certVerified;
	}
}
