/*
 * Plain bean with no logic; certVerified is a bare int and shipPic a string, so any flag meaning
 * or picture loading is left to whoever reads them.
 */
package cn.sydazo.columbus.user.personal.model;

/**
 * One ship of the user's ship list.
 */
public class MyShipEntity {
	private int sid;
	private String no;
	private int certVerified;
	private String shipPic;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public int getCertVerified() {
		return certVerified;
	}

	public void setCertVerified(int certVerified) {
		this.certVerified = certVerified;
	}

	public String getShipPic() {
		return shipPic;
	}

	public void setShipPic(String shipPic) {
		this.shipPic = shipPic;
	}
}
