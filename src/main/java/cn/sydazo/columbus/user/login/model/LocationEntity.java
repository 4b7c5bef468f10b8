package cn.sydazo.columbus.user.login.model;

/**
 * One place of the common config: a province (level "1"), a city (level "2", pid = its province's sid) or a region (level "9", cities = comma-separated city sids).
 */
public class LocationEntity {
	private int sid;
	private String name;
	private String level;
	private String pid;
	private String cities;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCities() {
		return cities;
	}

	public void setCities(String cities) {
		this.cities = cities;
	}
}
