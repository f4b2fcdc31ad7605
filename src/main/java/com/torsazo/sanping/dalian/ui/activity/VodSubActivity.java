/*
 * Lists the programs of one VOD column in a paged grid, with a category filter panel and three
 * sort buttons. The column comes from the BeanColumnInfoList in the DataManager cache. Category
 * and program lists are requested through PortalManager and arrive in onDataSaveCompletion, which
 * builds the grid adapter from the first page and appends later pages. The start and end fields
 * form the request window: scrolling to the bottom moves it forward by NUMBER, a category or sort
 * change resets it to 0..30, and a failed page moves it back. The cached lists are removed in
 * onDestroy.
 */
package com.torsazo.sanping.dalian.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.PortalManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.beans.BeanColumnInfoList;
import com.torsazo.ivideo.datacore.beans.BeanProgramInfo;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DCategoryInfoList;
import com.torsazo.ivideo.datacore.datastructure.DProgramInfoList;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.ActivityTaskManager;
import com.torsazo.sanping.dalian.ui.BaseSlidingMenuActivity;
import com.torsazo.sanping.dalian.ui.adpter.VodSubGridAdapter;
import com.torsazo.sanping.dalian.widget.VodSubCategory;

import java.util.List;

public class VodSubActivity extends BaseSlidingMenuActivity implements OnDataManagerListener {

    private GridView mGridView;
    private VodSubCategory mVodSubCategory;
    private VodSubGridAdapter mVodSubGridAdapter;

    /**
     * Item range sent with each program request: 0..30 for the first page, then 30..60, 60..90 and
     * so on.
     */
    private int start = 0;
    private int end = 30;
    /**
     * Page size; the literal 30 used when the window is reset equals it.
     */
    private static final int NUMBER = 30;

    private static final int SORT_BY_NEW = 0;
    private static final int SORT_BY_HOT = 3;
    private static final int SORT_BY_COUNT = 3;
    private Button mBtnByNew;
    private Button mBtnByHot;
    private Button mBtnByCount;
    private LinearLayout mLlCategory;
    private ImageView mIvTriangle;
    private BeanColumnInfoList mColumnInfo;
    /**
     * Sent as the sort parameter string with each program request.
     */
    private int mSortType = SORT_BY_NEW;
    /**
     * An empty id requests the column without a category filter.
     */
    private String mCategoryId = "";
    private RelativeLayout mRlSort;
    private RelativeLayout mRlVodSubCategory;
    private View mDividingLine;
    private TextView mTvFilter;
    private LinearLayout mLl;
    /**
     * The activity held as Object so the anonymous listeners can pass it to PortalManager, where
     * `this` would be the listener.
     */
    private Object mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The base class builds its layout before mHeader is used below.
        super.initView(3, R.layout.vod_sub);

        // Registers this instance with ActivityTaskManager under its class name.
        ActivityTaskManager.getInstance().putActivity(getClass().getName(), this);

        mActivity = this;

