package cn.sydazo.columbus.user.personal.model;

/**
 * An insurance type of the common config.
 */
public class InsuranceType {
	private String id;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
