/*
 * Search screen that shows a grid of hot keywords and hands any chosen keyword to a separate
 * search-result activity. onCreate wires the buttons and asks DataManager for hot keywords, and
 * onDataSaveCompletion builds the keyword grid once that DHotSearchInfo data is saved. Typed text,
 * a grid tap, a speech-recognizer result or a "searchKey" cache entry found in onResume all set
 * selectedKeyword and then call searchResult. setSkin applies the current skin's drawables and
 * colours at creation and again on each skin change.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanHotKeyword;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.beans.BeanVod;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DHotSearchInfo;
import com.torsazo.ivideo.datacore.datastructure.DSearch;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.BaseSlidingMenuActivity;
import com.torsazo.sanping.dalian.ui.adpter.SearchHotKeywordAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on category column views itself and receives DataManager load callbacks through
 * OnDataManagerListener.
 */
public class SearchActivity extends BaseSlidingMenuActivity implements View.OnClickListener, OnDataManagerListener {

	private TextView mTextSearchCond;
	private TextView[] mSearchColumn;
	private LinearLayout mLl;
	
	private GridView mGridViewKeyWords;
    private SearchHotKeywordAdapter adpView;
	private Button mBtnBack;
	private ImageView mIvVioce;
	private Button mBtnSearch;
	
	private LinearLayout mSearchKeyWordsLinear;
	private LinearLayout mSearchResultColumnLinear;
	private LinearLayout mSearchResultsLinear;	
	/**
	 * Keyword most recently chosen by any input path; read by searchResult and
	 * searchProgramInfoList.
	 */
	private String selectedKeyword;
	/**
	 * Id of the highlighted column view; it starts at 0, so the first click on an in-range id
	 * passes the inequality check in onClick.
	 */
	private int mCurrentColumnSelected;	
	
	private RelativeLayout rlInput;
	
