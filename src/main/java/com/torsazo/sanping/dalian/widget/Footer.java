/*
 * Wires the five bottom menu buttons found in the given activity's layout, shows the button
 * matching the index as selected, and starts the matching screen on a click. Each screen is opened
 * through an action string. For live, on-demand and search, the action picks a deeper screen when
 * ActivityTaskManager already holds that activity. setSkin repaints the buttons and the bar from
 * SkinManager for the index passed to the constructor.
 */
package com.torsazo.sanping.dalian.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.activity.EPGActivity;
import com.torsazo.sanping.dalian.ui.activity.SearchResultActivity;
import com.torsazo.sanping.dalian.ui.activity.VodDetailActivity;
import com.torsazo.sanping.dalian.ui.activity.VodSubActivity;

public class Footer implements View.OnClickListener {

	/**
	 * Menu indexes run from 1 to 5. setFocus highlights nothing for any other value.
	 */
	public static final int MENU_HOME = 1;
	public static final int MENU_LIVE = 2;
	public static final int MENU_VOD = 3;
	public static final int MENU_SEARCH = 4;
	public static final int MENU_MEDIA = 5;

	private int index = MENU_HOME;
	private Activity mActivity;
	private ImageButton btnMenuHome,btnMenuLive,btnMenuVod,btnMenuSearch,btnMenuMedia;
	private LinearLayout ll;
	public Footer(int index, Activity activity){
		mActivity = activity;
		// The buttons must be looked up before setFocus paints them.
		initView();
		this.index = index;
		setFocus(index);
	}

	private void initView(){
		btnMenuHome = (ImageButton) mActivity.findViewById(R.id.btnMenuHome);
		btnMenuLive = (ImageButton) mActivity.findViewById(R.id.btnMenuLive);
		btnMenuVod = (ImageButton) mActivity.findViewById(R.id.btnMenuVod);
		btnMenuSearch = (ImageButton) mActivity.findViewById(R.id.btnMenuSearch);
		btnMenuMedia = (ImageButton) mActivity.findViewById(R.id.btnMenuMedia);
		ll = (LinearLayout) mActivity.findViewById(R.id.footer);

		btnMenuHome.setOnClickListener(this);
		btnMenuLive.setOnClickListener(this);
		btnMenuVod.setOnClickListener(this);
		btnMenuSearch.setOnClickListener(this);
		btnMenuMedia.setOnClickListener(this);
	}

	public void onClick(View v) {
		// This flag is set on every click, including the ignored media click, before any screen is
		// started.
		DataManager.getInstance().setCacheData("onFooterClick","true");
		Intent intent = null;
		if(v.getId() == btnMenuHome.getId()){
			intent = new Intent("com.torsazo.sanping.dalian.HOME");
		}else if(v.getId() == btnMenuLive.getId()){
			// Returns to the EPG screen if it is already in the task list; otherwise opens live.
			if (ActivityTaskManager.getInstance().containsName(EPGActivity.class.getName()))
				intent = new Intent("com.torsazo.sanping.dalian.EPG");
			else
				intent = new Intent("com.torsazo.sanping.dalian.LIVE");
		}else if(v.getId() == btnMenuVod.getId()){
			// The detail screen takes precedence over the sub list, which takes precedence over
			// the main on-demand screen.
			if (ActivityTaskManager.getInstance().containsName(VodDetailActivity.class.getName()))
				intent = new Intent("com.torsazo.sanping.dalian.VODDETAIL");
			else if(ActivityTaskManager.getInstance().containsName(VodSubActivity.class.getName()))
				intent = new Intent("com.torsazo.sanping.dalian.VODSUB");
			else
				intent = new Intent("com.torsazo.sanping.dalian.VOD");
		}else if(v.getId() == btnMenuSearch.getId()){
			if (ActivityTaskManager.getInstance().containsName(SearchResultActivity.class.getName()))
				intent = new Intent("com.torsazo.sanping.dalian.SEARCHRESULT");
			else
				intent = new Intent("com.torsazo.sanping.dalian.SEARCH");
		}else if(v.getId() == btnMenuMedia.getId())
		{
      // Only media is ignored when it is the current menu. The other buttons start their screen
      // again even from their own page.
      if(MENU_MEDIA == index){
        return;
      }
			intent = new Intent("com.torsazo.sanping.dalian.MEDIA");
		}

		// Starting an activity from the application context rather than from an activity requires
		// the new-task flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mActivity.getApplicationContext().startActivity(intent);
	}

	private void setFocus(int index){
		// Every button and the bar get their normal drawable first. Then only the selected button
		// is swapped to its highlighted drawable, so a repaint never leaves two buttons selected.
		btnMenuHome.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_bannerbutton_home_1));
		btnMenuLive.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_live_1));
		btnMenuVod.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_ondemand_1));
		btnMenuSearch.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_search_1));
		btnMenuMedia.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_media_library_1));
		ll.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_bottombanner_bg));
		switch(index){
			case MENU_HOME:
				btnMenuHome.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_bannerbutton_home_2));
				break;
			case MENU_LIVE:
				btnMenuLive.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_live_2));
				break;
			case MENU_VOD:
				btnMenuVod.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_ondemand_2));
				break;
			case MENU_SEARCH:
				btnMenuSearch.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_search_2));
				break;
			case MENU_MEDIA:
				btnMenuMedia.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_media_library_2));
				break;
		}
	}

	public ImageButton getBtnMenuHome() {
		return btnMenuHome;
	}

	/**
	 * This replaces the field only. No click listener is set on the new button, and onClick
	 * compares clicks against its id.
	 */
	public void setBtnMenuHome(ImageButton btnMenuHome) {
		this.btnMenuHome = btnMenuHome;
	}

	public ImageButton getBtnMenuLive() {
		return btnMenuLive;
	}

	public void setBtnMenuLive(ImageButton btnMenuLive) {
		this.btnMenuLive = btnMenuLive;
	}

	public ImageButton getBtnMenuVod() {
		return btnMenuVod;
	}

	public void setBtnMenuVod(ImageButton btnMenuVod) {
		this.btnMenuVod = btnMenuVod;
	}

	public ImageButton getBtnMenuSearch() {
		return btnMenuSearch;
	}

	public void setBtnMenuSearch(ImageButton btnMenuSearch) {
		this.btnMenuSearch = btnMenuSearch;
	}

	public ImageButton getBtnMenuMedia() {
		return btnMenuMedia;
	}

	public void setBtnMenuMedia(ImageButton btnMenuMedia) {
		this.btnMenuMedia = btnMenuMedia;
	}
	
	
	public void setSkin()
	{
		// Uses the index from the constructor, the only place the index is set.
		setFocus(index);
	}
}
