/*
 * Checks on-demand or live playback rights and either hands the listener a play url or shows a
 * refusal dialog. Each check skips the server when the config's check switch is "false"; otherwise
 * it posts to an auth url, parses the reply's query string into the shared map, caches the acl
 * bitmask through DrmUtil, and tests the bit for the current play mode. A true result always comes
 * with a listener call, a false one with the dialog.
 */
package com.torsazo.ivideo.drm.absclass;

import android.app.Activity;
import android.net.Uri;

import com.torsazo.ivideo.AppConfig;
import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;
import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.HttpClientHelper;
import com.torsazo.ivideo.commom.Log;
import com.torsazo.ivideo.commom.PlayStatisticUtil;
import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.data.User;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DConfig;
import com.torsazo.ivideo.drm.DrmConstants;
import com.torsazo.ivideo.drm.DrmUtil;
import com.torsazo.ivideo.drm.drminterface.IDrm;
import com.torsazo.ivideo.widget.CustomAlertDialog;

import java.util.HashMap;

/**
 * 
 * Description：抽象DRM基类
 * 
 */
public abstract class AbsSumaDrm implements IDrm {

	/**
	 * Used in the cache keys and as the id value in the built play url.
	 */
	protected String programId = null;
	/** 节目信息*/
	protected BeanProgramInfoItem programInfoItem;
	protected Activity mContext = null;
	protected String url = "";
	/**
	 * Must be set through onSetPlayListenr before a check runs, since the checks call it without a
	 * null test.
	 */
	protected IDrm.IDrmListenr mListenr;

	public AbsSumaDrm() {
		super();
	}

	public abstract void onSetPlayListenr(IDrm.IDrmListenr mListenr);

	@Override
	public boolean onCheckVodDRM() {
		// Bypass: playback is granted without a server call, but map may still hold fields from an
		// earlier reply, which buildUrl would append.
		if(DataManager.getInstance().getData(DConfig.class)!=null&&"false".equals(DataManager.getInstance().getData(DConfig.class).getCheckSwitch())){
			mListenr.onPlayListenr(0, buildUrl(url, "programid", null));
			return true;
		}
		// Dropping the cached right first means any failed request leaves no entry, as the failure
		// paths return before putRight.
		DrmUtil.clearRight(DrmUtil.VOD + programId);

		String rev = HttpClientHelper.httpPostData("",
				PlayStatisticUtil.getAuthVodPlayUrl(url, programId));
		// A missing reply is reported as code -1, which matches no constant and so shows the
		// generic message.
		if (rev == null) {
			onShowLoginDialog("-1");
			return false;
		}
		map = parseUrl(rev);
		String errorcode = map.get("errorcode");
		if ("0".equalsIgnoreCase(errorcode)) {
			String right = map.get("acl");
			// An empty or non-numeric acl leaves r at 0, which hasVod refuses.
			int r = 0;
			if (!StringUtil.isEmpty(right)) {
				try {
					r = Integer.parseInt(right);
				} catch (Exception e) {
					Log.e("parse drm right error", e.toString());
				}
			}
			DrmUtil.putRight(DrmUtil.VOD + programId, r);
			if (DrmUtil.hasVod(r)) { // 有点播权限
				mListenr.onPlayListenr(0, buildUrl(url, "programid", null));
				return true;
			} else { // 没权限
				onShowLoginDialog(DrmConstants.USER_NO_RIGHT);
				return false;
			}
		} else {
			onShowLoginDialog(errorcode);
			return false;
		}
	}

	@Override
	public boolean onCheckLiveDRM() {
		if(DataManager.getInstance().getData(DConfig.class)!=null&&"false".equals(DataManager.getInstance().getData(DConfig.class).getCheckSwitch())){
			// Bypass picks a url by play type: type 1 without time-shift strips ?DVR, type 1 with
			// it keeps the url, type 3 adds the EPG program id; any other type falls through to
			// the server check.
			if (!PlayDTO.getInstance().isShit()
					&& PlayDTO.getInstance().getType() == 1) {
				mListenr.onPlayListenr(0, buildUrl(url.replace("?DVR", ""),
						"channelid", null));
				return true;
			} else if (PlayDTO.getInstance().isShit()
					&& PlayDTO.getInstance().getType() == 1) {
				mListenr.onPlayListenr(0, buildUrl(url, "channelid", null));
				return true;
			}else if(PlayDTO.getInstance().getType() == 3){
				mListenr.onPlayListenr(0, buildUrl(url, "channelid",
						PlayDTO.getInstance().getBeanEPGInfoList().getProgramID()));
				return true;
			}
		}
		DrmUtil.clearRight(DrmUtil.LIVE + programId);

		String rev = HttpClientHelper.httpPostData("",
				PlayStatisticUtil.getAuthLivePlayUrl(url, programId));
		if (rev == null) {
			onShowLoginDialog("-1");
			return false;
		}
		map = parseUrl(rev);
		String errorcode = map.get("errorcode");
		if ("0".equalsIgnoreCase(errorcode)) {
			String right = map.get("acl");
			int r = 0;
			if (!StringUtil.isEmpty(right)) {
				try {
					r = Integer.parseInt(right);
				} catch (Exception e) {
					Log.e("parse drm right error", e.toString());
				}
			}
			DrmUtil.putRight(DrmUtil.LIVE + programId, r);
			// Same three cases as the bypass branch, each gated by its own bit in r; a granted bit
			// that does not match the current play type is refused.
			if (DrmUtil.hasLive(r) && !PlayDTO.getInstance().isShit()
					&& PlayDTO.getInstance().getType() == 1) { // 有直播权限
				mListenr.onPlayListenr(0, buildUrl(url.replace("?DVR", ""),
						"channelid", null));
				return true;
			} else if (DrmUtil.hasShit(r)
					&& PlayDTO.getInstance().isShit()
					&& PlayDTO.getInstance().getType() == 1) { // 有时移权限
				mListenr.onPlayListenr(0, buildUrl(url, "channelid", null));
				return true;
			} else if (DrmUtil.hasBackLook(r)
					&& PlayDTO.getInstance().getType() == 3) { // 有回看权限
				mListenr.onPlayListenr(0, buildUrl(url, "channelid",
						PlayDTO.getInstance().getBeanEPGInfoList().getProgramID()));
				return true;
			} else { // 没权限
				onShowLoginDialog(DrmConstants.USER_NO_RIGHT);
				return false;
			}
		} else {
			onShowLoginDialog(errorcode);
			return false;
		}
	}