	/**
	 * Sent as the "end" bound of a search request, so a request asks for results 0 through 100.
	 */
	private String search_vod_result_num_default = "100";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.activity_main);
	    
	    super.initView(4, R.layout.search);		    
	    
		// Registers this activity with the task manager under its class name.
		ActivityTaskManager.getInstance().putActivity(this.getClass().getName(), this);
		
		rlInput = (RelativeLayout) findViewById(R.id.rlInput);
		mLl = (LinearLayout) findViewById(R.id.ll);
		mTextSearchCond = (TextView) findViewById(R.id.search_txt_cond);
		
		mBtnBack = (Button) findViewById(R.id.btnBack);
		// The back button stays on this screen: it clears the input and requests the hot keywords
		// again.
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initHotSearchInfofoList();
			}
		});
		
		mBtnSearch = (Button) findViewById(R.id.search_btn);
		mBtnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedKeyword = mTextSearchCond.getText().toString();
				// Blank or whitespace-only input is ignored; otherwise the trimmed text is
				// searched, so "  news " becomes "news".
				if(selectedKeyword != null && !selectedKeyword.trim().equals("")){
				    selectedKeyword = selectedKeyword.trim();
					searchResult();
				}
			}
		});
		
		mIvVioce = (ImageView) findViewById(R.id.ivVoice);
		mIvVioce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Voice input runs in another activity started by its action string.
				Intent i = new Intent("com.torsazo.ivideo.dialog.Voice");
				startActivity(i);
			}
		});

		mSearchKeyWordsLinear = (LinearLayout) findViewById(R.id.search_linear_keywords);
		mSearchResultColumnLinear = (LinearLayout) findViewById(R.id.search_catogery_linner);
		mSearchResultsLinear = (LinearLayout) findViewById(R.id.search_results);

		initHotSearchInfofoList();
		
		setSkin();
	}	

	@Override
	protected void onPause() {
	    super.onPause();
	  }
	
	@Override
	protected void onResume() {
	    super.onResume();
	    
        // Another screen can leave a keyword list under "searchKey"; its first entry is searched
        // and the entry is removed, so a later resume does not repeat the search.
        if(DataManager.getInstance().getCacheData("searchKey")!=null){
        	ArrayList<String> strs = (ArrayList<String>) DataManager.getInstance().getCacheData("searchKey");
    	    mTextSearchCond.setText(strs.get(0));
            selectedKeyword = mTextSearchCond.getText().toString();
            DataManager.getInstance().removeCacheData("searchKey");	        	
            searchResult();
        }
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}
	
	/**
	 * Clears the input and asks for 12 hot keywords; the reply is handled in onDataSaveCompletion,
	 * which builds the grid.
	 */
	private void initHotSearchInfofoList() {
	        mTextSearchCond.setText("");
	        // Hot keywords
	        JSONObject vars = new JSONObject();
	        try {
		        vars.put("count", "12");
	        } catch (JSONException e) {
		        e.printStackTrace();
	        }
	        DataManager.getInstance().setData(this, "getHotSearchInfo", DHotSearchInfo.class, vars);
	}

	  
	public void checkCurrentView() {
		
	}
	
	/**
	 * Builds a search request for the keyword within the category given by subId, asking for
	 * results from 0 to search_vod_result_num_default, with DSearch as the result class.
	 */
	private void searchProgramInfoList(String keyword, String subId) {
		JSONObject vars = new JSONObject();
		try {
			vars.put("keyword", keyword);
			vars.put("start", "0");
			vars.put("end", search_vod_result_num_default);
			vars.put("rootType", "2");
			vars.put("subId", subId);
			vars.put("columnSize", "");
		    vars.put("type", "0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DataManager.getInstance().setData(this, "search", DSearch.class, vars);
	}
	
	@Override
	public void onClick(View v) {
		// A click on the column that is already selected does nothing, so the same request is not
		// sent twice.
		if (mCurrentColumnSelected != v.getId()) {
			// Only column views whose ids lie in this range are handled
			if (v.getId() >= 52224 && v.getId() < 56576) {
				clearCloumnBtnSelected();
				((TextView) v).setBackgroundResource(R.drawable.bg_selected_column);
				mCurrentColumnSelected = v.getId();
				// The column view's tag carries the category code that is sent as subId.
				String genre_code = (String) v.getTag();
				searchProgramInfoList(selectedKeyword, genre_code);
			}
		}
	}
	
	private void clearCloumnBtnSelected() {
		for (int i = 0; i < mSearchColumn.length; i++) {
			mSearchColumn[i].setBackgroundResource(R.color.transparent);
		}
	}
	
	/**
	 * Shows the keyword panel and hides both result panels, then binds the saved hot keyword list
	 * to the grid. It runs on every hot keyword completion, so each reload replaces the adapter.
	 */
	private void initKeywords() {
		mSearchKeyWordsLinear.setVisibility(View.VISIBLE);
		mSearchResultColumnLinear.setVisibility(View.GONE);
		mSearchResultsLinear.setVisibility(View.GONE);
		DHotSearchInfo hotKeywords = DataManager.getInstance().getData(DHotSearchInfo.class);
		List<BeanHotKeyword> listKeywords = hotKeywords.getBean();

			adpView = new SearchHotKeywordAdapter(this, listKeywords);
			mGridViewKeyWords = (GridView) findViewById(R.id.search_grid_keywords);
            // The skin colour is set here as well because the grid is first found after setSkin
            // has already run in onCreate.
            mGridViewKeyWords.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
			mGridViewKeyWords.setAdapter(adpView);
			mGridViewKeyWords.setOnItemClickListener(new KeyWordItemClickListener());
		
	}
	
	/**
	 * Tapping a hot keyword copies it into the input field and opens the results screen.
	 */
	class KeyWordItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {	
			BeanHotKeyword item = (BeanHotKeyword) arg0.getItemAtPosition(arg2);
		    selectedKeyword = item.getKeyword();
		    mTextSearchCond.setText(selectedKeyword);
            searchResult();

		}
		
	}
	
	/**
	 * Passes selectedKeyword as the "selectedKeyword" extra to the activity registered for the
	 * search-result action.
	 */
	private void searchResult(){
        Intent searchResultIntent = new Intent("com.torsazo.sanping.dalian.SEARCHRESULT");
        searchResultIntent.putExtra("selectedKeyword", selectedKeyword);
        startActivity(searchResultIntent);
	}

	/**
	 * Opens the VOD detail screen for the tapped item. It first caches the search action under
	 * "backUrl" and caches a BeanProgramInfo holding only the item's program id.
	 */
	class ResultItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			BeanVod item = (BeanVod) arg0.getItemAtPosition(arg2);
			Intent i = new Intent("com.torsazo.sanping.dalian.VODDETAIL");
			DataManager.getInstance().setCacheData("backUrl", "com.torsazo.sanping.dalian.SEARCH");
			
			BeanProgramInfo selectedProgramInfo = new BeanProgramInfo();
			selectedProgramInfo.setProgramID(item.getProgramID());
			DataManager.getInstance().setCacheData(selectedProgramInfo);
			ActivityTaskManager.getInstance().startActivity(SearchActivity.this, i, VodDetailActivity.class.getName());
		}
		
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		// Speech recognizer replies: the first entry of EXTRA_RESULTS is searched. A cancelled
		// result, an empty list or empty text leaves the screen unchanged.
		case 16777217:
			if (resultCode == RESULT_OK) {
				ArrayList<String> rlt = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if (rlt != null && rlt.size() > 0) {
				    mTextSearchCond.setText(rlt.get(0));
                    selectedKeyword = mTextSearchCond.getText().toString();
	                if(selectedKeyword!= null && !selectedKeyword.equals("")){	
				       searchResult();
	                }
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onDataSaveCompletion(Class<?> class1, Object result) {
		// Classes are compared by simple name. Only hot keyword completions are acted on, so other
		// completions fall through.
		if (class1.getSimpleName().equals(DHotSearchInfo.class.getSimpleName())) {
            initKeywords();
			hideProgressBar();
		}  
	}
	
	/**
	 * Load errors are not handled on this screen.
	 */
	@Override
	public void onDataLoaderError(Class<?> arg0, String arg1, Integer arg2, String arg3, String arg4) {
		
	}

	@Override
	public void onDataLoaderCannel(Class<?> arg0, String arg1) {
		
	}
	
    /**
     * Reapplies skin drawables and colours to the input row, the background and the search button.
     * The grid and adapter are checked for null because they exist only after the first hot
     * keyword response.
     */
    private void setSkin() {
    	rlInput.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.search_bg_backinput));
    	mLl.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
        if(mGridViewKeyWords!=null)
            mGridViewKeyWords.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));
    	View tvOther = findViewById(R.id.tvOther);
    	tvOther.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.search_bg_backinput));
        mIvVioce.setImageDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.search_input_voice));
        mTextSearchCond.setHintTextColor(SkinManager.getManager().getColor(R.color.color_input_txt_1));
        mBtnSearch.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
				R.drawable.search_button_search));
        if(adpView!=null)
           adpView.notifyDataSetChanged();
    }
    
    @Override
	public void onSkinChanged(Context context) {
		// The base class handles the change first; this screen's own views are then reskinned.
		super.onSkinChanged(context);
		setSkin();
	}
}
