/*
 * Shows the phone's photos, videos and music in three grids behind a tab row, with one grid
 * visible at a time. PhotoScanTask fills mImagePaths in the background. Its callback,
 * notifyUpdate, builds the photo adapter and places the list in the DataManager cache. Videos come
 * from MediaVideoGridCokeAdapter, which is given mHandler so it can post refreshes. Music is
 * queried from MediaStore the first time its tab opens, which also starts a HostDiscoveryService
 * so a tapped track can be offered through DMRListDialog. An HttpServer on port 9876 serves the
 * photo root from onCreate until onDestroy stops it, along with the discovery service and the
 * cache entry.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsazo.dlna.dataItem.ContentNode;
import com.torsazo.dlna.dataItem.ContentTree;
import com.torsazo.dlna.dataItem.DetailItem;
import com.torsazo.dlna.dataItem.DeviceList;
import com.torsazo.dlna.server.HostDiscoveryService;
import com.torsazo.ivideo.commom.FileUtil;
import com.torsazo.ivideo.commom.HttpServer;
import com.torsazo.ivideo.commom.PhoneFileSystem;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.core.PhotoScanTask;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.BaseSlidingMenuActivity;
import com.torsazo.sanping.dalian.ui.adpter.MediaMusicGridAdapter;
import com.torsazo.sanping.dalian.ui.adpter.MediaPhotoGridAdapter;
import com.torsazo.sanping.dalian.ui.adpter.MediaVideoGridCokeAdapter;
import com.torsazo.sanping.dalian.ui.bean.VideoInfo;
import com.torsazo.sanping.dalian.widget.DMRListDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaActivity extends BaseSlidingMenuActivity implements PhotoScanTask.OnPhotoScanListener {

	/**
	 * The field is static, so it is shared by every instance. It is set to false just before the
	 * photo viewer or DMRListDialog is launched, and set back to true in onResume.
	 */
	private static boolean isFinishOnStop = true;
	private static final int MSG_BASE = 0x70000;
	private static final int MSG_DLNA_DEVICE_REFRESH = MSG_BASE + 1;


	private Button mBtnEdit = null;

	private ImageView mIvVideo;
	private ImageView mIvPhoto;
	private ImageView mIvMusic;

	private LinearLayout mLl = null;
	private LinearLayout mLlTab = null;
	private GridView mGvMediaPhoto = null;
	private GridView mGvMediaMusic = null;
	private GridView mGvMediaVideo = null;
	
	private TextView mTvAllHave = null;
	private TextView mTvPicOrVideo = null;
	private TextView mTvAllCount = null;
	ContentResolver cr;

	private MediaPhotoGridAdapter mPhotoGridAdapter;
	private MediaVideoGridCokeAdapter mVideoGridAdapter;
	private MediaMusicGridAdapter mMusicGridAdapter;
	
	/**
	 * This is the adapter that the video grid actually uses. It is created on the first visit to
	 * the video tab and reused afterwards.
	 */
	private MediaVideoGridCokeAdapter mGridCokeAdapter;
	
	/**
	 * mImagePaths is handed to PhotoScanTask, and notifyUpdate reads its size once the scan is
	 * done, so the scan is expected to fill this same list object. The photo adapter and the
	 * "imagePaths" cache entry also hold it, so it must not be replaced with a new list.
	 */
	private List<Integer> mImageIDs = new ArrayList<Integer>();
	private List<String> mImagePaths = new ArrayList<String>();
	
	private String root = "";
	private ArrayList<VideoInfo> mVideoList = new ArrayList<VideoInfo>();
	/**
	 * Filled once by scanMusics on the first visit to the music tab and then given to the music
	 * adapter; it is not scanned again.
	 */
	private ArrayList<VideoInfo> mAudioList = new ArrayList<VideoInfo>();	
	
	private boolean isEdit = false;
	/**
	 * Tells setSkin which tab to restore: true means photos and false means videos. The music tab
	 * also sets it to false, so a skin change while music is shown switches to the video tab.
	 */
	private boolean isPhoto = true;
	
	private HttpServer mHttpServer;
	private HostDiscoveryService mDiscoveryService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		super.initView(5, R.layout.media);
		// Registers this activity under its class name with ActivityTaskManager.
		ActivityTaskManager.getInstance().putActivity(getClass().getName(), this);
		cr = getContentResolver();
		// init must come first, because setSkin uses the views it finds and calls the photo tab
		// handler. scanPhotos comes after both, so the grid exists when notifyUpdate runs.
		init();
		setSkin();
		scanPhotos();

		root = PhoneFileSystem.getPath(Environment.DIRECTORY_DCIM);
		if(root==null)root = PhoneFileSystem.PHONE_PHOTOS_PATH;//如果SDcard里没有DCIM，就建一个新的
		// The directory is created if it is missing before the server is built. If the HttpServer
		// constructor throws IOException, the exception is swallowed and mHttpServer stays null,
		// which onDestroy checks for.
		File wwwroot = new File(root);
		try {
			if(wwwroot != null && !wwwroot.exists()) wwwroot.mkdirs();
			mHttpServer = new HttpServer(9876, wwwroot);
		} catch (IOException e) {
			
		}
	}
	
	private void scanPhotos() {
		PhotoScanTask task = new PhotoScanTask(this.mImagePaths);
		task.setListener(this);
		// The scan starts from the DCIM path given by FileUtil, and its results arrive through
		// notifyUpdate.
		task.execute(FileUtil.getSdcardPath(Environment.DIRECTORY_DCIM));
	}

	private void scanMusics() {
		// For each audio row, a VideoInfo is filled with path, MIME type, title, duration and id.
		// A thumbnail row whose VIDEO_ID equals that id is then looked up, and thumbPath is set
		// only when that query returns a row.
		String[] COLUMNS={MediaStore.Audio.Media.DATA,MediaStore.Audio.Media._ID,MediaStore.Audio.Media.TITLE,MediaStore.Audio.Media.MIME_TYPE,MediaStore.Audio.Media.DURATION};
		String[] THUMB_COLUMNS={MediaStore.Video.Thumbnails.DATA,MediaStore.Video.Thumbnails.VIDEO_ID};
		// managedQuery ties the cursor to the activity's lifecycle, which is why it is not closed
		// here.
		Cursor cursor=this.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null, null);
		while(cursor.moveToNext()){
			VideoInfo v=new VideoInfo();
			v.filePath=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			v.mimeType=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE));
			v.title=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
			v.duration=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
			int id=cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
			v.id=id;
			String selection = (MediaStore.Video.Thumbnails.VIDEO_ID+"=?");
			String[] selectArgs = {v.id+""};
			Cursor thumb = this.managedQuery(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, THUMB_COLUMNS, selection, selectArgs, null);
			if(thumb.moveToFirst()){
				v.thumbPath=cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
			mAudioList.add(v);
		}

	}
	
	private void init(){
	
		mTvAllHave = (TextView) findViewById(R.id.tvAllHave);
		
		mLl = (LinearLayout) findViewById(R.id.ll);
		mLlTab = (LinearLayout) findViewById(R.id.llTab);
		mGvMediaPhoto = (GridView) findViewById(R.id.gvMediaPhoto);
		// Opens MediaPhotosActivity with the tapped path and its position. The position is valid
		// for mImagePaths because the photo adapter is backed by that same list.
		mGvMediaPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MediaActivity.this,
						MediaPhotosActivity.class);
				intent.putExtra("path", mImagePaths.get(arg2));
				intent.putExtra("pathIndex", arg2);
				isFinishOnStop = false;
				startActivity(intent);
			}
		});
		mGvMediaPhoto.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image decoding is switched off while the grid is moving and switched back on
				// once it rests.
				switch (scrollState) {
				// 当屏幕滚动停止时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (mPhotoGridAdapter != null) {
						mPhotoGridAdapter.setLoadImage(true);
					}
					break;
				// 但用户正在滚动或者惯性滑翔中
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (mPhotoGridAdapter != null) {
						mPhotoGridAdapter.setLoadImage(false);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int first_item,
					int visible_item_count, int total_item_count) {
				// Paging happens when the last loaded item becomes visible and more paths remain:
				// the adapter count grows by 20, capped at the list size. For example, with 55
				// paths and 40 loaded, 40 + 20 = 60 is more than 55, so the count becomes 55.
				// After that the loaded total equals the list size and this branch no longer runs.
				if (first_item + visible_item_count == total_item_count
						&& total_item_count < mImagePaths.size() && mPhotoGridAdapter != null) {
					int total_item_final = 0;
					if (total_item_count + 20 > mImagePaths.size()) {
						total_item_final = mImagePaths.size();
					} else {
						total_item_final = total_item_count + 20;
					}
					mPhotoGridAdapter.setCount(total_item_final);
					mPhotoGridAdapter.notifyDataSetChanged();
					
				}
			}
		});
		mGvMediaMusic = (GridView) findViewById(R.id.gvMediaMusic);
		mGvMediaVideo = (GridView) findViewById(R.id.gvMediaVideo);
		mIvVideo = (ImageView)findViewById(R.id.ivMediaVideo);
		mIvPhoto = (ImageView)findViewById(R.id.ivMediaPhoto);
		mIvMusic = (ImageView)findViewById(R.id.ivMediaMusic);
		
		mGvMediaMusic.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tapped track's id builds the key "audio-item-<id>", which is looked up in
				// ContentTree. The DetailItem singleton is cleared and given that node's item, and
				// then DMRListDialog is opened.
				VideoInfo v=(VideoInfo) ((Adapter) arg0.getAdapter()).getItem(arg2);
				String uri = "audio-item-" + v.id;
				ContentNode cn = ContentTree.getNode(uri);
				DetailItem.GetDetailItem().ClearDetailItem();
				DetailItem.GetDetailItem().SetItem(cn.getItem());
				Intent intent = new Intent();
				intent.setClass(MediaActivity.this, DMRListDialog.class);
				isFinishOnStop = false;
				startActivity(intent);
			}
		});
		mTvAllCount = (TextView) findViewById(R.id.tvAllCount);
		
		
		mTvPicOrVideo = (TextView) findViewById(R.id.tvPicOrVideo);
		mBtnEdit = (Button) findViewById(R.id.btnEdit);
		
		
	}
	
	/**
	 * All three grids are hidden and then only the photo grid is shown. The edit button is hidden
	 * because editing applies only to the video tab. If the scan is still running, notifyUpdate
	 * rewrites the count when it finishes while this tab is active.
	 */
	public void onIvPhotoCilck(View v){
		isPhoto = true;
		mGvMediaMusic.setVisibility(View.GONE);
		mGvMediaPhoto.setVisibility(View.GONE);
		mGvMediaVideo.setVisibility(View.GONE);
		mGvMediaPhoto.setVisibility(View.VISIBLE);
		mIvPhoto.setImageDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.ml_buttonpic_pic_2));
		mIvVideo.setImageDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.ml_buttonpic_video_1));
		mIvMusic.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.music));
		mIvVideo.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_right_1));
		mIvPhoto.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_left_2));
		
		mTvPicOrVideo.setText(getString(R.string.pics));
		mBtnEdit.setVisibility(View.INVISIBLE);
	
			mTvAllCount.setText(new StringBuilder().append(mImagePaths.size()).toString());
	}
	public void onIvVideoClick(View v){
		isPhoto = false;
		mGvMediaMusic.setVisibility(View.GONE);
		mGvMediaPhoto.setVisibility(View.GONE);
		mGvMediaVideo.setVisibility(View.GONE);
		mBtnEdit.setVisibility(View.VISIBLE);
		mTvPicOrVideo.setText(getString(R.string.videos));
		mGvMediaVideo.setVisibility(View.VISIBLE);
		mIvPhoto.setImageDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.ml_buttonpic_pic_1));
		mIvVideo.setImageDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.ml_buttonpic_video_2));
		mIvMusic.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.music));
		mIvVideo.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_right_2));
		mIvPhoto.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_left_1));
		// The adapter is built and loaded only on the first visit; later visits keep it and rely
		// on onResume to reload it.
		if(null == mGridCokeAdapter){
			mGridCokeAdapter = new MediaVideoGridCokeAdapter(this);
			mGridCokeAdapter.setMsgHandler(mHandler);
			mGridCokeAdapter.setData();
			mGvMediaVideo.setAdapter(mGridCokeAdapter);
			
			mGridCokeAdapter.notifyDataSetChanged();
		}
	   mTvAllCount.setText(new StringBuilder().append(mGridCokeAdapter.getCount()).toString());
	}

	public void onIvMusicClick(View v){
		isPhoto = false;
		mGvMediaPhoto.setVisibility(View.GONE);
		mGvMediaVideo.setVisibility(View.GONE);
		mGvMediaMusic.setVisibility(View.VISIBLE);
		mBtnEdit.setVisibility(View.INVISIBLE);
		mTvPicOrVideo.setText(getString(com.torsazo.dlna.R.string.musics));
		mIvPhoto.setImageDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.ml_buttonpic_pic_1));
		mIvVideo.setImageDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.ml_buttonpic_video_1));
		mIvMusic.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.media_music));
		mIvVideo.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_right_1));
		mIvPhoto.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.search_bg_classificatytitle_left_1));
		// On the first visit, scanMusics queries MediaStore on the calling thread before the
		// adapter and discovery service are created. Later visits show the list that was already
		// loaded.
		if(null == mMusicGridAdapter){
			scanMusics();
			mMusicGridAdapter = new MediaMusicGridAdapter(this, mAudioList);
			mGvMediaMusic.setAdapter(mMusicGridAdapter);
			// the phone's media server (content tree and UPnP binder) that a tap on a track plays from
			mDiscoveryService = new HostDiscoveryService();
			mDiscoveryService.InitDLNAModel(this);
		}
		mTvAllCount.setText(new StringBuilder().append(mAudioList.size()).toString());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Video data is reloaded only when the video grid is the visible tab as the screen returns
		// to the foreground.
		if (mGridCokeAdapter != null && mGvMediaVideo.getVisibility() == View.VISIBLE) {
			mGridCokeAdapter.setData();
			mGridCokeAdapter.notifyDataSetChanged();
			mTvAllCount.setText(new StringBuilder().append(mGridCokeAdapter.getCount()).toString());
		}
		// Set back to true here so that a launch from this screen, which sets it to false, does
		// not carry over after the screen returns.
		isFinishOnStop = true;
	}


	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Teardown stops the server and detaches mHandler from the video adapter. It releases DLNA
		// devices and the discovery service only if the music tab was ever opened, and finally
		// drops the cached image paths.
		if(mHttpServer != null) {
			mHttpServer.stop();
			mHttpServer = null;
		}
		if(mGridCokeAdapter != null) {
			mGridCokeAdapter.setMsgHandler(null);
		}
		if(mDiscoveryService != null) {
			DeviceList.GetDevice().ReleseDevice();
			mDiscoveryService.Relese();
		}
		DataManager.getInstance().removeCacheData("imagePaths");
	}

	@Override
	public void notifyUpdate() {
		hideProgressBar(true);
		// The full path list is published under "imagePaths" so other screens can read it from
		// DataManager until onDestroy removes it.
		DataManager.getInstance().setCacheData("imagePaths", mImagePaths);
		if(isPhoto)mTvAllCount.setText( new StringBuilder().append(mImagePaths.size()).toString());

		if (mPhotoGridAdapter == null){
			mPhotoGridAdapter = new MediaPhotoGridAdapter(this, mImagePaths);
			mGvMediaPhoto.setAdapter(mPhotoGridAdapter);
		} else {
			// Once the adapter exists, a plain refresh happens only while there are 20 paths or
			// fewer. Larger lists are revealed 20 at a time by the scroll listener.
			if (mImagePaths.size() <= 20){
				mPhotoGridAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Message code 16777216 arrives through mHandler, which the video adapter holds; it
		// redraws the video grid and updates the count.
		case 16777216:
			if (mGridCokeAdapter != null) {
				mGridCokeAdapter.notifyDataSetChanged();
				mTvAllCount.setText(new StringBuilder().append(mGridCokeAdapter.getCount()).toString());
			}
			break;
		}
	}
	//删除模式
	public void onBtnEditClick(View v){
		// The button toggles on its caption. The edit caption enters select mode with all check
		// flags cleared. Any other caption deletes the selected videos, leaves select mode, clears
		// the flags and updates the count. This relies on mGridCokeAdapter, which exists once the
		// video tab has been opened.
		String caption = mBtnEdit.getText().toString();
		String strEdit = getResources().getString(R.string.vfEdit);
		String strDone = getResources().getString(R.string.vfDel);
		if (caption.equals(strEdit)){
			mBtnEdit.setText(strDone);
			mGridCokeAdapter.clearCheckFlag();
			mGridCokeAdapter.setEdit(true);
			isEdit = true;
			mGridCokeAdapter.notifyDataSetChanged();
			
		} else {
			mGridCokeAdapter.deleteSelect();
			mBtnEdit.setText(strEdit);
			mGridCokeAdapter.setEdit(false);
			isEdit = false;
			mGridCokeAdapter.clearCheckFlag();
			mGridCokeAdapter.notifyDataSetChanged();
			mTvAllCount.setText(new StringBuilder().append(mGridCokeAdapter.getCount()).toString());
		}
	}
	/**
	 * Applies skin colours and drawables to the fixed views, then re-runs the current tab's
	 * handler so the tab images and count match the new skin.
	 */
	private void setSkin() {
		
		mBtnEdit.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.commen_button_lockscreen));
		mBtnEdit.setTextColor(SkinManager.getManager().getColor(R.color.color_button_txt_4));
		mTvAllHave.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		mTvPicOrVideo.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_1));
		
		mTvAllCount.setTextColor(SkinManager.getManager().getColor(R.color.color_bg_txt_5));
		
		mLl.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		findViewById(R.id.RelativeLayout1).setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		findViewById(R.id.tvLine).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.live_line_leftright_1));
		mGvMediaPhoto.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		mGvMediaVideo.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
		
		if (isPhoto) this.onIvPhotoCilck(null);
		else this.onIvVideoClick(null);
		
		if (mPhotoGridAdapter != null) {
			mPhotoGridAdapter.notifyDataSetChanged();
		}
		
		if (mVideoGridAdapter != null) {
			mVideoGridAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * On a skin change the base class handles it first, and then every skinned view here is
	 * reapplied.
	 */
	@Override
	public void onSkinChanged(Context context) {
		super.onSkinChanged(context);
		setSkin();
	}

}
