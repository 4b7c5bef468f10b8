/*
 * Adds what only the detail screen needs to the fields inherited from ShipSideModel, so one object
 * feeds the header rows as well as the map and picture sections. The list getters return the
 * stored list itself, so a caller that edits it changes this object.
 */
package cn.sydazo.columbus.shipside.model;

import java.util.List;

/**
 * A dock's detail: the list fields plus its decimal coordinates, description, tags and pictures.
 */
public class ShipSideDetailModel extends ShipSideModel {

	/**
	 * Decimal coordinates as strings; ShipSideDetailActivity passes these, not the DMS strings, to
	 * ShipSideLocationActivity.
	 */
	private String longitude;
	private String latitude;
	private String description;
	private List<String> tags;
	private List<String> pics;

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}
}
