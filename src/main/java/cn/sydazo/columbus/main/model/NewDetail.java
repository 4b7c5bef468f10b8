/*
 * Carries one news item as ten int and nine String fields with a getter and setter each; because
 * it is Serializable, it can be put whole into an Intent extra or a Bundle.
 */
package cn.sydazo.columbus.main.model;

import java.io.Serializable;

/**
 * A message or notice of the news centre.
 */
public class NewDetail implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes;
	 * changing a field's type still makes old copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Int fields read 0 when never set, so a 0 cannot be told apart from a missing value.
	 */
	private int id;
	private int mtype;
	private int msgtype;
	private int readed;
	private int sid;
	private int poid;
	private int arbitory;
	private int oid;
	private int guid;
	private int cid;
	/**
	 * String fields stay null until set; callers that display them must handle null.
	 */
	private String tonrange;
	private String title;
	private String content;
	/**
	 * The two times stay as the text received; nothing here parses them, so sorting or comparing
	 * them needs parsing first.
	 */
	private String atime;
	private String ctime;
	private String sno;
	private String source;
	private String dest;
	private String mname;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMtype() {
		return mtype;
	}

	public void setMtype(int mtype) {
		this.mtype = mtype;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getPoid() {
		return poid;
	}

	public void setPoid(int poid) {
		this.poid = poid;
	}

	public int getArbitory() {
		return arbitory;
	}

	public void setArbitory(int arbitory) {
		this.arbitory = arbitory;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public int getGuid() {
		return guid;
	}

	public void setGuid(int guid) {
		this.guid = guid;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getTonrange() {
		return tonrange;
	}

	public void setTonrange(String tonrange) {
		this.tonrange = tonrange;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAtime() {
		return atime;
	}

	public void setAtime(String atime) {
		this.atime = atime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getSno() {
		return sno;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}
}
