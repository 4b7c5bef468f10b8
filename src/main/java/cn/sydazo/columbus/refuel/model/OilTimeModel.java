package cn.sydazo.columbus.refuel.model;

/**
 * A refuelling time slot of the common config.
 */
public class OilTimeModel {
	private int id;
	private String name;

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
}