	@Override
	public void onCheckDRMPermit() {

	}

	@Override
	public void onCheckDRMRefuse(int PlayMode) {

	}

	@Override
	public void onRechargeTimes(int times) {

	}

	@Override
	public void onRechargeDate(String startTime, String endTime) {

	}

	@Override
	public String getEndTime() {
		return null;
	}

	@Override
	public String getStartTime() {
		return null;
	}

	@Override
	public int getTimes() {
		return 0;
	}

	/**
	 * Both dialog buttons dismiss it, reset the shared play state and finish the activity, so each
	 * refusal closes the screen; a null code shows the generic message.
	 */
	private void onShowLoginDialog(String errorCode) {
		String msg = "";
		if (DrmConstants.USER_TOKEN_OUT_TIME.equals(errorCode)) {
			msg = LibAppApplication.getInstance().getString(
					R.string.drm_0671);
		} else if (DrmConstants.USER_AUTH_ERROR.equals(errorCode)) {
			msg = LibAppApplication.getInstance().getString(
					R.string.drm_0622);
		} else if (DrmConstants.USER_NO_RIGHT.equals(errorCode)) {
			msg = LibAppApplication.getInstance().getString(
					R.string.drm_1011);
		} else if (DrmConstants.USER_ALREADY_LOGON.equals(errorCode)) {
			msg = LibAppApplication.getInstance().getString(
					R.string.drm_9982);
		} else {
			msg = LibAppApplication.getInstance().getString(
					R.string.drm_other);
		}
		 final CustomAlertDialog alertDialog=new CustomAlertDialog(mContext, R.style.dialogCustom,
				msg);
				alertDialog.setSingleBtn();
				alertDialog.setOnClickListener(new CustomAlertDialog.CustomAlertDialogListener() {
					@Override
					public void onOkClick() {
						alertDialog.dismiss();
						PlayDTO.getInstance().reset();
						mContext.finish();
					}
					@Override
					public void onCancelClick() {
						alertDialog.dismiss();
						PlayDTO.getInstance().reset();
						mContext.finish();
					}
				});
				alertDialog.show();
	}

	

	/**
	 * Fields of the latest parsed reply, read by buildUrl; null until a check reaches the server.
	 */
	HashMap<String, String> map;

	/**
	 * Requires exactly one '?' and keeps each pair with exactly one '='; "a?errorcode=0&acl=8"
	 * yields url=a, errorcode=0, acl=8, while a reply without '?' yields an empty map whose null
	 * errorcode counts as an error.
	 */
	private HashMap<String, String> parseUrl(String url) {
		HashMap<String, String> map = new HashMap<String, String>();

		if (!StringUtil.isEmpty(url)) {
			String[] t = url.split("\\u003F");// ?
			if (t.length == 2) {
				map.put("url", t[0]);
				String[] tt = t[1].split("&");
				if (tt.length > 0) {
					for (int i = 0; i < tt.length; i++) {
						String[] ttt = tt[i].split("=");
						if (ttt.length == 2) {
							map.put(ttt[0], ttt[1]);
						}
					}
					return map;
				}
			}
		}
		return map;
	}

	private String buildUrl(String url, String idType, String epgid) {
		StringBuffer buf = new StringBuffer();
		buf.append(url);
		if (!url.contains("?")) {
			buf.append("?");
		} else {
			buf.append("&");
		}
		// The id is always the programId field, written under the name given by idType.
		buf.append("token=")
				.append(Uri.encode(User.getInstance().getToken()))
				.append("&userid=").append(User.getInstance().getUid())
				.append("&platform=").append(AppConfig.PLATFORM_TYPE)
				.append("&").append(idType).append("=")
				.append(Uri.encode(programId)).append("&location=")
				.append(Uri.encode(PreferencesService.getString("current.location.code")))
				.append("&deviceid=")
				.append(AndroidSystem.getDeviceID())
		;
		if(!StringUtil.isEmpty(epgid))
			buf.append("&epgid=").append(epgid);
		// Signed fields are copied only when the last reply carried a sid; any of the others that
		// is missing is written as the text null.
		if (map != null && map.get("sid") != null) {
			buf.append("&sid=")
					.append(map.get("sid"))
					.append("&reqtime=")
					.append(map.get("reqtime"))
					.append("&expiredtime=")
					.append(map.get("expiredtime"))
					.append("&nonce=")
					.append(map.get("nonce"))
					.append("&acl=")
					.append(map.get("acl"));
		}
		return buf.toString();

	}



}
