/*
 * Plain data holder for one contract row: id, creation time, title, status and company, with
 * getters, setters and a one-line text form for logging.
 */
package cn.sydazo.columbus.contract;

public class ContractEntity2 {
	private int id;
	private String createTime;
	private String title;
	private int status;
	private String company;

	/**
	 * The empty constructor leaves id and status at 0 and the three strings null until the setters
	 * run.
	 */
	public ContractEntity2() {
	}

	public ContractEntity2(int id, String createTime, String title, int status,
			String company) {
		super();
		this.id = id;
		this.createTime = createTime;
		this.title = title;
		this.status = status;
		this.company = company;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	@Override
	public String toString() {
		// The printed prefix reads ContractEntity rather than the class name, so log searches
		// should use that label.
		return "ContractEntity [id=" + id + ", createTime=" + createTime
				+ ", title=" + title + ", status=" + status + ", company="
				+ company + "]";
	}
	
}
