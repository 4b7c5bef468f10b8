package cn.sydazo.columbus.main.model;

/**
 * An id/name item of the common config (sealing devices, ship lines); state 1 marks it selected.
 */
public class ModelCommon {
	private String id;
	private String name;
	private int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
