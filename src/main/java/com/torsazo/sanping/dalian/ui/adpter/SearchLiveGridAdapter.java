/*
 * Shows live channels as expandable groups whose children are that channel's programs, each with
 * one action button. setBtnOption picks the button caption from the program's start and end times
 * against server time. For future programs it also checks whether the remind table holds a
 * matching row. The click handler dispatches on that caption: booking inserts a reminder, cancel
 * deletes it, and live now and look back start the player activity after caching channel data in
 * DataManager. Every click ends in notifyDataSetChanged, which rebinds the rows so captions are
 * worked out again from the table and the clock.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.ivideo.commom.AndroidSystem;
import com.torsazo.ivideo.commom.DateUtil;
import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanEPGInfoList;
import com.torsazo.ivideo.datacore.beans.BeanLiveChannel;
import com.torsazo.ivideo.datacore.beans.BeanLiveChannelDetial;
import com.torsazo.ivideo.datacore.beans.BeanReminds;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DPrivateUrl;
import com.torsazo.ivideo.datacore.datastructure.DTableRemind;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.core.Commom;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 双屏项目 适配器
 */
public class SearchLiveGridAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * The initial empty list is replaced by the constructor argument; updateList swaps the
	 * reference again.
	 */
	private List<BeanLiveChannel> mBeanChannel = new ArrayList<BeanLiveChannel>();

	public SearchLiveGridAdapter(Context context,
			List<BeanLiveChannel> mBeanChannel) {
		mContext = context;
		this.mBeanChannel = mBeanChannel;
	}

	/**
	 * Replaces the whole channel list and redraws; the caller's list is held directly, not merged.
	 */
	public void updateList(List<BeanLiveChannel> mBeanChannel) {
		this.mBeanChannel = mBeanChannel;
		this.notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<BeanLiveChannelDetial> detaillist = mBeanChannel.get(groupPosition).getDetaillist();
		// Returns null when the channel has no programs, and getChildView then returns no view.
		return detaillist.size() != 0 ? detaillist.get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, final int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Object o = getChild(groupPosition, childPosition);
		if (o == null) {
			return null;
		}
		final BeanLiveChannelDetial rs = (BeanLiveChannelDetial) o;
		// The group supplies the channel id and name the click handler needs, since the child
		// detail is only the program.
		final BeanLiveChannel beanChannelInfo = (BeanLiveChannel) getGroup(groupPosition);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.grid_item_search_live_program, null);
			holder.button = (Button) convertView.findViewById(R.id.btnOption);
			holder.startTime = (TextView) convertView
					.findViewById(R.id.startTime);
			holder.programName = (TextView) convertView
					.findViewById(R.id.programName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (rs.getHistoryUrl() != null) {
			holder.button.setVisibility(View.VISIBLE);
		}
		// The caption set here is the state the click handler compares against, so it must be one
		// of the four cases below.
		setBtnOption(holder.button, rs);
		// A new listener on each bind captures this row's program and channel, so a recycled
		// button acts on its current row.
		holder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button b = (Button) v;
				// Assembled from the group and child; look back plays it, and the cancel branch
				// uses its channel id and program id to find the reminder.
				BeanEPGInfoList beanEPGInfo = new BeanEPGInfoList();
				beanEPGInfo.setChannelId(beanChannelInfo.getChannelID());
				beanEPGInfo.setProgramID(rs.getProgramID());
				beanEPGInfo.setChannelName(beanChannelInfo.getChannelName());
				beanEPGInfo.setProgramName(rs.getProgramName());
				beanEPGInfo.setStartTime(rs.getStartTime());
				beanEPGInfo.setEndTime(rs.getEndTime());
				beanEPGInfo.setHistoryUrl(rs.getHistoryUrl());

				//使用序列化
				BeanChannelInfoList mBeanChannelInfo = new BeanChannelInfoList();
				if (DataManager.getInstance().getData(DChannelInfoList.class) != null)
				for (BeanChannelInfoList beanChannelInfoList : DataManager.getInstance().getData(DChannelInfoList.class).getBean()) {
					if(beanChannelInfo.getChannelID().equals(beanChannelInfoList.getChannelID())){
						// The matching cached entry is passed through
						// Commom.copyObjectBySerialize, and its audio PID is then set again from
						// the entry.
						mBeanChannelInfo = Commom.copyObjectBySerialize(beanChannelInfoList);
						mBeanChannelInfo.setAudioPID(beanChannelInfoList.getAudioPID());
						break;
					}
				}
				
				// Cached before branching, so every one of the four actions leaves this channel in
				// DataManager's cache.
				DataManager.getInstance().setCacheData(mBeanChannelInfo);

				if (b.getText().equals(AppApplication.getInstance().getString(R.string.epg_booking))) {
					// "预定"跳转预定
					((Button) v)
							.setText(AppApplication.getInstance().getString(R.string.epg_cancel_booking));
					((Button) v).setTextColor(SkinManager.getManager()
							.getColor(R.color.color_button_txt_2));
					BeanReminds remind = new BeanReminds();
					String strChannelID = mBeanChannelInfo.getChannelID();
					DPrivateUrl url = mBeanChannelInfo.getImageUrl();
					// A missing image URL is replaced with a DPrivateUrl object so the stored
					// reminder has a non-null image URL.
					if (null == url) {
						url = new DPrivateUrl("");
					}
					
					// Local modify time is the current clock shifted by DataManager's time offset,
					// in milliseconds, as text.
					String localTime = String.valueOf(DataManager.getInstance().getTimeOffset() + System.currentTimeMillis());
					remind.setProgramId(rs.getProgramID());
					remind.setChannelId(strChannelID);
					remind.setChannelName(rs.getChannelName());
					remind.setImageUrl(url);
					remind.setLocalModifyTime(localTime);
					remind.setProgramName(rs.getProgramName());
					Date date = new Date();
					DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						// The start time is parsed as yyyyMMddHHmmss; if parsing fails, date keeps
						// the current time, so the reminder falls due now.
						date = sdf.parse(rs.getStartTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// The reminder time is stored as epoch milliseconds in text form.
					remind.setRemindTime(String.valueOf(date.getTime()));
					remind.setServerModifyTime("0");
					// Status "0" matches the status filter that initReminds queries with.
					remind.setStatus("0");
					
					DTableRemind.getInstance().insert(remind);
					beanEPGInfo.setRemindStatus("reminded");
					
				} else if (b.getText().equals(AppApplication.getInstance().getString(R.string.epg_cancel_booking))) {
					// "预定"已经预定
					((Button) v).setText(AppApplication.getInstance()
							.getString(R.string.epg_booking));
					((Button) v).setTextColor(SkinManager.getManager()
							.getColor(R.color.color_button_txt_1));

					// Removes whatever row the table finds for this channel id and program id
					// pair.
					DTableRemind.getInstance().delete(
					DTableRemind.getInstance().getBeanById(
					beanEPGInfo.getChannelId(), beanEPGInfo.getProgramID()));
					
				} else if (b.getText().equals(AppApplication.getInstance().getString(R.string.epg_live_now))) {
					// "播放跳转频道直播
					AndroidSystem.getAndroidSDKVersion();
					// The history URL is the fallback; the channel list's live URL overrides it
					// when a channel with the same id is found.
					mBeanChannelInfo.setChannelUrl(rs.getHistoryUrl());
					DChannelInfoList dChannelInfoList = DataManager.getInstance().getData(DChannelInfoList.class);
					if(dChannelInfoList != null){
						for(BeanChannelInfoList bean : dChannelInfoList.getBean()){
							if(mBeanChannelInfo.getChannelID().equals(bean.getChannelID())){
								mBeanChannelInfo.setChannelUrl(bean.getChannelUrl());
								break;
							}
						}
					}
					PlayDTO.getInstance().initLivePlay(mBeanChannelInfo);
					Intent intent = new Intent("com.torsazo.sanping.dalian.LIVEPLAYER");
					// The activity is started from the application context rather than an
					// Activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppApplication.getInstance().startActivity(intent);
				} else if (b.getTag() != null) {
					//点击按钮为“回看”时跳转进入回看
					AndroidSystem.getAndroidSDKVersion();
					mBeanChannelInfo.setChannelUrl(rs.getHistoryUrl());
					PlayDTO.getInstance().initLookingBackPlay(beanEPGInfo);
					PlayDTO.getInstance().setDestorySurface(true);
					Intent intent = new Intent("com.torsazo.sanping.dalian.LIVEPLAYER");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppApplication.getInstance().startActivity(intent);
				}

				// Rebinding runs setBtnOption again, so the caption reflects the insert or delete
				// just made.
				notifyDataSetChanged();

			}
		});
		
		// Start time is reformatted to hour:minute then month and day; on any parse failure the
		// text is empty.
		holder.startTime.setText(formatDate(rs.getStartTime()));
		holder.programName.setText(rs.getProgramName());

		// 设置皮肤
		holder.programName.setTextColor(SkinManager.getManager().getColor(
				R.color.color_bg_txt_1));
		holder.startTime.setTextColor(SkinManager.getManager().getColor(
				R.color.color_bg_txt_3));
		convertView.setBackgroundColor(SkinManager.getManager().getColor(
				R.color.color_bg_1));
		return convertView;
	}
	
	/**
	 * Three outcomes against server time. Start before now and end before now gives look back,
	 * hidden when there is no history URL. Start before now and end not yet passed gives live now.
	 * Start not before now gives book or cancel, depending on the remind table.
	 */
	private void setBtnOption(Button button,
			BeanLiveChannelDetial beanEPGInfoList) {
		button.setVisibility(View.VISIBLE);
		// 判断节目时间小于服务器时间，直播时间段,预定
		if (DateUtil.getDate(beanEPGInfoList.getStartTime(),
				"yyyyMMddHHmmss").getTime() < DateUtil.getServerTime()) {
			if (DateUtil.getDate(beanEPGInfoList.getEndTime(),
					"yyyyMMddHHmmss").getTime() < DateUtil
					.getServerTime()) {
				// 回看
				if (beanEPGInfoList.getHistoryUrl() == null
						|| StringUtil.isEmpty(beanEPGInfoList
								.getHistoryUrl().getDefaultUrl(true, 0))) {
					// Invisible keeps the button's layout space so rows stay aligned.
					button.setVisibility(View.INVISIBLE);
				} else {
					button.setTag(beanEPGInfoList);
				}
				
				button.setText(AppApplication.getInstance().getString(
						R.string.epg_looking_back));
				button.setBackgroundDrawable(SkinManager.getManager()
						.getImageDrawable(
								R.drawable.search_button_lookback));
				button.setTextColor(SkinManager.getManager().getColor(
						R.color.color_button_txt_1));

			} else {
				
				// 正在直播
				button.setText(AppApplication.getInstance().getString(
						R.string.epg_live_now));
				button.setTextColor(SkinManager
						.getManager()
						.getColor(R.color.color_button_txt_3));
				button.setBackgroundDrawable(SkinManager.getManager()
						.getImageDrawable(
								R.drawable.search_button_playing));
			}
		} else {// 预定
			// 是否已预定
			setBooking(button, beanEPGInfoList.getProgramID(),
					beanEPGInfoList.getChannelID());
		}
	}

	/**
	 * An existing row for the channel and program shows the cancel caption; otherwise the booking
	 * caption. The click handler reads this caption to choose between insert and delete.
	 */
	private void setBooking(Button textView, String programId, String channelId) {
		if (DTableRemind.getInstance()
				.getBeanById(channelId, programId) != null) {
			textView.setTextColor(SkinManager.getManager().getColor(
					R.color.color_button_txt_2));
			textView.setText(AppApplication.getInstance().getString(
					R.string.epg_cancel_booking));
			textView.setBackgroundDrawable(SkinManager.getManager()
					.getImageDrawable(
							R.drawable.search_button_nodestine));
		} else {
			textView.setText(AppApplication.getInstance().getString(
					R.string.epg_booking));
			textView.setTextColor(SkinManager.getManager().getColor(
					R.color.color_button_txt_1));
			textView.setBackgroundDrawable(SkinManager.getManager()
					.getImageDrawable(
							R.drawable.search_button_lookback));
		}
	}
	
	/**
	 * Sets a three-placeholder filter on the remind table held by DataManager: current user,
	 * status "0", this channel id. It then runs the query with this adapter passed along.
	 */
	public void initReminds(String channelId) {
		// 更新缓存中的预约信息
		DTableRemind tmp = DataManager.getInstance().getData(
				DTableRemind.class);
		tmp.selection = "uid = ? and status = ? and channelId = ?";
		tmp.selectionArgs = new String[3];
		tmp.selectionArgs[0] = DataManager.getInstance().getUniversalVars().getUser();
		tmp.selectionArgs[1] = "0";
		tmp.selectionArgs[2] = channelId;
		DataManager.getInstance().query(this, tmp);
	}
	
	/**
	 * Runs the text through DateUtil with the long Chinese date pattern and reformats it as
	 * hour:minute plus month and day. Any exception is swallowed and yields an empty string.
	 */
	private String formatDate(String date){
		String s = "";
		try {
			s = DateUtil.getFormatTime(DateUtil.getDate(DateUtil.parseTime(date, "yyyy年MM月dd日-HH:mm "), "yyyy年MM月dd日-HH:mm ")
					, "HH:mm MM月dd日 ");
		} catch (Exception e) {
		}
		return s;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<BeanLiveChannelDetial> detaillist = mBeanChannel.get(groupPosition).getDetaillist();
		// Zero programs means the group expands to nothing, so getChild's null path is not reached
		// through normal expansion.
		return detaillist.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mBeanChannel.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mBeanChannel.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		// The group row and child rows share one ViewHolder class, and each layout fills only its
		// own fields.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.grid_item_search_live, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.channelName = (TextView) convertView
					.findViewById(R.id.channelName);
			holder.programName = (TextView) convertView
					.findViewById(R.id.programName);
			holder.bar = (ImageView) convertView.findViewById(R.id.ivBar);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置皮肤
		holder.channelName.setTextColor(SkinManager.getManager().getColor(
				R.color.color_bg_txt_1));
		holder.programName.setTextColor(SkinManager.getManager().getColor(
				R.color.color_bg_txt_3));
		// The channel logo is reloaded on every bind, because a recycled row may belong to another
		// channel.
		ImageLoader.loadBitmap(holder.imageView, mBeanChannel.get(position)
				.getImageUrl().getDefaultUrl(true, 0), 0, 0);

		// Looked up on every bind because the holder does not cache this view.
		ImageView option = (ImageView) convertView.findViewById(R.id.option);
		holder.bar.setImageDrawable(SkinManager.getManager()
				.getImageDrawable(R.drawable.search_bgbar_open));
		// The expanded state sets both the arrow icon and whether the bar under the row shows, so
		// both flip together.
		if (isExpanded) {
			//扩展列表展开
			option.setImageDrawable(SkinManager.getManager().getContext()
					.getResources()
					.getDrawable(R.drawable.btn_search_live_open_selector));
			holder.bar.setVisibility(View.VISIBLE);
		} else {
			//扩展列表折叠
			option.setImageDrawable(SkinManager.getManager().getContext()
					.getResources()
					.getDrawable(R.drawable.btn_search_live_defaut_selector));
			holder.bar.setVisibility(View.GONE);
		}

		holder.channelName.setText(mBeanChannel.get(position).getChannelName());
		holder.programName.setText(mBeanChannel.get(position).getProgramName());
		convertView.setBackgroundColor(SkinManager.getManager().getColor(
				R.color.color_bg_2));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are just positions, so they are not stable across list changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable; only their button reacts to touches.
		return false;
	}

	/**
	 * One holder type serves both layouts; group rows use the image, names and bar, child rows use
	 * the button, start time and program name.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView channelName;
		TextView programName;
		TextView channelID;
		TextView startTime;
		ImageView bar;
		Button button;
	}
}
