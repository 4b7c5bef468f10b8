package cn.sydazo.columbus.refuel.model;

/**
 * An oil type of the common config, with its unit.
 */
public class OilType {
	private int id;
	private String name;
	private String unit;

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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
