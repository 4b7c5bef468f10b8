package cn.sydazo.columbus.main.model;

import org.json.JSONObject;

/**
 * One banner of the common config's advertisement list: picture, link and title.
 */
public class Advertise {
	private String pic;
	private String link;
	private String title;

	public Advertise(JSONObject object) {
		pic = object.optString("pic");
		link = object.optString("link");
		title = object.optString("title");
	}

	public String getPic() {
		return pic;
	}

	public String getLink() {
		return link;
	}

	public String getTitle() {
		return title;
	}
}
