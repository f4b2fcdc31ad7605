/*
 * Concrete DRM checker that fills the base class's protected fields (program id, activity, program
 * info) through its constructors and returns itself as its IDrm, so every check runs the base
 * logic.
 */
package com.torsazo.ivideo.drm;

import android.app.Activity;

import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.drm.absclass.AbsSumaDrm;
import com.torsazo.ivideo.drm.drminterface.IDrm;

public class Drm extends AbsSumaDrm {

	public Drm(Activity mContext) {
		super();
		this.mContext = mContext;
	}
	
	public Drm(String programId,Activity mContext) {
		super();
		this.programId=programId;
		this.mContext = mContext;
	}
	
	public Drm(String programId,Activity mContext,BeanProgramInfoItem programInfoItem) {
		super();
		this.programId=programId;
		this.mContext = mContext;
		this.programInfoItem=programInfoItem;
	}

	public IDrm getDrmInterface() {
		return this;
	}

	/**
	 * Must be called before a check, since the base checks build both the auth request and the
	 * play url from this value.
	 */
	public void setUrl(String url) {
		this.url=url;
	}

	@Override
	public void onSetPlayListenr(IDrm.IDrmListenr mListenr) {
		this.mListenr=mListenr;
	}

	@Override
	public void onRechargeDate(String startTime, String endTime) {
	}

}
