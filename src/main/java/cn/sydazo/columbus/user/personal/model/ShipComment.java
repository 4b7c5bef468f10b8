package cn.sydazo.columbus.user.personal.model;

/**
 * A ship owner's comment on a cargo owner, as the supply details and comment list show it.
 */
public class ShipComment {
	private String name;
	private String comment;
	private String ctime;
	private String avatarpath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getAvatarpath() {
		return avatarpath;
	}

	public void setAvatarpath(String avatarpath) {
		this.avatarpath = avatarpath;
	}
}
