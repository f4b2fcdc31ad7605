/*
 * Backs the player's grid of one channel's EPG programmes. Each cell shows a start time, a name
 * and one action button whose label is worked out from server time: booking or cancel booking for
 * future programmes, watch live for the one airing now, time-shift or look back for ended ones,
 * and playing now for the current one. getmCurrentIndex sets mCurrentProgramID and
 * mCurrentProgram, which setBtnOption compares against when cells are drawn. On click, the handler
 * reads the label back to choose an action: it writes or deletes a reminder row, calls the
 * OnGirdClickListener, or finishes the activity and relaunches the live play screen after filling
 * the shared PlayDTO singleton.
 */
package com.torsazo.ivideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torsazo.ivideo.AppConfig;
import com.torsazo.ivideo.LibAppApplication;
import com.torsazo.ivideo.R;
import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.config.ConfigBuilder;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanEPGInfoList;
import com.torsazo.ivideo.datacore.beans.BeanReminds;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.ivideo.drm.DrmUtil;
import com.torsazo.ivideo.widget.SanpingToast;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 定制的gridview适配器，可以控制选中某项
 * 
 * 
 */
public class EPGPlayGridAdapter extends BaseAdapter {

	// 加载类布局的服务
	private Context mContext;
	/**
	 * Position found by getmCurrentIndex; keeps its last value, first 0, when no row matches.
	 */
	private int mCurrentIndex = 0;// 选中的view的position
	/**
	 * Name of the programme at the play position; setBtnOption writes it into the matching row.
	 */
	private String mCurrentProgram = "";
	/**
	 * Set only by the time-window test in getmCurrentIndex; setBtnOption marks the row with this
	 * ID as playing now.
	 */
	private String mCurrentProgramID;
	/**
	 * Time span of the current programme, e.g. "19：30 - 20：00", using a full-width colon.
	 */
	private String mCurrentInterval = "";
	/**
	 * Start time of the programme picked on the EPG page (PlayDTO type 3), re-read on each
	 * setBtnOption call.
	 */
	private String mStartTime;
	private OnGirdClickListener onGirdClickListener;// 点击接口
	private List<BeanEPGInfoList> mBeenEPGInfoList;
	/**
	 * Reloaded from DTableRemind on every setBooking call, so it reflects inserts and deletes made
	 * by the click handler.
	 */
	private List<BeanReminds> mReminds;//预约缓存数据
	/**
	 * Channel whose ID keys reminder rows and the DRM right lookup, and which is handed to
	 * PlayDTO.initLivePlay.
	 */
	private BeanChannelInfoList mBeanChannelInfo;

	public EPGPlayGridAdapter(Context context, List<BeanEPGInfoList> beenEPGInfoList, BeanChannelInfoList beanChannelInfo) {
		mContext = context;
		mBeenEPGInfoList = beenEPGInfoList;
		mBeanChannelInfo = beanChannelInfo;
	}

	public void setOnGirdClickListener(OnGirdClickListener onGirdClickListener) {
		this.onGirdClickListener = onGirdClickListener;
	}

	public String getmCurrentProgram() {
		return mCurrentProgram;
	}

	public String getmCurrentInterval() {
		return mCurrentInterval;
	}

