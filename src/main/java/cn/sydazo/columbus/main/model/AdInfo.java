/*
 * Holds a banner's image address, description and channel name with plain getters and setters; the
 * two-argument constructor leaves advDesc null until setAdvDesc is called.
 */
package cn.sydazo.columbus.main.model;

/**
 * One banner picture with its text.
 */
public class AdInfo {
	private String advImg;
	private String advDesc;
	private String channelName;

	/**
	 * Leaves all three fields null for callers that fill them through setters.
	 */
	public AdInfo() {
	}

	public AdInfo(String advImg, String channelName) {
		this.advImg = advImg;
		this.channelName = channelName;
	}

	public String getAdvImg() {
		return advImg;
	}

	public void setAdvImg(String advImg) {
		this.advImg = advImg;
	}

	public String getAdvDesc() {
		return advDesc;
	}

	public void setAdvDesc(String advDesc) {
		this.advDesc = advDesc;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
}
