/*
 * Plain mutable holder for one ship's record: identifiers, six separate certificate strings, hull
 * and cabin sizes as floats, tonnage, a launch date kept as text, integer codes for insurance,
 * cabin position, status and sealing, and strings for port, picture and verification. Every getter
 * returns the field exactly as stored and every setter stores its argument as given, with no
 * conversion, range check or null check. Any rule about valid values therefore has to be kept by
 * the code that fills and reads this object.
 */
package cn.sydazo.columbus.user.personal.model;

public class MyShipingInfo {

        private String id; 
	    private String no;                  //船编号
	    /**
	     * cert1 to cert6 are six independent fields rather than a collection, so nothing here
	     * counts, orders or limits which slots are used.
	     */
	    private String cert1;               //船舶证书1(最多6个)
	  private String cert2; 
	  private String cert3; 
	  private String cert4; 
	  private String cert5; 
	  private String cert6; 
	    private String shipline;
	    private String category;            //船舶类型
	    /**
	     * Sizes are floats, so fractional metres such as 12.5 are kept, and no unit conversion
	     * happens in this class.
	     */
	    private float length;               //船长(米)
	    private float width;                //船宽(米)
	    private float high;                 //船高(米)
	    /**
	     * Held as a String even though the note calls it a count, so nothing checks that it is
	     * numeric.
	     */
	    private String cabinCap;           //船舱数
	    private float cabinLength;          //船舱长度(米)
	    private float cabinWidth;           //船舱宽度(米)
	    /**
	     * An int, so any fractional tonnage must be rounded or cut by the caller before setting
	     * it.
	     */
	    private int tonnage;                //吨
	    /**
	     * Kept as free text; this class never parses it, so its format is whatever the caller
	     * supplies.
	     */
	    private String launchDate;      //下水日期
	    private int insId;                  //保险
	    /**
	     * Only 0 and 1 are given a meaning; the setter accepts any int, so other values pass
	     * through unchanged.
	     */
	    private int cabType;                //0-后置,1-前置
	    private int status;
	    /**
	     * Stored as a raw int code that is never interpreted in this class.
	     */
	    private int sealed; 
	    private String port;                //港口
	    private String shipPic;             //船舶图片
	    private String shipPicVerified; 
	    private String sid; 
	    private String certVerified;
	    private String certificate; 
	/**
	 * Setters store the given value or reference directly, with no copy and no validation.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public void setCert1(String cert1) {
		this.cert1 = cert1;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setLength(float length) {
		this.length = length;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public void setHigh(float high) {
		this.high = high;
	}
	public void setCabinCap(String cabinCap) {
		this.cabinCap = cabinCap;
	}
	public void setCabinLength(float cabinLength) {
		this.cabinLength = cabinLength;
	}
	public void setCabinWidth(float cabinWidth) {
		this.cabinWidth = cabinWidth;
	}
	public void setTonnage(int tonnage) {
		this.tonnage = tonnage;
	}
	public void setLaunchDate(String launchDate) {
		this.launchDate = launchDate;
	}
	public void setInsId(int insId) {
		this.insId = insId;
	}
	public void setCabType(int cabType) {
		this.cabType = cabType;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public void setShipPic(String shipPic) {
		this.shipPic = shipPic;
	}
	public String getId() {
		return id;
	}
	public String getNo() {
		return no;
	}
	public String getCert1() {
		return cert1;
	}
	public String getCategory() {
		return category;
	}
	public float getLength() {
		return length;
	}
	public float getWidth() {
		return width;
	}
	public float getHigh() {
		return high;
	}
	public String getCabinCap() {
		return cabinCap;
	}
	public float getCabinLength() {
		return cabinLength;
	}
	public float getCabinWidth() {
		return cabinWidth;
	}
	public int getTonnage() {
		return tonnage;
	}
	public String getLaunchDate() {
		return launchDate;
	}
	public int getInsId() {
		return insId;
	}
	public int getCabType() {
		return cabType;
	}
	public int getStatus() {
		return status;
	}
	public String getPort() {
		return port;
	}
	public String getShipPic() {
		return shipPic;
	}
	public String getShipPicVerified() {
		return shipPicVerified;
	}
	public void setShipPicVerified(String shipPicVerified) {
		this.shipPicVerified = shipPicVerified;
	}
	public String getCert2() {
		return cert2;
	}
	public void setCert2(String cert2) {
		this.cert2 = cert2;
	}
	public int getSealed() {
		return sealed;
	}
	public void setSealed(int sealed) {
		this.sealed = sealed;
	}
	public String getCert3() {
		return cert3;
	}
	public void setCert3(String cert3) {
		this.cert3 = cert3;
	}
	public String getShipline() {
		return shipline;
	}
	public void setShipline(String shipline) {
		this.shipline = shipline;
	}
	public String getCert4() {
		return cert4;
	}
	public void setCert4(String cert4) {
		this.cert4 = cert4;
	}
	public String getCert5() {
		return cert5;
	}
	public void setCert5(String cert5) {
		this.cert5 = cert5;
	}
	public String getCert6() {
		return cert6;
	}
	public void setCert6(String cert6) {
		this.cert6 = cert6;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getCertVerified() {
		return certVerified;
	}
	public void setCertVerified(String certVerified) {
		this.certVerified = certVerified;
	}
	public String getCertificate() {
		return certificate;
	}
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
}
