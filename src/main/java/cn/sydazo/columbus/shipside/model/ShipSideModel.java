/*
 * Plain bean for a dock row with no logic; ShipSideDetailModel extends it, so a field added here
 * also appears on every detail object. Nothing is checked or converted: numbers stay ints and
 * coordinates stay text.
 */
package cn.sydazo.columbus.shipside.model;

/**
 * A dock as the dock lists show it: lift capacity and tonnage in tons, warehousing 0 for none.
 */
public class ShipSideModel {

	private int id;
	private String name;
	private int liftcapacity;
	private int docktonnage;
	/**
	 * ShipSideDetailActivity tests only for 0 here; any other value, negative ones included, shows
	 * the storage-available badge.
	 */
	private int warehousing;
	private String address;
	/**
	 * Coordinates already formatted for display; the detail screen prints them as they stand after
	 * the longitude and latitude labels.
	 */
	private String longitudedms;
	private String latitudedms;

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

	public int getLiftcapacity() {
		return liftcapacity;
	}

	public void setLiftcapacity(int liftcapacity) {
		this.liftcapacity = liftcapacity;
	}

	public int getDocktonnage() {
		return docktonnage;
	}

	public void setDocktonnage(int docktonnage) {
		this.docktonnage = docktonnage;
	}

	public int getWarehousing() {
		return warehousing;
	}

	public void setWarehousing(int warehousing) {
		this.warehousing = warehousing;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitudedms() {
		return longitudedms;
	}

	public void setLongitudedms(String longitudedms) {
		this.longitudedms = longitudedms;
	}

	public String getLatitudedms() {
		return latitudedms;
	}

	public void setLatitudedms(String latitudedms) {
		this.latitudedms = latitudedms;
	}
}
