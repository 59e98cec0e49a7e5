/*
 * Serializable data holder with a no-argument constructor, a constructor that fills every field,
 * and a getter and setter for each field. Every number is a boxed Integer, so a field that was
 * never set reads back as null rather than zero, and callers that unbox it must check first.
 * AbstractAffrelation keeps one of these in its context field.
 */
package com.umeng.model;

import java.io.Serializable;

/**
 * Has no behaviour beyond field access, and nothing validates values, so any string or Integer,
 * including null, is stored as given.
 */
public class AbstractAffcontext implements Serializable {

	// Fields

	private String acontext;

	private String adder;

	private String addtime;

	private Integer atarget;

	private String atargeturl;

	private String atitle;

	private String deeplinkurl;

	private String detailpng_url;

	private Integer fserialno;

	private Integer ftype;

	private String icon_url;

	private Integer isdelete;

	private String memo;

	private String reporturl;

	private Integer sts;

	// Constructors

	/** default constructor */
	public AbstractAffcontext() {
	}

	/** full constructor */
	public AbstractAffcontext(String acontext, String adder, String addtime,
			Integer atarget, String atargeturl, String atitle,
			String deeplinkurl, String detailpng_url, Integer fserialno,
			Integer ftype, String icon_url, Integer isdelete, String memo,
			String reporturl, Integer sts) {
		// Copies each argument to the field of the same name. fserialno sits between detailpng_url
		// and ftype in the parameter list, so the ninth positional argument lands in fserialno and
		// the tenth in ftype.
		this.acontext = acontext;
		this.adder = adder;
		this.addtime = addtime;
		this.atarget = atarget;
		this.atargeturl = atargeturl;
		this.atitle = atitle;
		this.deeplinkurl = deeplinkurl;
		this.detailpng_url = detailpng_url;
		this.fserialno=fserialno;
		this.ftype = ftype;
		this.icon_url = icon_url;
		this.isdelete = isdelete;
		this.memo = memo;
		this.reporturl = reporturl;
		this.sts = sts;
	}

	// Property accessors

	public String getAcontext() {
		return this.acontext;
	}

	public void setAcontext(String acontext) {
		this.acontext = acontext;
	}

	public String getAdder() {
		return this.adder;
	}

	public void setAdder(String adder) {
		this.adder = adder;
	}

	public String getAddtime() {
		return this.addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public Integer getAtarget() {
		return this.atarget;
	}

	public void setAtarget(Integer atarget) {
		this.atarget = atarget;
	}

	public String getAtargeturl() {
		return this.atargeturl;
	}

	public void setAtargeturl(String atargeturl) {
		this.atargeturl = atargeturl;
	}

	public String getAtitle() {
		return this.atitle;
	}

	public void setAtitle(String atitle) {
		this.atitle = atitle;
	}

	public String getDeeplinkurl() {
		return this.deeplinkurl;
	}

	public void setDeeplinkurl(String deeplinkurl) {
		this.deeplinkurl = deeplinkurl;
	}

	public String getDetailpng_url() {
		return this.detailpng_url;
	}

	public void setDetailpng_url(String detailpng_url) {
		this.detailpng_url = detailpng_url;
	}

	/**
	 * Like the other Integer getters, this returns null when neither the full constructor nor
	 * setFserialno supplied a value.
	 */
	public Integer getFserialno() {
		return fserialno;
	}

	public void setFserialno(Integer fserialno) {
		this.fserialno = fserialno;
	}

	public Integer getFtype() {
		return this.ftype;
	}

	public void setFtype(Integer ftype) {
		this.ftype = ftype;
	}

	public String getIcon_url() {
		return this.icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public Integer getIsdelete() {
		return this.isdelete;
	}

	public void setIsdelete(Integer isdelete) {
		this.isdelete = isdelete;
	}

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getReporturl() {
		return this.reporturl;
	}

	public void setReporturl(String reporturl) {
		this.reporturl = reporturl;
	}

	public Integer getSts() {
		return this.sts;
	}

	public void setSts(Integer sts) {
		this.sts = sts;
	}

}
