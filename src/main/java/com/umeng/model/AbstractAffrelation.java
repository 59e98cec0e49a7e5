/*
 * Serializable record that pairs Integer and String settings with an optional AbstractAffcontext
 * and AbstractAffadhub, and tracks readiness in the public isadReady flag. The full constructor
 * decides readiness once, from qudao: only the value equal to the ordinal of
 * Constants.ADQdao.Q_SELF counts as ready. After that the flag changes only through setIsadReady
 * or direct assignment, because no other setter touches it.
 */
package com.umeng.model;

import com.umeng.util.Constants;

import java.io.Serializable;

public class AbstractAffrelation  implements Serializable{

	// Fields

	private String adder;
	
	private String addtime;

	private Integer appid;

	private Integer closebtn;

	private Integer delaytime;

	private Integer fgserialno;

	private Integer fserialno;

	private Integer ftype;

	private Integer isdelete;

	private String memo;

	private String parea;

	private String ptime;

	private String pversion;

	private Integer qudao;

	private String sday;

	private Integer showicon;

	private Integer sts;

	private String sversion;
	
	/**
	 * Neither constructor sets context or cadhub, so both stay null until setContext or setCadhub
	 * is called.
	 */
	private AbstractAffcontext context;
	private AbstractAffadhub cadhub;
	/**
	 * Starts true, so an object built with the no-argument constructor reports ready whatever
	 * qudao holds, while the full constructor overwrites it.
	 */
	public boolean isadReady =true;

	// Constructors

	/** default constructor */
	public AbstractAffrelation() {
	}

	/** full constructor */
	public AbstractAffrelation( String adder, String addtime, Integer appid,
			Integer closebtn, Integer delaytime, Integer fgserialno, Integer fserialno,
			Integer ftype, Integer isdelete, String memo, String parea,
			String ptime, String pversion, Integer qudao, String sday,
			Integer showicon, Integer sts, String sversion) {
		this.adder = adder;
		this.addtime = addtime;
		this.appid = appid;
		this.closebtn = closebtn;
		this.delaytime = delaytime;
		this.fgserialno = fgserialno;
		this.fserialno=fserialno;
		this.ftype = ftype;
		this.isdelete = isdelete;
		this.memo = memo;
		this.parea = parea;
		this.ptime = ptime;
		this.pversion = pversion;
		this.qudao = qudao;
		this.sday = sday;
		this.showicon = showicon;
		this.sts = sts;
		this.sversion = sversion;
		
			// Compares the unboxed qudao with Q_SELF's position in its enum. For example, if
			// Q_SELF is the first constant its ordinal is 0, so qudao 0 gives true and qudao 1
			// gives false. qudao must be non-null here, since unboxing a null Integer throws
			// NullPointerException.
			if(this.qudao==Constants.ADQdao.Q_SELF.ordinal()){
				isadReady =true;
			}
			else isadReady =false;
	}

	// Property accessors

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

	public Integer getAppid() {
		return this.appid;
	}

	public void setAppid(Integer appid) {
		this.appid = appid;
	}

	public Integer getClosebtn() {
		return this.closebtn;
	}

	public void setClosebtn(Integer closebtn) {
		this.closebtn = closebtn;
	}

	public Integer getDelaytime() {
		return this.delaytime;
	}

	public void setDelaytime(Integer delaytime) {
		this.delaytime = delaytime;
	}

	public Integer getFgserialno() {
		return this.fgserialno;
	}

	public void setFgserialno(Integer fgserialno) {
		this.fgserialno = fgserialno;
	}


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

	public String getParea() {
		return this.parea;
	}

	public void setParea(String parea) {
		this.parea = parea;
	}

	public String getPtime() {
		return this.ptime;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}

	public String getPversion() {
		return this.pversion;
	}

	public void setPversion(String pversion) {
		this.pversion = pversion;
	}

	public Integer getQudao() {
		return this.qudao;
	}

	/**
	 * Changing qudao later does not recompute isadReady, so call setIsadReady as well if readiness
	 * must follow the new value.
	 */
	public void setQudao(Integer qudao) {
		this.qudao = qudao;
	}

	public String getSday() {
		return this.sday;
	}

	public void setSday(String sday) {
		this.sday = sday;
	}

	public Integer getShowicon() {
		return this.showicon;
	}

	public void setShowicon(Integer showicon) {
		this.showicon = showicon;
	}

	public Integer getSts() {
		return this.sts;
	}

	public void setSts(Integer sts) {
		this.sts = sts;
	}

	public String getSversion() {
		return this.sversion;
	}

	public void setSversion(String sversion) {
		this.sversion = sversion;
	}

	public AbstractAffcontext getContext() {
		return context;
	}

	public void setContext(AbstractAffcontext context) {
		this.context = context;
	}

	public AbstractAffadhub getCadhub() {
		return cadhub;
	}

    public boolean isIsadReady(){return isadReady;}

	public void setCadhub(AbstractAffadhub cadhub) {
		this.cadhub = cadhub;
	}
	/**
	 * Because isadReady is a public field it can also be written directly, so this setter is not
	 * the only way readiness changes.
	 */
	public void setIsadReady(boolean isadReady){this.isadReady=isadReady;}
}