        // initData and every request call use mColumnInfo.getColumnId() without a null check, so
        // the column must be cached before this screen opens.
        mColumnInfo = (BeanColumnInfoList) DataManager.getInstance().getCacheData(BeanColumnInfoList.class);
        // The back button goes to the action passed in the "backUrl" extra, or to the VOD action
        // when none is given.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("backUrl"))) {
            mHeader.addBackBtn(getIntent().getStringExtra("backUrl"));
        } else {
            mHeader.addBackBtn("com.torsazo.sanping.dalian.VOD");
        }
        if (mColumnInfo != null) {
            mHeader.addTitle(mColumnInfo.getImageUrl(), mColumnInfo.getColumnName());
        }
        initView();

        setSkin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; when the lists are still cached, it reuses them instead of
        // requesting them again.
        initData();
    }

    private void initView() {
        mLl = (LinearLayout) findViewById(R.id.ll);
        mDividingLine = findViewById(R.id.dividingLine);
        mRlSort = (RelativeLayout) findViewById(R.id.rlSort);
        mRlVodSubCategory = (RelativeLayout) findViewById(R.id.rlVodSubCategory);
        mGridView = (GridView) findViewById(R.id.gridView1);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before opening details, this screen's action is stored as "backUrl" and the
                // tapped program is cached for the detail screen.
                Intent intent = new Intent("com.torsazo.sanping.dalian.VODDETAIL");
                DataManager.getInstance().setCacheData("backUrl", "com.torsazo.sanping.dalian.VODSUB");
                BeanProgramInfo mBeanProgramInfo = (BeanProgramInfo) mVodSubGridAdapter.getItem(position);
                DataManager.getInstance().setCacheData(mBeanProgramInfo);
                ActivityTaskManager.getInstance().startActivity(VodSubActivity.this, intent,
                        VodDetailActivity.class.getName());
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount >= end) {// 判断返回数据大于当前读取数据，说明有下一页
                    // Requests the next page only when the last loaded item is visible. With 30
                    // items loaded and items 24..29 shown, 24 + 6 = 30, so start becomes 30 and
                    // end 60. After that, end exceeds totalItemCount until the page arrives, so
                    // repeated onScroll calls do not send the same request again.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        start += NUMBER;
                        end += NUMBER;
                        PortalManager.getInstance().getProgramInfoList(mActivity, mColumnInfo.getColumnId(),
                                mCategoryId, start + "", end + "", "", "", mSortType + "", "", "0");
                    }
                }
            }
        });
        mVodSubCategory = (VodSubCategory) findViewById(R.id.vodSubCategory1);
        mVodSubCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A position outside the category list clears the filter.
                if (arg2 >= 0 && arg2 < mVodSubCategory.getmBeanCategoryInfoLists().size()) {
                    mCategoryId = mVodSubCategory.getmBeanCategoryInfoLists().get(arg2)
                            .getCategoryId();
                } else {
                    mCategoryId = "";
                }

                // Cached pages are dropped, the adapter is detached and the window is reset, so
                // the reply builds a new adapter instead of being appended to the old list.
                DataManager.getInstance().removeData(DProgramInfoList.class);
                mVodSubGridAdapter = null;
                mGridView.setAdapter(null);
                start = 0;
                end = 30;
                mGridView.invalidate();
                // The progress bar is driven with false before the request; the reply and error
                // paths call hideProgressBar() with no argument.
                hideProgressBar(false);
                PortalManager.getInstance().getProgramInfoList(mActivity, mColumnInfo.getColumnId(), mCategoryId,
                        start + "", end + "", "", "", mSortType + "", "", "0");
            }
        });
        mBtnByNew = (Button) findViewById(R.id.btnByNew);
        mBtnByHot = (Button) findViewById(R.id.btnByHot);
        mBtnByCount = (Button) findViewById(R.id.btnByCount);
        mLlCategory = (LinearLayout) findViewById(R.id.llFilter);
        mLlCategory.setFocusable(true);
        mLlCategory.setClickable(true);
        mIvTriangle = (ImageView) findViewById(R.id.ivCategoryTriangle);
        mTvFilter = (TextView) findViewById(R.id.tvFilter);

        // mBtnByNew's tag holds the currently highlighted sort button, starting with mBtnByNew
        // itself; the click listener compares against it and replaces it.
        mBtnByNew.setTag(mBtnByNew);
        mBtnByNew.setOnClickListener(onClickListener);
        mBtnByHot.setOnClickListener(onClickListener);
        mBtnByCount.setOnClickListener(onClickListener);
        mLlCategory.setOnClickListener(onClickListener);
    }

    private void initData() {
        // The category list is requested only when it is not cached; otherwise the widget is built
        // from the cache, but only once.
        if (DataManager.getInstance().getData(DCategoryInfoList.class) == null) {
            PortalManager.getInstance().getCategoryInfoList(this, mColumnInfo.getColumnId());
        } else {
            if (mVodSubCategory.getmBeanCategoryInfoLists() == null) {
                mVodSubCategory.initView(DataManager.getInstance().getData(DCategoryInfoList.class).getBean());
            }
        }
        List<DProgramInfoList> beansDProgramInfoList = DataManager.getInstance().getArrayData(
                DProgramInfoList.class);
        // With no cached pages, the current window is requested. Otherwise the adapter is rebuilt
        // from all cached pages and start is set to their item count, so the next scroll continues
        // after them: with 60 items, start is 60 and end is 90.
        if (beansDProgramInfoList == null) {
            PortalManager.getInstance().getProgramInfoList(this, mColumnInfo.getColumnId(), mCategoryId, start + "",
                    end + "", "", "", mSortType + "", "", "0");
        } else {
            if (mVodSubGridAdapter == null) {
                List<DProgramInfoList> dProgramInfoLists = DataManager.getInstance().getArrayData(DProgramInfoList.class);
                mVodSubGridAdapter = new VodSubGridAdapter(this, null);
                mVodSubGridAdapter.updatemBeanProgramInfos(dProgramInfoLists);
                start = mVodSubGridAdapter.getCount();
                end = start + NUMBER;
                mGridView.setAdapter(mVodSubGridAdapter);
            }
            // An existing adapter is only refreshed.
            mVodSubGridAdapter.notifyDataSetChanged();
            mGridView.invalidate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the cached lists means a later instance starts again from the first page and
        // reloads the categories.
        DataManager.getInstance().removeData(DProgramInfoList.class);
        DataManager.getInstance().removeData(DCategoryInfoList.class);
    }

    @Override
    public void onDataSaveCompletion(Class<?> cls, Object data) {
        // Reply types are told apart by full class name.
        if (DCategoryInfoList.class.getName().equals(cls.getName())) {
            // The category widget is built only from the first category reply.
            if (mVodSubCategory.getmBeanCategoryInfoLists() == null) {
                mVodSubCategory.initView(DataManager.getInstance().getData(DCategoryInfoList.class).getBean());
            }
        } else if (DProgramInfoList.class.getName().equals(cls.getName())) {
            // Later pages are appended to the existing adapter; the first page after a reset
            // creates it.
            if (mVodSubGridAdapter != null) {
                mVodSubGridAdapter.addmBeanProgramInfos(((DProgramInfoList) data).getBean());
                mVodSubGridAdapter.notifyDataSetChanged();
                mGridView.invalidate();
                hideProgressBar();
            } else {
                mVodSubGridAdapter = new VodSubGridAdapter(this, ((DProgramInfoList) data).getBean());
                mGridView.setAdapter(mVodSubGridAdapter);
                mVodSubGridAdapter.notifyDataSetChanged();
                mGridView.invalidate();
                hideProgressBar();
            }
        }
    }

    @Override
    public void onDataLoaderError(Class<?> cls, String params, Integer type, String errorcode, String errorMessage) {
        if (DProgramInfoList.class.getName().equals(cls.getName())) {
            // Network errors arrive on the loader's worker thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // A failed further page moves the window back so scrolling can request it again.
                    if (start >= NUMBER) {
                        start -= NUMBER;
                        end -= NUMBER;
                    }
                    hideProgressBar();
                }
            });
        }
    }

    @Override
    public void onDataLoaderCannel(Class<?> cls, String params) {

    }

    /**
     * Shared by the category toggle and the three sort buttons.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mLlCategory) {
                // Toggles the category panel and swaps the triangle image to match.
                if (mRlVodSubCategory.isShown()) {
                    mRlVodSubCategory.setVisibility(View.GONE);
                    mIvTriangle.setImageDrawable(SkinManager.getManager().getImageDrawable(
                            R.drawable.vod_classify_threecornered_1));
                } else {
                    mRlVodSubCategory.setVisibility(View.VISIBLE);
                    mIvTriangle.setImageDrawable(SkinManager.getManager().getImageDrawable(
                            R.drawable.vod_classify_threecornered_2));
                }
            } else {
                // Tapping the button that is already highlighted does nothing, so no reload is
                // sent.
                if (((Button) mBtnByNew.getTag()).getId() != v.getId()) {
                    ((Button) mBtnByNew.getTag()).setTextColor(SkinManager.getManager().getColor(
                            R.color.color_title_txt_1));
                    ((Button) mBtnByNew.getTag()).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
                            R.drawable.bg_live_category_btn));
                    // Records the tapped button as the new selection after resetting the previous
                    // one's look.
                    mBtnByNew.setTag(v);
                    ((Button) v).setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
                    ((Button) v).setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
                            R.drawable.vod_bg_colect_focus_android));
                    if (v.getId() == mBtnByNew.getId()) {
                        mSortType = SORT_BY_NEW;
                    } else if (v.getId() == mBtnByHot.getId()) {
                        mSortType = SORT_BY_HOT;
                    } else if (v.getId() == mBtnByCount.getId()) {
                        mSortType = SORT_BY_COUNT;
                    }
                    // Same reset as a category change, while keeping the current category id.
                    DataManager.getInstance().removeData(DProgramInfoList.class);
                    mVodSubGridAdapter = null;
                    mGridView.setAdapter(null);
                    start = 0;
                    end = 30;
                    mGridView.invalidate();
                    hideProgressBar(false);
                    PortalManager.getInstance().getProgramInfoList(mActivity, mColumnInfo.getColumnId(), mCategoryId,
                            start + "", end + "", "", "", mSortType + "", "", "0");
                }
            }
        }
    };

    @Override
    public void onSkinChanged(final Context context) {
        super.onSkinChanged(context);
        setSkin();
    }

    /**
     * Called at creation and after a skin change. It resets the sort buttons to normal, then
     * highlights the one matching mSortType.
     */
    private void setSkin() {
        mLl.setBackgroundColor(SkinManager.getManager().getColor(R.color.color_bg_2));

        mBtnByNew.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_1));
        mBtnByHot.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_1));
        mBtnByCount.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_1));
        mBtnByNew.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.bg_live_category_btn));
        mBtnByHot.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.bg_live_category_btn));
        mBtnByCount.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.bg_live_category_btn));
        if (mColumnInfo != null) {
            mHeader.addTitle(mColumnInfo.getImageUrl(), mColumnInfo.getColumnName());
        }
        // SORT_BY_HOT and SORT_BY_COUNT share the value 3, so the tag decides: the hot button is
        // highlighted only when it is the selected button, and otherwise the count button is.
        if (mSortType == SORT_BY_NEW) {
            mBtnByNew.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
            mBtnByNew.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
                    R.drawable.vod_bg_colect_focus_android));
        } else if (mSortType == SORT_BY_HOT && mBtnByNew.getTag() == mBtnByHot) {
            mBtnByHot.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
            mBtnByHot.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
                    R.drawable.vod_bg_colect_focus_android));
        } else if (mSortType == SORT_BY_COUNT) {
            mBtnByCount.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
            mBtnByCount.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(
                    R.drawable.vod_bg_colect_focus_android));
        }
        mRlSort.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_bg_colect));
        mRlVodSubCategory.setBackgroundDrawable(SkinManager.getManager().getContext().getResources()
                .getDrawable(R.drawable.vod_bg_classification_a));
        mDividingLine.setBackgroundDrawable(SkinManager.getManager().getImageDrawable(R.drawable.vod_line_colect));
        mTvFilter.setTextColor(SkinManager.getManager().getColor(R.color.color_title_txt_2));
        // The triangle image follows the panel's current visibility, matching the toggle in the
        // click listener.
        if (mRlVodSubCategory.isShown()) {
            mIvTriangle.setImageDrawable(SkinManager.getManager().getImageDrawable(
                    R.drawable.vod_classify_threecornered_2));
        } else {
            mIvTriangle.setImageDrawable(SkinManager.getManager().getImageDrawable(
                    R.drawable.vod_classify_threecornered_1));
        }
    }
}
