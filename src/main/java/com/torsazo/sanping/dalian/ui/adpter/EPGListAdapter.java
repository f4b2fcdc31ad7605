/*
 * Shows one channel's programme guide, where each row's button depends on where the programme lies
 * against the server clock: future programmes can be booked or unbooked as reminders, the running
 * one offers live play, and finished ones offer catch-up playback when a history URL exists.
 * Reminders are stored in DTableRemind; mReminds caches them, and every button click reloads that
 * cache and calls notifyDataSetChanged so all rows rebind. getmCurrentIndex finds the running
 * programme and stores its name and time range, which setBtnOption later uses for the live row's
 * text.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanEPGInfoList;
import com.torsazo.ivideo.datacore.beans.BeanReminds;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EPGListAdapter extends BaseAdapter {

	private Context mContext;
	private List<BeanEPGInfoList> mBeenEPGInfoList;
	private BeanChannelInfoList mBeanChannelInfo;

	/**
	 * Written only by getmCurrentIndex; they keep their previous values, or these defaults, when
	 * no programme covers the server time.
	 */
	private int mCurrentIndex = 0;
	private String mCurrentProgram = "";
	private String mCurrentInterval = "";
	/**
	 * Snapshot of all reminders; setBooking only checks it for null and asks DTableRemind directly
	 * about the row's programme.
	 */
	private List<BeanReminds> mReminds;

	public EPGListAdapter(Context context, List<BeanEPGInfoList> beenEPGInfoList, BeanChannelInfoList beanChannelInfoList) {
		this.mContext = context;
		this.mBeenEPGInfoList = beenEPGInfoList;
		this.mBeanChannelInfo = beanChannelInfoList;

		initReminds();
	}

	public String getmCurrentProgram() {

		return mCurrentProgram;
	}

	public String getmCurrentInterval() {

		return mCurrentInterval;
	}

	/**
	 * Scans in list order and stops at the first programme whose start is strictly before the
	 * server time and whose end is at or after it; e.g. at server time 10:30 a 10:00 to 11:00
	 * entry matches, but an entry starting at 10:30 does not. Times are parsed with the pattern
	 * yyyyMMddHHmmss.
	 */
	public int getmCurrentIndex() {

		for (int i = 0; i < mBeenEPGInfoList.size(); i++) {

			BeanEPGInfoList beanEPGInfoList = mBeenEPGInfoList.get(i);
			if (DateUtil.getDate(beanEPGInfoList.getStartTime(), "yyyyMMddHHmmss").getTime() < DateUtil
					.getServerTime()
					&& DateUtil.getDate(beanEPGInfoList.getEndTime(), "yyyyMMddHHmmss").getTime() >= DateUtil
					.getServerTime()) {
				mCurrentProgram = beanEPGInfoList.getProgramName();
				mCurrentInterval = DateUtil.parseTime(
						beanEPGInfoList.getStartTime(), "HH：mm") + " - "
						+ DateUtil.parseTime(beanEPGInfoList.getEndTime(), "HH：mm");
				mCurrentIndex = i;
				break;
			}
		}

		return mCurrentIndex;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setmBeenEPGInfoList(List<BeanEPGInfoList> beenEPGInfoList) {
		this.mBeenEPGInfoList = beenEPGInfoList;
	}

	@Override
	public int getCount() {

		// A null list yields zero rows instead of a NullPointerException.
		return mBeenEPGInfoList == null ? 0 : mBeenEPGInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.list_item_epg, null);
			viewHolder = new ViewHolder();

			viewHolder.info = (TextView) convertView
					.findViewById(R.id.tvPlayInfo);
			viewHolder.button = (Button) convertView
					.findViewById(R.id.btnOption);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Final so the click listener created below captures this bind's programme; a recycled row
		// gets a fresh listener each time.
		final BeanEPGInfoList beanEPGInfo= mBeenEPGInfoList.get(position);
		viewHolder.info
				.setText(DateUtil.parseTime(mBeenEPGInfoList.get(position)
						.getStartTime(), "HH：mm")
						+ "     "
						+ mBeenEPGInfoList.get(position).getProgramName());
		// Default colour first; setBtnOption overrides colour and text when the programme is
		// running.
		viewHolder.info.setTextColor(SkinManager.getManager().getContext()
				.getResources().getColor(R.color.color_bg_txt_2));
		setBtnOption(viewHolder.button, mBeenEPGInfoList.get(position),
				viewHolder.info);


		// The action is picked by the button's current label, set by setBtnOption or an earlier
		// click, so the label strings double as the row's state.
		viewHolder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button button = (Button) v;

				if (button.getText().equals(
						AppApplication.getInstance().getString(
								R.string.epg_booking))) {

					button.setText(AppApplication.getInstance().getString(
							R.string.epg_cancel_booking));
					button.setTextColor(SkinManager.getManager().getContext()
							.getResources()
							.getColor(R.color.color_button_txt_2));
					button.setBackgroundDrawable(SkinManager.getManager()
							.getImageDrawable(R.drawable.live_button_nodestine));

					BeanReminds remind = new BeanReminds();
					String strChannelID = mBeanChannelInfo.getChannelID();
					DPrivateUrl url = mBeanChannelInfo.getImageUrl();
					// Device clock shifted by the offset held in DataManager, in milliseconds.
					String localTime = String.valueOf(DataManager.getInstance()
							.getTimeOffset() + System.currentTimeMillis());

					remind.setProgramId(beanEPGInfo.getProgramID());
					remind.setChannelId(strChannelID);
					remind.setChannelName(beanEPGInfo.getChannelName());
					remind.setImageUrl(url);
					remind.setLocalModifyTime(localTime);
					remind.setProgramName(beanEPGInfo.getProgramName());

					// If the start time fails to parse, nowTime keeps the current device time, so
					// the reminder time falls back to now.
					Date nowTime = new Date();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					try {
						nowTime = simpleDateFormat.parse(beanEPGInfo
								.getStartTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					remind.setRemindTime(String.valueOf(nowTime.getTime()));
					remind.setServerModifyTime("0");
					remind.setStatus("0");
					DTableRemind.getInstance().insert(remind);
					// Marks the in-memory guide entry as well as the stored reminder.
					beanEPGInfo.setRemindStatus("reminded");
				} else if (button.getText().equals(
						AppApplication.getInstance().getString(
								R.string.epg_cancel_booking))) {

					button.setText(AppApplication.getInstance().getString(
							R.string.epg_booking));
					button.setTextColor(SkinManager.getManager().getContext()
							.getResources()
							.getColor(R.color.color_button_txt_1));
					button.setBackgroundDrawable(SkinManager.getManager()
							.getImageDrawable(R.drawable.live_button_lookback));

					// Finds the reminder by channel ID and programme ID, the same key setBooking
					// checks.
					DTableRemind
							.getInstance()
							.delete(DTableRemind.getInstance().getBeanById(
									mBeanChannelInfo.getChannelID(),
									beanEPGInfo.getProgramID()));
					beanEPGInfo.setRemindStatus("noRemind");
				} else if (button.getText().equals(
						AppApplication.getInstance().getString(
								R.string.epg_live_now))) {

					int apiVersion = AndroidSystem.getAndroidSDKVersion();
					PlayDTO.getInstance().initLivePlay(mBeanChannelInfo);

					Intent intent = new Intent(
							"com.torsazo.sanping.dalian.LIVEPLAYER");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppApplication.getInstance().startActivity(intent);

				} else if (button.getTag() != null) {
					int apiVersion = AndroidSystem.getAndroidSDKVersion();

					PlayDTO.getInstance().initLookingBackPlay(beanEPGInfo);

					PlayDTO.getInstance().setDestorySurface(true);

					Intent intent = new Intent(
							"com.torsazo.sanping.dalian.LIVEPLAYER");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppApplication.getInstance().startActivity(intent);
				}
				// Reloads the reminder snapshot and rebinds every row so the labels match what was
				// just stored or removed.
				initReminds();
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Three cases by server time: a start at or after now is a future programme (booking), an end
	 * before now is finished (looking back), anything else is running (live now). E.g. at 10:30 an
	 * entry starting at 10:30 counts as future, and one ending at 10:30 still counts as running.
	 */
	private void setBtnOption(Button button,
			BeanEPGInfoList beanEPGInfoList, TextView textView) {
		button.setVisibility(View.VISIBLE);
		if (DateUtil.getDate(beanEPGInfoList.getStartTime(), "yyyyMMddHHmmss")
				.getTime() >= DateUtil.getServerTime()) {
			setBooking(button, beanEPGInfoList.getProgramID());

		} else {
			if (DateUtil.getDate(beanEPGInfoList.getEndTime(), "yyyyMMddHHmmss")
					.getTime() < DateUtil.getServerTime()) {
				// The button keeps its space in the layout but is hidden when there is no history
				// URL or its default URL is empty.
				if (beanEPGInfoList.getHistoryUrl() == null) {
					button.setVisibility(View.INVISIBLE);
				} else {
					if (StringUtil.isEmpty(beanEPGInfoList.getHistoryUrl()
							.getDefaultUrl(true, 0))) {
						button.setVisibility(View.INVISIBLE);
					} else {
						button.setTag(beanEPGInfoList);
					}
				}
				button.setText(AppApplication.getInstance().getString(
						R.string.epg_looking_back));
				button.setTextColor(SkinManager.getManager().getContext()
						.getResources()
						.getColor(R.color.color_button_txt_1));
				textView.setTextColor(SkinManager.getManager().getContext()
						.getResources().getColor(R.color.color_bg_txt_2));

				button.setBackgroundDrawable(SkinManager.getManager()
						.getImageDrawable(R.drawable.live_button_lookback));
			} else {
				button.setText(AppApplication.getInstance().getString(
						R.string.epg_live_now));
				button.setTextColor(SkinManager.getManager().getContext()
						.getResources()
						.getColor(R.color.color_button_txt_3));
				textView.setTextColor(SkinManager.getManager().getContext()
						.getResources().getColor(R.color.color_bg_txt_5));
				// Uses mCurrentProgram, so the name shown comes from the last getmCurrentIndex
				// call, or is empty if that was never called.
				textView.setText(DateUtil.parseTime(
						beanEPGInfoList.getStartTime(), "HH：mm")
						+ "     " + mCurrentProgram);
				button.setBackgroundDrawable(SkinManager.getManager()
						.getImageDrawable(R.drawable.live_button_playing));
			}
		}
	}

	static class ViewHolder {

		Button button;
		TextView info;
	}

	private void initReminds() {
		mReminds = DTableRemind.getInstance().getBean();
	}

	/**
	 * With no reminder snapshot every future programme shows the booking label; otherwise it shows
	 * cancel only when the channel is known and DTableRemind holds a reminder for this channel and
	 * programme.
	 */
	private void setBooking(Button button, String programID) {

		if (mReminds == null) {
			button.setText(AppApplication.getInstance().getString(
					R.string.epg_booking));
			button.setTextColor(SkinManager.getManager().getContext()
					.getResources()
					.getColor(R.color.color_button_txt_1));
			button.setBackgroundDrawable(SkinManager.getManager()
					.getImageDrawable(R.drawable.live_button_lookback));
		} else if (mBeanChannelInfo != null
				&& DTableRemind.getInstance().getBeanById(
						mBeanChannelInfo.getChannelID(), programID) != null) {
			button.setTextColor(SkinManager.getManager().getContext()
					.getResources()
					.getColor(R.color.color_button_txt_2));
			button.setText(AppApplication.getInstance().getString(
					R.string.epg_cancel_booking));
			button.setBackgroundDrawable(SkinManager.getManager()
					.getImageDrawable(
							R.drawable.live_button_nodestine));
		} else {
			button.setBackgroundDrawable(SkinManager.getManager()
					.getImageDrawable(R.drawable.live_button_lookback));
			button.setText(AppApplication.getInstance().getString(
					R.string.epg_booking));
			button.setTextColor(SkinManager.getManager().getContext()
					.getResources()
					.getColor(R.color.color_button_txt_1));
		}

	}
}