	/**
	 * Scans rows in order and stops at the first that passes either test. With PlayDTO type 3, a
	 * row matches when its start time equals the one picked on the EPG page. Otherwise a row
	 * matches when it starts before and ends at or after the play position, which is server time
	 * minus currentDuration. Example: server time 20:30 and currentDuration 45 minutes give 19:45,
	 * so a 19:30–20:00 row matches. The method then redraws and returns the index.
	 */
	public int getmCurrentIndex(long currentDuration) {
		PlayDTO playDTO = PlayDTO.getInstance();
		for (int i = 0; i < mBeenEPGInfoList.size(); i++) {
			BeanEPGInfoList beanEPGInfoList = mBeenEPGInfoList.get(i);

			// 判断是否是点击了资讯节目
			if ( //
			playDTO != null && playDTO.getType() == 3// 是否是从EPG页面跳到的播放页面
					&& beanEPGInfoList.getStartTime().equals(playDTO.getBeanEPGInfoList().getStartTime())// 资讯时间是否和epg页面点击的是同一个时间
			) {
				mCurrentProgram = beanEPGInfoList.getProgramName();
				mCurrentIndex = i;
				break;
			}

			// 根据服务器时间设置初始位置在当前播放节目上
			if (DateUtil.getDate(beanEPGInfoList.getStartTime(), "yyyyMMddHHmmss").getTime() < DateUtil.getServerTime() - currentDuration && //
					DateUtil.getDate(beanEPGInfoList.getEndTime(), "yyyyMMddHHmmss").getTime() >= DateUtil.getServerTime() - currentDuration) {
				mCurrentProgram = beanEPGInfoList.getProgramName();
				mCurrentProgramID = beanEPGInfoList.getProgramID();
				mCurrentInterval = DateUtil.parseTime(beanEPGInfoList.getStartTime(), "HH：mm") + " - " + DateUtil.parseTime(
						beanEPGInfoList.getEndTime(), "HH：mm");
				mCurrentIndex = i;
				break;
			}

		}
		// Redraw so setBtnOption sees the newly set mCurrentProgramID and mCurrentProgram.
		notifyDataSetChanged();
		return mCurrentIndex;
	}

