/*
 * Shows downloaded and in-progress programs as grid cells, each with a poster, a title, the
 * percent done and a status icon picked from the download task's state. The list comes from
 * DTableDownloadInfo through setData. The adapter registers itself with DownloadManager in its
 * constructor, so release must be called to unregister it. Download callbacks do not redraw the
 * grid; they post MSG_REFRESH to the handler given through setMsgHandler. In edit mode a tap on a
 * poster toggles a per-position check flag that deleteSelect reads; otherwise a tap plays a
 * finished download or starts or stops its task.
 */
package com.torsazo.sanping.dalian.ui.adpter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.ImageLoader;
import com.torsazo.ivideo.data.PlayDTO;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanTableProgramInfoItem;
import com.torsazo.ivideo.datacore.datastructure.DTableDownloadInfo;
import com.torsazo.ivideo.download.DownloadManager;
import com.torsazo.ivideo.download.IDownloadTask;
import com.torsazo.ivideo.download.callback.OnDownloadListener;
import com.torsazo.sanping.dalian.AppApplication;
import com.torsazo.sanping.dalian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MediaVideoGridCokeAdapter extends BaseAdapter implements OnDownloadListener, View.OnClickListener {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Check flags keyed by list position. getView adds a false entry for each position it draws,
	 * so positions never drawn have no entry.
	 */
	private Map<Integer, Boolean> mCheckedMap;
	private List<BeanTableProgramInfoItem> mList;
	/**
	 * Read when click listeners are bound in getView and again inside the edit-mode listener.
	 */
	private boolean mEditFlag = false;

	public static final int MSG_REFRESH = 0x01000000; // 刷新
	/**
	 * Null until setMsgHandler is called; while it is null, every download callback ends without
	 * requesting a refresh.
	 */
	private Handler msgHandler;

	public void setMsgHandler(Handler msgHandler) {
		this.msgHandler = msgHandler;
	}

	public MediaVideoGridCokeAdapter(Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = new ArrayList<BeanTableProgramInfoItem>();
		DownloadManager.getInstance().registerListener(this);
		mCheckedMap = new HashMap<Integer, Boolean>();
	}

	/**
	 * Replaces the list with every download record in the table but does not notify the grid
	 * itself; onDelete follows it with MSG_REFRESH.
	 */
	public void setData() {
		mList = DTableDownloadInfo.getInstance().getAllBean();
	}

	public void release(){
		DownloadManager.getInstance().unregisterListener(this);
	}
	
	/**
	 * Cached per cell. mBean is rebound on every getView, so onClick acts on the item the cell
	 * currently shows.
	 */
	private class ViewHolder {
		public BeanTableProgramInfoItem mBean;
		public RelativeLayout mProgressContainer;
		public ImageView mImage;
		public ImageView mImageProgress;
		public TextView mProgram;
		public TextView mProgress;
		LinearLayout  ll;
	};

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View grid;
		final ViewHolder holder;
		// Seeds a false flag so that unboxing mCheckedMap.get(position) later in this method never
		// meets null.
		if(mCheckedMap.get(position)==null){
			mCheckedMap.put(position, false);
		}
		if (convertView == null) {
			holder = new ViewHolder();
			grid = mInflater.inflate(R.layout.medialibrary_item_coke, null);
			holder.mProgressContainer = (RelativeLayout) grid.findViewById(R.id.medialib_movie_fg_container);
			holder.mImage = (ImageView) grid.findViewById(R.id.medialib_movie_image);
			holder.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.mImageProgress = (ImageView) grid.findViewById(R.id.medialib_status_image);
			holder.mImageProgress.setScaleType(ImageView.ScaleType.CENTER);
			holder.mProgram = (TextView) grid.findViewById(R.id.medialib_movie_name);
			holder.mProgress = (TextView) grid.findViewById(R.id.medialib_download_progress);
			holder.ll = (LinearLayout) grid.findViewById(R.id.ll);
			grid.setTag(holder);
		} else {
			grid = convertView;
			holder = (ViewHolder) grid.getTag();
		}

		BeanTableProgramInfoItem item = mList.get(position);

		// Resets a recycled image to the default logo before the poster loads, so the previous
		// item's poster does not linger.
		holder.mImage.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.common_default_channel_logo));

		holder.mBean = item;
		holder.mProgram.setText(holder.mBean.getTitleName());
		holder.mProgram.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_3));
		// Percent done is progress divided by file size in float, times 100, truncated to int: 250
		// of 1000 gives 0.25 * 100 = 25, shown as "25%".
		holder.mProgress.setText(new StringBuilder(String.valueOf((int) (((float)holder.mBean.getProgressSize() / holder.mBean.getFileSize()) * 100))).append("%").toString());
		holder.mProgress.setTextColor(SkinManager.getManager().getColor(R.color.color_pic_txt_2));
		ImageLoader.loadBitmap(holder.mImage, holder.mBean.getPosterUrl().getDefaultUrl(), 0, 0);

		IDownloadTask task = DownloadManager.getInstance().getTaskByBean(holder.mBean);
		if (null != task) {
			// The task state picks the icon. "progress" shows the play button with another text
			// color, "wait" and "error" get their own icons, and any other state shows the pause
			// button.
			if (task.getInstance().getTaskStatus().equals("progress")) { // 暂停
				holder.mImageProgress.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.ml_button_play));
				holder.mProgress.setTextColor(SkinManager.getManager().getColor(R.color.color_pic_txt_3));
			} else if (task.getInstance().getTaskStatus().equals("wait")) { // 等待
				holder.mImageProgress.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.ml_button_wait));
			} else if (task.getInstance().getTaskStatus().equals("error")) { // 出错
				holder.mImageProgress.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.ml_button_error));
			} else { // 播放
				holder.mImageProgress.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.ml_button_pause));
			}
		}
		
		// Finished downloads hide the whole progress overlay.
		if (holder.mBean.getBeanStatus().equals("statusFinish")) { //下载完成
			holder.mProgressContainer.setVisibility(View.INVISIBLE);
		} else {
			holder.mProgressContainer.setVisibility(View.VISIBLE);
		}
		// Checked cells get the focus color and a yellow poster frame; unchecked cells get a
		// transparent background and a white frame.
		if(mCheckedMap.get(position)){
			grid.setBackgroundColor(SkinManager.getManager().getColor(R.color.select_focus));
			holder.mImage.setBackgroundColor(0xffffd306);
		}else{
			grid.setBackgroundColor(0x00000000);
			holder.mImage.setBackgroundColor(0xffffffff);
		}
		// The listener is chosen at bind time, so a change of mEditFlag takes effect only at the
		// next redraw. The inner check stops an edit listener still bound from toggling once edit
		// mode is off.
		if(mEditFlag){
			final int key = position;
			holder.mImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mEditFlag){
						if(mCheckedMap.get(key)){
							mCheckedMap.put(key, false);
						}
						else{
							mCheckedMap.put(key, true);
						}
					}
					notifyDataSetChanged();
				}
			});
		}
		else{
			// Stores the holder on the image so onClick can recover the bean from the clicked
			// view.
			holder.mImage.setTag(holder);
			holder.mImage.setOnClickListener(this);
		}
		return grid;
	}

	@Override
	public void onStart(IDownloadTask bean) {
		// Start, wait, progress, finish and stop events each post MSG_REFRESH and leave the redraw
		// to whoever owns the handler.
		if(msgHandler!=null){
			msgHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	@Override
	public void onWait(IDownloadTask bean) {
		if(msgHandler!=null){
			msgHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	@Override
	public void onProgress(IDownloadTask bean, int progress) {
		// Posted on every progress report, so the handler gets one message per report.
		if(msgHandler!=null){
			msgHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	@Override
	public void onFinish(IDownloadTask bean) {
		if(msgHandler!=null){
			msgHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	@Override
	public void onError(IDownloadTask bean, int errorCode, String message) {
	}

	@Override
	public void onStop(IDownloadTask bean) {
		if(msgHandler!=null){
			msgHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}

	@Override
	public void onClick(View v) {
		// Acts only outside edit mode; in edit mode the image carries its own toggle listener
		// instead.
		if(!mEditFlag){
			Log.v("123", "onClick");
			ViewHolder viewHolder = (ViewHolder) v.getTag();
			IDownloadTask task = DownloadManager.getInstance().getTaskByBean(viewHolder.mBean);
			if (null != task) {
				// A finished task plays only if its bean is also marked "statusFinish".
				if (task.getInstance().getTaskStatus().equals("finish")) {
					if (viewHolder.mBean.getBeanStatus().equals("statusFinish")) {
						// Playback state is prepared before the player starts: the bean is cached
						// in DataManager, and PlayDTO is reset and set to local playback.
						DataManager.getInstance().setCacheData(viewHolder.mBean);
						PlayDTO.getInstance().reset();
						PlayDTO.getInstance().setType(PlayDTO.TYPE_LOCAL);
						Intent intent = new Intent("com.torsazo.sanping.dalian.LOCALPLAYER"); // 本地回放
						// The activity is started from the application context, which is not an
						// Activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						AppApplication.getInstance().startActivity(intent);
					}
				} else if (task.getInstance().getTaskStatus().equals("idle")) { // 重新下载
					// An idle task is inserted into the manager again before startTask is called
					// for the same bean.
					DownloadManager.getInstance().insertTask(viewHolder.mBean);
					DownloadManager.getInstance().startTask(viewHolder.mBean);
				} else { // 停止
					// Any other state, such as running or waiting, stops the task.
					DownloadManager.getInstance().stopTask(viewHolder.mBean);
				}
			} else { // 如果已经下载完成
				// With no task at all, a bean marked finished still plays locally.
				if (viewHolder.mBean.getBeanStatus().equals("statusFinish")) {
					DataManager.getInstance().setCacheData(viewHolder.mBean);
					PlayDTO.getInstance().reset();
					PlayDTO.getInstance().setType(PlayDTO.TYPE_LOCAL);
					Intent intent = new Intent("com.torsazo.sanping.dalian.LOCALPLAYER"); // 本地回放
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AppApplication.getInstance().startActivity(intent);
				}
			}
		}
	}
	
	public void clearCheckFlag(){
		// Only the values of existing keys are overwritten. HashMap does not count that as a
		// structural change, so putting while iterating does not throw
		// ConcurrentModificationException, and the key count stays the same.
		for (Iterator<Map.Entry<Integer, Boolean>> it = mCheckedMap.entrySet().iterator();it.hasNext();) {   
		    Map.Entry<Integer, Boolean> entry = it.next(); 
		    Integer key = entry.getKey();
		    
		    mCheckedMap.put(key, false);
		}  
	}
	
	/**
	 * Collects the beans at checked positions, counting missing flags as unchecked, and passes
	 * them to DownloadManager in one call. The adapter's own list is reloaded only when onDelete
	 * runs.
	 */
	public void deleteSelect(){
		List<BeanTableProgramInfoItem> lstReturn = new ArrayList<BeanTableProgramInfoItem>();
		for(int i  = 0;i<mList.size();i++){
			if(mCheckedMap.get(i)!=null&&mCheckedMap.get(i)){
				lstReturn.add(mList.get(i));
			}
		}
		DownloadManager.getInstance().deleteTask(lstReturn);
	}
	
	public void setEdit(boolean flag){
		// Cells pick up the new mode only at the next redraw, because listeners are bound in
		// getView.
		mEditFlag = flag;
	}

	@Override
	public void onDelete() {
		// Reloads the list before posting the refresh so the redraw reads the current table
		// contents.
		setData();
		
		if(msgHandler!=null){
			msgHandler.sendEmptyMessage(MSG_REFRESH);
		}
	}
}
