package com.torsazo.ivideo.drm.drminterface;

public interface IDrm {
	
	void onCheckDRMPermit();
	void onCheckDRMRefuse(final int Operator);
	public boolean onCheckLiveDRM();
	public boolean onCheckVodDRM();
	
	public int getTimes();
	public String getStartTime();
	public String getEndTime();
	
	public void onRechargeTimes(final int Operator);
	public void onRechargeDate(final String starttime,final String endtime);
	
	
	/**
	 * Player-side callbacks. The two-argument onPlayListenr overload carries a rate string along
	 * with the error number.
	 */
	public interface IDrmListenr{
		public void onPlayTimeOverListenr();//点播倒计时
		public void onPlayListenr(final int ErrorNo);
		public void onPlayListenr(final int ErrorNo,final String pKBPS);//直播计时(检查数据流)
		public void onRefuseListenr(final int Operator);
	}
	

}
