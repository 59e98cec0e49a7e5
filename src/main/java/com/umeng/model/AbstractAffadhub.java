/*
 * Serializable bean for an ad-space record: an app id, a space id, an SDK URL and three Integer
 * fields. Every field has a setter; only appid, spaceid and sdkurl also have getters.
 */
package com.umeng.model;

import java.io.Serializable;

public class AbstractAffadhub implements Serializable {

	// Fields

	private Integer fserialno;

	private String appid;

	private String spaceid;

	private String sdkurl;

	private Integer sts;

	private Integer ftype;

	// Property accessors

	public void setFserialno(Integer fserialno) {
		this.fserialno = fserialno;
	}

	public String getAppid() {
		return this.appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getSpaceid() {
		return this.spaceid;
	}

	public void setSpaceid(String spaceid) {
		this.spaceid = spaceid;
	}

	public String getSdkurl() {
		return this.sdkurl;
	}

	public void setSdkurl(String sdkurl) {
		this.sdkurl = sdkurl;
	}

	public void setSts(Integer sts) {
		this.sts = sts;
	}

	public void setFtype(Integer ftype) {
		this.ftype = ftype;
	}

}