	/**
	 * Swaps the list without notifying; the grid only changes after notifyDataSetChanged.
	 */
	public void setmBeenEPGInfoList(List<BeanEPGInfoList> mBeenEPGInfoList) {
		this.mBeenEPGInfoList = mBeenEPGInfoList;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return mBeenEPGInfoList == null ? 0 : mBeenEPGInfoList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup arg2) {

		ViewHolder holder;

		// Inflate and look up child views only for a new cell; recycled cells reuse the holder
		// kept in their tag.
		if (view == null) {
			LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(R.layout.grid_item_play_epg, null);
			holder = new ViewHolder();
			holder.startTime = (TextView) view.findViewById(R.id.tvStartTime);
			holder.name = (TextView) view.findViewById(R.id.tvPlayName);
			holder.button = (Button) view.findViewById(R.id.btnEpgFooter);

			// Universal type "2" selects the skinned look: a tiled footer background and 16 sp
			// button text.
			if("2".equals(DataManager.getInstance().getUniversalVars().getType())){
				view.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.bg_player_footer, Shader.TileMode.REPEAT));
				holder.button.setTextSize(16);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Captured as final so the listener set below acts on this position's programme. The
		// listener is re-set on every bind, so recycled cells don't keep an old one.
		final BeanEPGInfoList beanEPGInfo = mBeenEPGInfoList.get(pos);

		holder.startTime.setText(DateUtil.parseTime(mBeenEPGInfoList.get(pos).getStartTime(), "HH：mm"));
		holder.name.setText(mBeenEPGInfoList.get(pos).getProgramName());
		// Colours are reset on each bind because setBtnOption may have highlighted this recycled
		// cell for another row.
		holder.startTime.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_3));
		holder.name.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_3));

		// The action is chosen by comparing the button's current label with string resources, so
		// the booking, cancel, live, shift and playing-now labels must stay distinct.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final Button b = (Button) arg0;

				// 如果是预约
				if (b.getText().equals(LibAppApplication.getInstance().getString(R.string.epg_booking))) {
					// Booking flips the label at once and stores a reminder row keyed by channel
					// ID and programme ID. The modify time is System time plus the server offset,
					// and the remind time is the programme start in epoch milliseconds.
					b.setText(LibAppApplication.getInstance().getString(R.string.epg_cancel_booking));
					b.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_2));

					BeanReminds bean = new BeanReminds();
					String strChannelID = mBeanChannelInfo.getChannelID();
					DPrivateUrl url = mBeanChannelInfo.getImageUrl();
					String localTime = String.valueOf(DataManager.getInstance().getTimeOffset() + System.currentTimeMillis());

					bean.setProgramId(beanEPGInfo.getProgramID());
					bean.setChannelId(strChannelID);
					bean.setChannelName(beanEPGInfo.getChannelName());
					bean.setImageUrl(url);
					bean.setLocalModifyTime(localTime);
					bean.setProgramName(beanEPGInfo.getProgramName());
					Date date = new Date();
					DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						// If the start time can't be parsed, date keeps the moment of booking, and
						// that becomes the remind time.
						date = format.parse(beanEPGInfo.getStartTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					bean.setRemindTime(String.valueOf(date.getTime()));
					bean.setServerModifyTime("0");//本地设置为0
					bean.setStatus("0");// 未提醒状态
					DTableRemind.getInstance().insert(bean);// 存储预约记录
					beanEPGInfo.setRemindStatus("reminded");// 遍历数据库的标记值，用于适配器的标记值

					// 如果是取消预约
				} else if (b.getText().equals(LibAppApplication.getInstance().getString(R.string.epg_cancel_booking))) {
					// Cancel finds the stored row by channel ID and programme ID and deletes it.
					b.setText(LibAppApplication.getInstance().getString(R.string.epg_booking));
					b.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_1));

					DTableRemind.getInstance().delete(//
					DTableRemind.getInstance().getBeanById(//
					mBeanChannelInfo.getChannelID(), beanEPGInfo.getProgramID()//
					));
					beanEPGInfo.setRemindStatus("noRemind");

					// 收看直播
				} else if (b.getText().equals(LibAppApplication.getInstance().getString(R.string.epg_live_now))) {

					// No live right for "live" plus the channel ID only shows a toast. A type 1
					// player not in shift mode switches through the listener. Any other case
					// finishes this activity and relaunches the live play screen with entry way 3.
					if(!DrmUtil.hasLive(DrmUtil.getRight("live"+mBeanChannelInfo.getChannelID() ))){
						SanpingToast.show(LibAppApplication.getInstance().getString(R.string.drm_1011));
					} else if (PlayDTO.getInstance().getType() == 1 && !PlayDTO.getInstance().isShit()) {
						onGirdClickListener.onLive();
					} else {
						((Activity) mContext).finish();

						PlayDTO.getInstance().setDestorySurface(true);
						PlayDTO.getInstance().initLivePlay(mBeanChannelInfo);
						PlayDTO.getInstance().setEnterWay(3);

						Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getLivePlayIntentAction());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						LibAppApplication.getInstance().startActivity(intent);
					}

					// 收看时移
				} else if (b.getText().equals(LibAppApplication.getInstance().getString(R.string.epg_shift))) {

					// Time-shift does nothing when no listener is set.
					if (onGirdClickListener != null) {
						if(!DrmUtil.hasShit(DrmUtil.getRight("live"+mBeanChannelInfo.getChannelID() ))){
							SanpingToast.show(LibAppApplication.getInstance().getString(R.string.drm_no_shift_right));
						} else if (PlayDTO.getInstance().getType() == 1 && PlayDTO.getInstance().isShit()) {
							onGirdClickListener.onShift(beanEPGInfo.getStartTime());
						} else {
							((Activity) mContext).finish();

							PlayDTO.getInstance().setDestorySurface(true);
							PlayDTO.getInstance().initLivePlay(mBeanChannelInfo);
							PlayDTO.getInstance().setEnterWay(4);
							PlayDTO.getInstance().setShit(true);
							// Milliseconds from programme start to now. Example: a start 90
							// minutes ago gives 5,400,000. The int cast holds up to about 24.8
							// days.
							int lastPlayTime = (int) (DateUtil.getServerTime() - DateUtil.getDate(beanEPGInfo
									.getStartTime(), "yyyyMMddHHmmss").getTime());
							PlayDTO.getInstance().setLastPlayTime(lastPlayTime);//设置最后一次播放时间
							PlayDTO.getInstance().setPauseTime(DateUtil.getServerCurrentTime());//设置暂停时间
							Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getLivePlayIntentAction());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							LibAppApplication.getInstance().startActivity(intent);
						}
					}

					// 回看
				} else if (b.getTag() != null && !b.getText().toString().equals(LibAppApplication.getInstance().getString(R.string.epg_playing_now))) {
					((Activity) mContext).finish();
					// Look back needs a tag on the button, which setBtnOption sets when a history
					// URL is present, and a label other than playing now.
					PlayDTO.getInstance().initLookingBackPlay(beanEPGInfo);
					PlayDTO.getInstance().setDestorySurface(true);
					PlayDTO.getInstance().setEnterWay(3);// 设置播放入口

					Intent intent = new Intent(ConfigBuilder.builder(AppConfig.VERSION).getLivePlayIntentAction());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LibAppApplication.getInstance().startActivity(intent);
				}
			}
		});
		// The skin colours go on before setBtnOption, which then overrides the button colour in
		// every case and the name colour for programmes that have started.
		if("2".equals(DataManager.getInstance().getUniversalVars().getType())){
			onSkinChanged(holder);
		}
		setBtnOption(holder.button, mBeenEPGInfoList.get(pos), holder.name);

		return view;
	}

	/**
	 * 通过反射将activity中mSmallViewShow字段置为false
	 * 
	 * @param activity
	 */
	@SuppressWarnings("unused")
	private void setSmallFlag(Activity activity) {
		// getDeclaredField looks only at the runtime class itself, not its superclasses; any
		// failure is just printed.
		Field field;
		try {
			field = activity.getClass().getDeclaredField("mSmallViewShow");
			field.setAccessible(true);
			field.setBoolean(activity, false);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置按钮显示值
	 * 
	 * @param btn
	 * @param bean
	 */
	private void setBtnOption(Button btn, BeanEPGInfoList bean, TextView name) {

		// Visibility is reset first because a recycled cell may have been hidden for a missing
		// history URL.
		btn.setVisibility(View.VISIBLE);

		PlayDTO playDTO = PlayDTO.getInstance();
		// 当前时间大于开始时间和结束时间，显示回看
		if (DateUtil.getDate(bean.getStartTime(), "yyyyMMddHHmmss").getTime() < DateUtil.getServerTime()) {
			// For an ended programme the checks run in order, and later ones overwrite earlier
			// labels: look back, then time-shift, then playing now.
			if (DateUtil.getDate(bean.getEndTime(), "yyyyMMddHHmmss").getTime() < DateUtil.getServerTime()) {
				btn.setText(LibAppApplication.getInstance().getString(R.string.epg_looking_back));
				btn.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_1));
				name.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_3));
				// A null or empty default history URL hides the button, unless a later check in
				// this branch shows it again.
				if (bean.getHistoryUrl() != null && !StringUtil.isEmpty(bean.getHistoryUrl().getDefaultUrl(true, 0))) {
					btn.setTag(bean);
				} else {
					// 如果回看链接为空，则不允许点击回看
					btn.setVisibility(View.INVISIBLE);
				}

				// 开始时间在当前时间之前4个小时以内，则显示收看时移
				if (DateUtil.getDate(bean.getStartTime(), "yyyyMMddHHmmss").getTime() > DateUtil.getServerTime() - 4 * 3600 * 1000) {
					// 4 * 3600 * 1000 is 14,400,000 ms. Example: a 18:00–19:00 show checked at
					// 21:30 started 3.5 hours ago, so it gets time-shift and becomes visible even
					// without a history URL.
					btn.setText(LibAppApplication.getInstance().getString(R.string.epg_shift));
					btn.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_1));
					name.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_3));
					btn.setVisibility(View.VISIBLE);
				}

				// 如果是当前播放的，显示为正在播放
				if (bean.getProgramID().equals(mCurrentProgramID)) {
					btn.setText(LibAppApplication.getInstance().getString(R.string.epg_playing_now));
					btn.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_3));
					name.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_5));
					name.setText(mCurrentProgram);
					btn.setVisibility(View.VISIBLE);
				}

			} else {
				// 正在播出的节目，填入收看直播
				if (playDTO.getType() == 1) {
					// 如果是当前播放的，启动播放页面后，将收看直播显示为正在直播
					if (bean.getProgramID().equals(mCurrentProgramID)) {
						// For a programme airing now, only a type 1 player marks the row matching
						// mCurrentProgramID as playing now; other types always get watch live.
						btn.setText(LibAppApplication.getInstance().getString(R.string.epg_playing_now));
						btn.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_3));
						name.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_5));
					} else {
						btn.setText(LibAppApplication.getInstance().getString(R.string.epg_live_now));
						btn.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_1));
						name.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_3));
					}
				} else {
					btn.setText(LibAppApplication.getInstance().getString(R.string.epg_live_now));
					btn.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_1));
					name.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_3));
				}
				name.setText(bean.getProgramName());
			}
		} else {
			// 显示预约
			setBooking(btn, bean.getProgramID());
		}

		// 如果是从EPG页面进入播放, 需要按startTime比较，将正在播放的显示出来
		if (playDTO.getType() == 3) {
			// Type 3 overrides any label with playing now for the row whose start time equals the
			// EPG pick. This runs after setBooking, so it can mark a future row too.
			mStartTime = playDTO.getBeanEPGInfoList().getStartTime();
			if (bean.getStartTime().equals(mStartTime)) {
				btn.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_3));
				name.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_5));
				btn.setText(LibAppApplication.getInstance().getString(R.string.epg_playing_now));
			}
		}
	}

	/**
	 * 显示预约
	 * 
	 * @param btn
	 */
	private void setBooking(Button btn, String programId) {

		// 根据数据库缓存数据展示
		mReminds = DTableRemind.getInstance().getBean();
		// A null result is treated as no reminders. Matching compares programme IDs only, and the
		// first match gives cancel booking.
		if (mReminds != null) {
			for (BeanReminds bean : mReminds) {
				if (bean.getProgramId().equals(programId)) {
					btn.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_2));
					btn.setText(LibAppApplication.getInstance().getString(R.string.epg_cancel_booking));
					return;
				}
			}
		}
		btn.setText(LibAppApplication.getInstance().getString(R.string.epg_booking));
		btn.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_button_txt_1));
	}

	/**
	 * Child views cached in each cell's tag so getView skips lookups on recycled cells.
	 */
	static class ViewHolder {
		TextView startTime;
		TextView name;
		Button button;
	}

	/**
	 * grid点击监听
	 * 
	 */
	public interface OnGirdClickListener {
		/**
		 * The start time is a yyyyMMddHHmmss string taken straight from the programme.
		 */
		void onShift(String programStartTime);// 收看时移

		void onLive();// 收看直播
	}
	
	
	/**
	 * 自动适配资源（背景，字体样式，背景色等）
	 * @param holder
	 */
	private void onSkinChanged(ViewHolder holder){
		// Sets all three texts to one skin colour and swaps the button background; this runs on
		// every bind while the type is "2".
		holder.name.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_1));
		holder.startTime.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_1));
		holder.button.setTextColor(LibAppApplication.getInstance().getResources().getColor(R.color.share_color_bg_txt_1));
		holder.button.setBackgroundDrawable(LibAppApplication.getInstance().getResources().getDrawable(R.drawable.play_button_epg_1));
	}

}
