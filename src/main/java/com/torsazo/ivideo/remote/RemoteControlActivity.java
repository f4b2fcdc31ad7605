/*
 * Shows a set-top-box remote control with four layouts: a channel grid, a traditional keypad, a
 * gesture touch pad and a voice entry. Each mode button swaps the content view, then
 * initCommonComponents rebinds the shared header and mode buttons, and initSpecificComponents
 * wires up the chosen mode. Key presses go through onRemoteBtnClick, which vibrates and sends a
 * KeyCommand through StbManager; channel and service grid taps push a MiddleAppCommand instead.
 * The service list and several views are static fields, so they are shared across instances; the
 * list is loaded by an async DataManager request that reports back through onDataSaveCompletion or
 * the error and cancel callbacks. The connection icon is refreshed from the stored "stb_ip"
 * preference on resume and when handleMessage receives either of its two codes.
 */
package com.torsazo.ivideo.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.ivideo.commom.PreferencesService;
import com.torsazo.ivideo.commom.StringUtil;
import com.torsazo.ivideo.commom.VoiceUtil;
import com.torsazo.ivideo.datacore.DataManager;
import com.torsazo.ivideo.datacore.SkinManager;
import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;
import com.torsazo.ivideo.datacore.beans.BeanBusiness;
import com.torsazo.ivideo.datacore.beans.BeanChannelInfoList;
import com.torsazo.ivideo.datacore.beans.BeanLiveCategoryList;
import com.torsazo.ivideo.datacore.callback.OnDataManagerListener;
import com.torsazo.ivideo.datacore.datastructure.DChannelInfoList;
import com.torsazo.ivideo.datacore.datastructure.DLiveCategoryList;
import com.torsazo.ivideo.datacore.datastructure.DRemoteBusiness;
import com.torsazo.ivideo.remote.adapter.ChannelGridAdapter;
import com.torsazo.ivideo.remote.adapter.ServiceGridAdapter;
import com.torsazo.ivideo.stb.AbsCommand;
import com.torsazo.ivideo.stb.StbManager;
import com.torsazo.ivideo.stb.command.InputCommand;
import com.torsazo.ivideo.stb.command.KeyCommand;
import com.torsazo.ivideo.stb.command.MiddleAppCommand;
import com.torsazo.ivideo.stb.dto.LiveDTO;
import com.torsazo.ivideo.stb.dto.ServiceDTO;
import com.torsazo.ivideo.widget.ViewPageItem;
import com.torsazo.ivideo.widget.ViewPagers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 遥控器
 */
public class RemoteControlActivity extends AbsBaseActvity implements OnGestureListener, OnDataManagerListener {

    /******** start ****************************	手势检测			*********************************/
    private GestureDetector mDetector;
    
    /**
     * Minimum travel in pixels that onFling needs before it treats a fling as a direction; for
     * example dx=30, dy=20 are both under 40, so nothing is sent.
     */
    private final int FLIP_DISTANCE = 40;

    /**
     * Set on ACTION_DOWN in onTouchEvent; only the tablet branch of onTouchEvent uses these
     * values.
     */
    private float mLastMotionX = 0.0f;

    /**
     * Vertical position of the last ACTION_DOWN, compared with the release position in
     * onTouchEvent.
     */
    private float mLastMotionY = 0.0f;
    /******** end ******************************	手势检测			*********************************/

    /******** start ****************************	平板适配相关参数	*********************************/
    private int mHeight;
    /**
     * Panel width in dp for the tablet layout, turned into pixels with the display density: at
     * density 2.0 the result is (int)(400 * 2.0 + 0.5) = 800 px.
     */
    private static final int PAD_LAYOUT_WIDTH = 400;
    /**
     * Bound in initTradMode each time the traditional layout is inflated.
     */
    private LinearLayout mLinearInputAndColor;
    private ScrollView mTradScrollView;
    private ImageButton mBtnTradEnter;
    private ImageButton mBtnTradUp;
    private ImageButton mBtnTradDown;
    private ImageButton mBtnTradLeft;
    private ImageButton mBtnTradRight;
    private ImageButton mBtnTradMenu;
    private ImageButton mBtnTradBack;
    private ImageButton mBtnTradFastForward;
    private ImageButton mBtnTradRewind;
    
    /**
     * Arrow images on the touch pad; onFlingAction highlights one of them and later restores all
     * four.
     */
    private ImageView mImageTouchArrowUp;
    private ImageView mImageTouchArrowDown;
    private ImageView mImageTouchArrowLeft;
    private ImageView mImageTouchArrowRight;
    
    /**
     * Title banner, hidden when the tablet layout is in use.
     */
    private RelativeLayout mBanner;
    /**页面特效相关**/
    private Runnable resetCircle = new Runnable() {
        // Restores the centre disc to its normal image; the traditional keypad posts this 100 ms
        // after a direction or enter press so that the pressed image shows only briefly.
        public void run() {
        	
        	// The back button clears mImageTradIn before finish, so a reset still pending at that
        	// point must do nothing.
        	if (mImageTradIn != null) {
        		mImageTradIn.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_disc_normal, null, false));
        	}
        }
    };
    /******** end ******************************	平板适配相关参数	*********************************/

    /**
     * 记录当前模式
     */
    private static int currentMode = 1;

    /**
     * 电视设备IP地址
     */
    private static String matchedSTBIP = "";

    /**
     * Tab pager for the channel grids, filled by initPage in icon mode.
     */
    private ViewPagers mViewPagers;

    /**
     * The four colour keys are static and are reassigned every time initTradMode runs.
     */
    private static ImageButton ibtnRed;

    private static ImageButton ibtnBlue;

    private static ImageButton ibtnYellow;

    private static ImageButton ibtnGreen;

    /**
     * Text shown in the traditional layout when there are no services to list.
     */
    private static TextView mNoServiceMsg;

    /**
     * Service grid of the traditional layout; onDataSaveCompletion replaces its adapter when the
     * service list arrives while that mode is active.
     */
    private static GridView mGridviewService;

    /**
     * Static, so a loaded list stays available to later instances; onCreate and initTradMode
     * request it only while it is null or empty, and the error and cancel callbacks set it back to
     * null so the next check asks again.
     */
    private static List<BeanBusiness> mLstServices;

    /**
     * Every channel; each grid adapter in initPage receives this whole list together with a
     * category id.
     */
    private static List<BeanChannelInfoList> mLstChannels;

    // 远端控制方式
    private static ImageButton mIconMode;

    /**
     * Each mode button is reassigned by initCommonComponents after every layout swap.
     */
    private static ImageButton mTradMode;

    private static ImageButton mTouchMode;

    private static ImageButton mVoiceMode;

    // 手势模式变量
    private VelocityTracker mVelocityTracker;

    /**
     * Outer frame of each layout; on tablets its width and height are set by hand in
     * initCommonComponents.
     */
    private static LinearLayout mFrameLinear;
    
    protected static final int SNAP_VELOCITY = 600;

    /**
     * Touch pad area whose touches feed mDetector; it also gives the bounds used to clamp the tap
     * frame.
     */
    private static RelativeLayout mTouchView;

    /**
     * Animated frame moved to each tap position by onSingleTapUp.
     */
    private static ImageView imageViewFrame;

    private Context mContext;

    /**
     * Mode values stored in currentMode and passed to initSpecificComponents; onDataSaveCompletion
     * checks for MODE_TRAD.
     */
    private static final int MODE_ICON = 1;

    private static final int MODE_TRAD = 2;

    private static final int MODE_TOUCH = 3;

    private static final int MODE_VOICE = 4;

    /**
     * Arrow ids used only by onFlingAction to pick which arrow to highlight; they are separate
     * from the MotionEvent action constants.
     */
    private static final int ACTION_UP = 1;

    private static final int ACTION_DOWN = 2;

    private static final int ACTION_LEFT = 3;

    private static final int ACTION_RIGHT = 4;

    /**
     * Centre disc image of the traditional keypad; the direction keys swap its image and
     * resetCircle puts it back.
     */
    private static ImageView mImageTradIn;

    /**
     * Header back button, which closes the remote with the reverse slide animation.
     */
    private ImageButton mIbtnBack;

    /**
     * Connection status icon; setRemoteStatus picks its image.
     */
    private ImageButton mIbtnRemote;

    /**
     * Starts in icon mode and asks for the service list if it is not cached, then hands the
     * inherited handler to StbManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so later code can read the package name through it; the back button sets it to null
        // just before finishing.
        mContext = this;

        // 页面切换特效
        overridePendingTransition(R.anim.right_in2, R.anim.left_out2);

        // Icon mode is the first layout; the mode buttons swap in the other layouts later.
        setContentView(R.layout.remote_icon);

        // 直接调用高度
        mHeight = getIntent().getIntExtra("ActivityHeight", 0);

        // Must run before initSpecificComponents, because the mode setup reads the mode buttons
        // that this call binds.
        initCommonComponents();
        currentMode = MODE_ICON;
        initSpecificComponents(1);

        // 线程只创建，不启动
        if (matchedSTBIP == null || "".equals(matchedSTBIP)) {
            new Thread() {

                @Override
                public void run() {
                }
            };
        }

        // Only asks again while no services are cached; the result arrives later through
        // onDataSaveCompletion.
        if (mLstServices == null || mLstServices.size() == 0) {
            JSONObject vars = new JSONObject();
            DataManager.getInstance().setData(this, "getRemoteBusiness", DRemoteBusiness.class, vars);
        }

        // Gives StbManager the activity's handler, through which messages can reach handleMessage.
        StbManager.getInstance().setmHandler(mHandler);
    }

    /**
     * Starts a match with StbManager on every resume and redraws the connection icon with the same
     * test as setRemoteStatus.
     */
    protected void onResume() {
        super.onResume();
        StbManager.getInstance().match();
        if (mIbtnRemote != null) {
            if (StringUtil.isEmpty(PreferencesService.getString("stb_ip"))) {
                mIbtnRemote.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_disconnected, null, false));
            } else {
                mIbtnRemote.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_connected, null, false));
            }
        }
        
        // Voice results left under "searchKey" are handled once and then cleared, so the next
        // resume does not replay them.
        if (DataManager.getInstance().getCacheData("searchKey") != null) {
        	@SuppressWarnings("unchecked")
			ArrayList<String> strs = (ArrayList<String>) DataManager.getInstance().getCacheData("searchKey");
        	VoiceUtil.handleRemoteVoice(strs);
        	
        	DataManager.getInstance().setCacheData("searchKey", null);
        }
    }

    /**
     * 初始化界面组件
     */
    private void initCommonComponents() {

 	   // Density used to turn PAD_LAYOUT_WIDTH from dp into pixels.
 	   float scale = getResources().getDisplayMetrics().density;
        mBanner = (RelativeLayout) findViewById(R.id.remote_title_bannner);

        // 背景框架
        mFrameLinear = (LinearLayout) findViewById(R.id.remote_layout_frame);
        mFrameLinear.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_2));

        // The tablet build is told apart by its package name; only that build gets the
        // right-aligned fixed-width panel without a banner.
        if (mContext.getApplicationContext().getPackageName().equals("com.torsazo.ivideo.tab.dalian")) {

     	   // Pins the window to the right-hand side of the screen.
     	   getWindow().setGravity(Gravity.RIGHT);
            
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int height = metric.heightPixels; // 屏幕高度
            ViewGroup.LayoutParams layoutParams = mFrameLinear.getLayoutParams();
            // A zero mHeight means no height was passed in, so the full screen height in pixels is
            // used instead.
            if (mHeight == 0) {
                layoutParams.height = height;
            } else {
                layoutParams.height = mHeight;
            }
            // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
            layoutParams.width = (int) (scale * PAD_LAYOUT_WIDTH + 0.5f);
            mFrameLinear.setLayoutParams(layoutParams);
            
            mBanner.setVisibility(View.GONE);
        }
        
        // 通用，控件定位
        mIbtnBack = (ImageButton) findViewById(R.id.rc_back);
        mIbtnRemote = (ImageButton) findViewById(R.id.ibtnRemote);

        mIconMode = (ImageButton) findViewById(R.id.remote_mode_icon);
        mTradMode = (ImageButton) findViewById(R.id.remote_mode_trad);
        mTouchMode = (ImageButton) findViewById(R.id.remote_mode_touch);
        mVoiceMode = (ImageButton) findViewById(R.id.remote_mode_voice);
        
         mFrameLinear.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_1));
        ((RelativeLayout) findViewById(R.id.reomte_title_pannel)).setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_1));
        ((LinearLayout)findViewById(R.id.reomte_title_panne_linear)).setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_1));
        ((RelativeLayout)findViewById(R.id.remote_title_bannner)).setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_1));

        mIbtnBack.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.commen_button_back, null, false));
        // Starts with the connected image; setRemoteStatus at the end of this method replaces it
        // based on the stored address.
        mIbtnRemote.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_connected, null, false));
        
        
        // 返回按钮点击事件
        mIbtnBack.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Clearing the disc first makes a resetCircle that is still pending do nothing
            	// once the activity is gone.
            	if(mImageTradIn != null) {
            		mImageTradIn.setImageDrawable(null);
            		mImageTradIn = null;
            	}

                // With mHandler null, onFlingAction no longer posts its arrow reset.
                mHandler = null;
                mContext = null;

                finish();
                // Plays the reverse of the transition that onCreate set.
                overridePendingTransition(R.anim.left_in2, R.anim.right_out2);
            }
        });

        // Every mode button shows its "_1" image here; the matching mode setup then switches its
        // own button to the "_2" image to mark it active.
        if (mIconMode != null) {
           mIconMode.setImageDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.remote_button_icon_1));
            mIconMode.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each switch inflates a new layout, so the shared views must be bound again
                    // before the mode-specific setup uses them.
                    setContentView(R.layout.remote_icon);
                    initCommonComponents();
                    initSpecificComponents(MODE_ICON);
                }
            });
        }

        if (mTradMode != null) {
           mTradMode.setImageDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.remote_button_tradition_1));
            mTradMode.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setContentView(R.layout.remote_traditional);
                    initCommonComponents();
                    initSpecificComponents(MODE_TRAD);
                }
            });
        }

        if (mTouchMode != null) {
           mTouchMode.setImageDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.remote_button_touch_1));
            mTouchMode.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setContentView(R.layout.remote_touch);
                    initCommonComponents();
                    initSpecificComponents(MODE_TOUCH);
                }
            });
        }

        if (mVoiceMode != null) {
            mVoiceMode.setImageDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.remote_button_voice_1));
            mVoiceMode.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    setContentView(R.layout.remote_voice);
                    initCommonComponents();
                    initSpecificComponents(MODE_VOICE);
                }
            });
        }

        // Sets the connection icon from the stored set-top-box address.
        setRemoteStatus();
    }

    /**
     * 初始化不同模式下界面,设置样式及响应事件
     * 
     * @param int mode
     */
    private void initSpecificComponents(int mode) {
        currentMode = mode;
        if (currentMode == MODE_ICON) {// 图标模式
            initIconMode();
        } else if (currentMode == MODE_TRAD) {// 传统模式
            initTradMode();
        } else if (currentMode == MODE_TOUCH) {// 触屏模式
            // Touch mode is wired up inline here: arrow images, the tap frame, home and back keys,
            // and a gesture detector on the pad.
            mImageTouchArrowUp = (ImageView) findViewById(R.id.remote_touch_btn_up);
            mImageTouchArrowDown = (ImageView) findViewById(R.id.remote_touch_btn_down);
            mImageTouchArrowLeft = (ImageView) findViewById(R.id.remote_touch_btn_left);
            mImageTouchArrowRight = (ImageView) findViewById(R.id.remote_touch_btn_right);
            mTouchView = (RelativeLayout) findViewById(R.id.remote_touchPad);
            imageViewFrame = (ImageView) findViewById(R.id.frame_image);
            Button ibtnHome = (Button) findViewById(R.id.remote_button_home);
            Button ibtnBack = (Button) findViewById(R.id.remote_button_back);
            
            mTouchMode.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_button_touch_2, null, false));
            mTouchView.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_2));
            mImageTouchArrowUp.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_up));
            mImageTouchArrowDown.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_down));
            mImageTouchArrowLeft.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_left));
            mImageTouchArrowRight.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_right));
            ((ImageView)findViewById(R.id.remote_pic_msg1)).setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_msg1));
            ((ImageView)findViewById(R.id.remote_pic_msg2)).setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_msg2));
            ibtnHome.setTextColor(SkinManager.getManager().getColor(R.color.share_color_bg_txt_1));
            ibtnBack.setTextColor(SkinManager.getManager().getColor(R.color.share_color_bg_txt_1));
            
            ibtnHome.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the same key code as the traditional menu button.
                    onRemoteBtnClick("ibtnHome", 72);
                }
            });

            ibtnBack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the same key code as the traditional back button.
                    onRemoteBtnClick("ibtnBack", 8);
                }
            });

            // 手势检测
            mDetector = new GestureDetector(this);
            // Passes every touch on the pad to the detector, which calls back into the
            // OnGestureListener methods of this activity.
            mTouchView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mDetector.onTouchEvent(event);
                }
            });

            // onDown returns false, so the listener returns false on ACTION_DOWN; being
            // long-clickable makes the view's own onTouchEvent take the gesture, so the later move
            // and up events still reach the detector.
            mTouchView.setLongClickable(true);
        } else if (MODE_VOICE == currentMode) {// 语音模式
            // Voice mode only restyles its mode button and the voice button here.
            mVoiceMode.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_button_voice_2, null, false));
            ((ImageButton) findViewById(R.id.remote_voice_btn)).setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.btn_voice));
        }
    }

    /**
     * 统一处理按键点击事件
     * @param name
     * @param keyCode
     * 
     */
    private void onRemoteBtnClick(String name, int keyCode) {

        // A negative code sends nothing and does not vibrate.
        if (keyCode >= 0) {
            viberate();

            AbsCommand command = new KeyCommand(keyCode);
            StbManager.getInstance().keyTouch(command);
        }
    }

    /**
     * 短消息Toast提示,居中位置显示
     * 
     * @param String
     *            message
     */
    public void toastShow(String message) {

        // Creates a short Toast and moves it to the centre of the screen before showing it.
        Toast toast = Toast.makeText(RemoteControlActivity.this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 初始化图标模式
     */
    private void initIconMode() {
        // Marks the icon mode button active, then builds the channel tabs.
        mIconMode.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_button_icon_2, null, false));
        mViewPagers = (ViewPagers) findViewById(R.id.viewPages);
        initPage();
    }

    /**
     * 初始化数据
     * 
     */
    private void initPage() {

        // If either the category list or the channel list has not been loaded, the pager is left
        // empty; no request is made from here.
        if (DataManager.getInstance().getData(DLiveCategoryList.class) == null
                || DataManager.getInstance().getData(DChannelInfoList.class) == null) {
            return;
        }
        List<BeanLiveCategoryList> liveCategoryLists = DataManager.getInstance()
                .getData(DLiveCategoryList.class).getBean();
        mLstChannels = DataManager.getInstance().getData(DChannelInfoList.class).getBean();

        // Stays 0 when the category list is null, which skips both the "All" tab and the loop
        // below.
        int count = 0;
        if (liveCategoryLists != null) {
            count = liveCategoryLists.size();
        }

        List<ViewPageItem> pages = new ArrayList<ViewPageItem>();
        List<String> tabTitles = new ArrayList<String>();

        // The "All" tab exists only when there is at least one category; its adapter gets an empty
        // category id.
        if (count > 0) {
            // 添加全部频道
            tabTitles.add(this.getString(R.string.all));

            ViewPageItem t = new ViewPageItem(this);
            GridView grid = new GridView(this);
            grid.setScrollBarStyle(GridView.SCROLLBARS_INSIDE_OVERLAY);
            // Three equal-width columns with no spacing between cells.
            grid.setNumColumns(3);
            grid.setCacheColorHint(0);
            grid.setSelected(true);
            grid.setSelector(R.drawable.grid_selector);
            grid.setFadingEdgeLength(0);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setHorizontalScrollBarEnabled(false);
            grid.setVerticalSpacing(0);
            grid.setHorizontalSpacing(0);
            grid.setGravity(Gravity.CENTER);
            t.addView(grid);
            pages.add(t);

            grid.setOnItemClickListener(new ChannelItemClickListener());
            grid.setAdapter(new ChannelGridAdapter(this, mLstChannels, ""));
        }

        // 类别在前，频道在后
        for (int i = 0; i < count; i++) {
            tabTitles.add(liveCategoryLists.get(i).getCategoryName());

            ViewPageItem t = new ViewPageItem(this);
            GridView grid = new GridView(this);
            grid.setScrollBarStyle(GridView.SCROLLBARS_INSIDE_OVERLAY);
            grid.setNumColumns(3);
            grid.setCacheColorHint(0);
            grid.setSelector(R.drawable.grid_selector);
            grid.setFadingEdgeLength(0);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setHorizontalScrollBarEnabled(false);
            grid.setVerticalSpacing(0);
            grid.setHorizontalSpacing(0);
            grid.setGravity(Gravity.CENTER);
            t.addView(grid);
            pages.add(t);

            grid.setOnItemClickListener(new ChannelItemClickListener());
            grid.setAdapter(new ChannelGridAdapter(this, mLstChannels, liveCategoryLists.get(i)
                    .getCategoryID()));
        }

        // Pairs each title with the page at the same index.
        mViewPagers.init(this, tabTitles, pages);
    }

    private void setPlayingChannelName(String channelName) {
    }

    /**
     * 添加按键点击的震动效果,时间长度为50ms
     * 
     */
    private void viberate() {
        // The pattern waits 1 ms and then vibrates for 50 ms; -1 means it does not repeat.
        Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = { 1, 50 };
        vibrator.vibrate(pattern, -1);
    }

    /**
     * 初始化传统模式
     * 
     */
    private void initTradMode() {
        // Binds and styles every keypad view, then attaches a listener to each key and fills the
        // service grid.
        ibtnRed = (ImageButton) findViewById(R.id.remote_button_red);
        ibtnBlue = (ImageButton) findViewById(R.id.remote_button_blue);
        ibtnYellow = (ImageButton) findViewById(R.id.remote_button_yellow);
        ibtnGreen = (ImageButton) findViewById(R.id.remote_button_green);

        // Declared final so the input button listener below can read and clear it.
        final TextView tvInput = (TextView) findViewById(R.id.search_frame_text);
        final ImageButton ibtnInput = (ImageButton) findViewById(R.id.ibtnInput);
        ibtnInput.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_transparent));

        mTradScrollView = (ScrollView) findViewById(R.id.remote_trad_scrollView);
        mTradScrollView.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_1));
        mLinearInputAndColor = (LinearLayout) findViewById(R.id.remote_trad_bottom_inputAndColor);
        mLinearInputAndColor.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_2));
        mNoServiceMsg = (TextView) findViewById(R.id.remote_trad_noservice_msg);

        mImageTradIn = (ImageView) findViewById(R.id.remote_trad_image_in);

        mGridviewService = (GridView) findViewById(R.id.remote_trad_gridservice);
        mBtnTradEnter = (ImageButton) findViewById(R.id.remote_trad_btn_enter);
        mBtnTradEnter.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_transparent));
        mBtnTradUp = (ImageButton) findViewById(R.id.remote_trad_btn_up);
        mBtnTradUp.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_transparent));
        mBtnTradDown = (ImageButton) findViewById(R.id.remote_trad_btn_down);
        mBtnTradDown.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_transparent));
        mBtnTradLeft = (ImageButton) findViewById(R.id.remote_trad_btn_left);
        mBtnTradLeft.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_transparent));
        mBtnTradRight = (ImageButton) findViewById(R.id.remote_trad_btn_right);
        mBtnTradRight.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_transparent));

        mBtnTradMenu = (ImageButton) findViewById(R.id.remote_trad_btn_menu);
        mBtnTradBack = (ImageButton) findViewById(R.id.remote_trad_btn_back);
        mBtnTradFastForward = (ImageButton) findViewById(R.id.remote_trad_btn_ff);
        mBtnTradRewind = (ImageButton) findViewById(R.id.remote_trad_btn_rew);
        
        mTradMode.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_button_tradition_2, null, false));
        LinearLayout lineGap = (LinearLayout) findViewById(R.id.remote_trad_gap);
        lineGap.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_2));
        LinearLayout lineGap2 = (LinearLayout) findViewById(R.id.remote_trad_gap2);
        lineGap2.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_2));
        LinearLayout lineGap3 = (LinearLayout) findViewById(R.id.remote_trad_gap3);
        lineGap3.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_2));
        
        // On the tablet build the three gap rows get fixed heights in raw pixels, not scaled by
        // density.
        if (mContext.getApplicationContext().getPackageName().equals("com.torsazo.ivideo.tab.dalian")) {
        	
        	lineGap.getLayoutParams().height = 50;
        	lineGap2.getLayoutParams().height = 40;
        	lineGap3.getLayoutParams().height = 40;
        }
        RelativeLayout frame =(RelativeLayout)findViewById(R.id.remote_trad_frame);
        frame.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_2));
        
        // Puts the centre disc in its normal state before any press.
        mImageTradIn.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_disc_normal, null, false));
        RelativeLayout mTitle = (RelativeLayout) findViewById(R.id.remote_trad_input_r);
        mTitle.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_2));
        tvInput.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_1));
        tvInput.setTextColor(SkinManager.getManager().getColor(R.color.share_color_indextitle_txt));
        ibtnInput.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_input_confirm, null, false));
        RelativeLayout colorBtnView =(RelativeLayout)findViewById(R.id.remote_trad_colorBtnView);
        colorBtnView.setBackgroundColor(SkinManager.getManager().getColor(R.color.share_color_bg_2));
        ibtnRed.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_button_red, null, false));
        ibtnBlue.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_button_blue, null, false));
        ibtnYellow.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_button_yellow, null, false));
        ibtnGreen.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_button_green, null, false));
        mNoServiceMsg.setTextColor(SkinManager.getManager().getColor(R.color.share_color_bg_txt_1));
       mGridviewService.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.remote_traditional_keys_business_expandedge));
        ((TextView)findViewById(R.id.remote_trad_noservice_msg)).setTextColor(SkinManager.getManager().getColor(R.color.share_color_bg_txt_1));
        mBtnTradMenu.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.remote_trad_btn_menu_bg));
        mBtnTradBack.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.remote_trad_btn_back));
        mBtnTradFastForward.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.remote_trad_btn_ff));
        mBtnTradRewind.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.drawable.remote_trad_btn_rew));
        

        // Asks for the service list again if it is still missing when the keypad opens; the grid
        // is rebound when the data arrives.
        if (mLstServices == null || mLstServices.size() == 0) {
            JSONObject vars = new JSONObject();
            DataManager.getInstance().setData(this, "getRemoteBusiness", DRemoteBusiness.class,
                    vars);
        }

        // 绑定界面事件监听器
        ibtnRed.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                // Each colour key sends its own fixed code through onRemoteBtnClick.
                onRemoteBtnClick("ibtnRed", 320);
            }
        });
        ibtnBlue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                onRemoteBtnClick("ibtnBlue", 323);
            }
        });
        ibtnYellow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                onRemoteBtnClick("ibtnYellow", 322);
            }
        });
        ibtnGreen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                onRemoteBtnClick("ibtnGreen", 321);
            }
        });

        ibtnInput.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input is ignored; anything else is sent as bytes in the platform default
                // charset.
                if (!StringUtil.isEmpty(tvInput.getText().toString())) {

                    viberate();

                    AbsCommand command = new InputCommand(tvInput.getText().toString().getBytes());
                    // The field is cleared before the command is handed to StbManager.input.
                    tvInput.setText("");
                    StbManager.getInstance().input(command);
                }
            }
        });

        mBtnTradEnter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                // Sends the key first, then shows the pressed disc image and schedules resetCircle
                // to restore it after 100 ms.
                onRemoteBtnClick("enter", 13);
                                
                mImageTradIn.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_disc_ok, null, false));
                mHandler.postDelayed(resetCircle, 100);
            }
        });

        mBtnTradUp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                // The up, down, left and right keys each pair their key code with a matching disc
                // image; the touch pad flings send the same codes.
                onRemoteBtnClick("up", 87);
                
                mImageTradIn.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_disc_up, null, false));
                mHandler.postDelayed(resetCircle, 100);
            }
        });

        mBtnTradDown.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                onRemoteBtnClick("down", 83);
                
                mImageTradIn.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_disc_down, null, false));
                mHandler.postDelayed(resetCircle, 100);
            }
        });

        mBtnTradLeft.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                onRemoteBtnClick("left", 65);
                
                mImageTradIn.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_disc_left, null, false));
                mHandler.postDelayed(resetCircle, 100);
            }
        });

        mBtnTradRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                onRemoteBtnClick("right", 68);
                
                mImageTradIn.setImageDrawable(null);
                mImageTradIn.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_traditional_disc_right, null, false));
                mHandler.postDelayed(resetCircle, 100);
            }
        });

        mBtnTradMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                // Sends the same code as the touch-pad home button.
                onRemoteBtnClick("menu", 72);
            }
        });

        mBtnTradBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                onRemoteBtnClick("back", 8);
            }
        });

        mBtnTradFastForward.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                // Fast forward and rewind have no disc effect; they only send their codes.
                onRemoteBtnClick("fastforward", 1028);
            }
        });

        mBtnTradRewind.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	
                onRemoteBtnClick("rewind", 1040);
            }
        });

        // mLstServices may still be null or empty here; onDataSaveCompletion installs a new
        // adapter once the list arrives.
        ServiceGridAdapter adapter = new ServiceGridAdapter(RemoteControlActivity.this,
                mLstServices);
        mGridviewService.setAdapter(adapter);
        mGridviewService.setOnItemClickListener(new ServiceItemClickListener());
    }

    /**
     * Returning false from onDown does not stop the flow of events, because the long-clickable pad
     * takes the gesture.
     */
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Classifies a fling by its net travel. If both axes are under FLIP_DISTANCE nothing happens;
     * otherwise the larger axis wins and its sign picks the direction. For example, dx=120 and
     * dy=-30 give right, and dx=50 and dy=-50 tie, which falls to the vertical branch and gives
     * up.
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	
    	// Both axes must be under the threshold for the fling to be ignored; dx=10 with dy=40
    	// still counts as a vertical fling.
    	if (Math.abs(e2.getX() - e1.getX()) < FLIP_DISTANCE && Math.abs(e2.getY() - e1.getY()) < FLIP_DISTANCE){				//如果XY都小于阈值，则不处理
    		Log.v("onFling","XY都小于阈值，则不处理");
		}else if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {					//如果x方向的移动大些，X为主要方向
			if (e2.getX() - e1.getX() > 0){															//向右
				onRemoteBtnClick("right", 68);
				onFlingAction(ACTION_RIGHT);
			}else {																					//向左
				// Also covers dx < 0 when dx is exactly 0 can't reach here, since a zero dx can't
				// beat |dy|.
				onRemoteBtnClick("left", 65);
				onFlingAction(ACTION_LEFT);
			}
		}else{																						//如果y方向的移动大些，Y为主要方向
			if (e2.getY() - e1.getY() > 0){															//向下
				onRemoteBtnClick("down", 83);
				onFlingAction(ACTION_DOWN);
			}else {																					//向上
				onRemoteBtnClick("up", 87);
				onFlingAction(ACTION_UP);
			}
		}
        // The result is not used to consume anything; the key has already been sent.
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    /**
     * Centres the animated frame on the tap, keeps it inside the pad's right and bottom edges,
     * replays its animation and sends enter.
     */
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("Remote", "x=" + mTouchView.getWidth() + ":y=" + mTouchView.getHeight());

        // Subtracting half the frame size centres it on the tap point.
        int x = (int) e.getX() - (imageViewFrame.getWidth() / 2);
        int y = (int) e.getY() - (imageViewFrame.getHeight() / 2);

        // Pulls the frame back inside the right edge; for example, with a pad 300 wide, a frame 60
        // wide and a tap at x=290, x starts at 260 and becomes 300 - 60 - 1 = 239.
        if (imageViewFrame.getWidth() + x >= mTouchView.getWidth() - 1) {
            x = mTouchView.getWidth() - imageViewFrame.getWidth() - 1;
        }
        if (imageViewFrame.getHeight() + y > mTouchView.getHeight() - 1) {
            y = mTouchView.getHeight() - imageViewFrame.getHeight() - 1;
        }

        // Copies the existing layout params so only the margins change.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageViewFrame.getLayoutParams());
        lp.setMargins(x, y, 0, 0);
        imageViewFrame.setLayoutParams(lp);

        // A fresh copy of the animation drawable is set on every tap before starting it.
        imageViewFrame.setBackgroundDrawable(SkinManager.getManager().getContext().getResources().getDrawable(R.anim.frame));
        AnimationDrawable anim1 = (AnimationDrawable) imageViewFrame.getBackground();

        imageViewFrame.setVisibility(View.VISIBLE);
        // Stopping a running animation first makes start() play it again from the first frame.
        if (anim1.isRunning()) {
            anim1.stop();
        }

        anim1.start();

        onRemoteBtnClick("enter", 13);
        
        return false;
    }

    /**
     * 触屏上下左右特效
     * @param arrow
     */
    private void onFlingAction(int arrow) {
    	// Highlights only the arrow for the fling direction; other values leave the images
    	// unchanged.
    	switch (arrow) {
    		case ACTION_UP:		mImageTouchArrowUp.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_up_focus, null, false));				break;
    		case ACTION_DOWN:	mImageTouchArrowDown.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_down_focus, null, false));			break;
    		case ACTION_LEFT:	mImageTouchArrowLeft.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_left_focus, null, false));			break;
    		case ACTION_RIGHT:	mImageTouchArrowRight.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_right_focus, null, false));		break;
    	}
        // After the back button has cleared mHandler, no reset is posted.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // After 200 ms all four arrows go back to their normal images, whichever one
                    // was lit.
                    mImageTouchArrowUp.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_up));
                    mImageTouchArrowDown.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_down));
                    mImageTouchArrowLeft.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_left));
                    mImageTouchArrowRight.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_touch_right));
                }
            }, 200);
        }
    }

    /**
     * 响应语音搜索的回调事件
     * 
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this one request code is treated as speech results.
        if (requestCode == 16777217 && resultCode == Activity.RESULT_OK) {
            // 处理语音类型
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            VoiceUtil.handleRemoteVoice(matches);
        }
    }

    /**
     * 点击进入语音搜索界面
     * 
     * @param view
     */
    public void onIbVoiceClick(View view) {
        // Opens the voice dialog through an action string; its results come back through the
        // "searchKey" cache read in onResume.
        startActivity(new Intent("com.torsazo.ivideo.dialog.Voice"));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Outside the tablet build every touch reaching the activity is left unconsumed.
        if (!mContext.getApplicationContext().getPackageName().equals("com.torsazo.ivideo.tab.dalian")){
        	return false;
        }
        
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // The tracker is created, and given the down event, only if there is none yet.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(event);
            }
            mLastMotionX = x;
            mLastMotionY = y;
            break;
        case MotionEvent.ACTION_UP:
            // On the tablet build, the window sits on the right; releasing at a negative x, left
            // of the window, closes the remote.
            if (x < 0) {

                finish();
            }

            if (mLastMotionY == y) {

            }

            // The tracker is recycled on release so the next ACTION_DOWN obtains a new one.
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        }
        // On the tablet build every action is reported as consumed.
        return true;
    }

    /**
     * 频道列表点击事件
     */
    class ChannelItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Takes the tapped channel from the grid's adapter, builds a LiveDTO from its tuning
         * fields and pushes it to the box as a MiddleAppCommand.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            viberate();

            BeanChannelInfoList mLiveInfo = (BeanChannelInfoList) parent.getItemAtPosition(position);
            String selectedchannelName = mLiveInfo.getChannelName();
            setPlayingChannelName(selectedchannelName);

            LiveDTO mLiveDTO = new LiveDTO(mLiveInfo.getFreq(), mLiveInfo.getSymbolRate(),
                    mLiveInfo.getModulation(), mLiveInfo.getServiceID(), mLiveInfo.getVideoPID(),
                    mLiveInfo.getAudioPID());
            AbsCommand command = new MiddleAppCommand(mLiveDTO);
            if (command != null) {
                StbManager.getInstance().push(command);
            }
        }
    }

    /**
     * 平台项列表点击事件
     */
    class ServiceItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Splits the service URL into a base and query parameters. For "a/b?x=1&y" the map gets
         * appUrl "a/b", x "1" and y ""; split("=", 2) keeps later '=' in the value, so "k=v=w"
         * maps k to "v=w". The full URL is passed too. The item comes from mLstServices by
         * position, not from the adapter.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            viberate();

            BeanBusiness busInfo = mLstServices.get(position);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // With no '?', strs holds just the whole URL, which becomes appUrl and no parameters
            // are added.
            String[] strs = busInfo.getUrl().split("\\?");
            hashMap.put("appUrl", strs[0]);
            if (strs.length > 1) {
                String[] strs2 = strs[1].split("&");
                for (int i = 0; i < strs2.length; i++) {
                    String[] t = strs2[i].split("=", 2);
                    // 参数可能没有值
                    hashMap.put(t[0], t.length > 1 ? t[1] : "");
                }
            }
            ServiceDTO sd = new ServiceDTO(busInfo.getUrl(), hashMap);
            AbsCommand command = new MiddleAppCommand(sd);
            if (command != null) {
                StbManager.getInstance().push(command);
            }
        }
    }

    /******** start ****************************	数据回调		*********************************/
    @Override
    public void onDataSaveCompletion(Class<?> cls, Object modelID) {

        // Matches the result by simple class name; results for other classes are ignored.
        if (cls.getSimpleName().equals(DRemoteBusiness.class.getSimpleName())) {

            // Reads the stored result and keeps its list in the static field for later instances.
            DRemoteBusiness dBusiness = DataManager.getInstance().getData(DRemoteBusiness.class);
            mLstServices = dBusiness.getBean();
            // The grid is rebound only while the keypad layout is showing; other modes pick up the
            // list the next time initTradMode runs.
            if (currentMode == MODE_TRAD && mGridviewService != null) {
                mGridviewService.setAdapter(new ServiceGridAdapter(RemoteControlActivity.this, mLstServices));
            }
        }
    }

    @Override
    public void onDataLoaderError(Class<?> cls, String modelID, Integer errorID, String method,
            String description) {

        // Clearing the list makes the next onCreate or initTradMode request it again.
        if (cls.getSimpleName().equals(DRemoteBusiness.class.getSimpleName())) {

            mLstServices = null;
        }
    }

    @Override
    public void onDataLoaderCannel(Class<?> cls, String modelID) {

        // A cancelled load is treated the same way as a failed one.
        if (cls.getSimpleName().equals(DRemoteBusiness.class.getSimpleName())) {

            mLstServices = null;
        }
    }

    /******** end ******************************	数据回调		*********************************/

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleMessage(Message msg) {
        // Both message codes trigger the same redraw of the connection icon.
        switch (msg.what) {

        case 131073:
            setRemoteStatus();
            break;
        case 131074:
            setRemoteStatus();
            break;
        }
    }
    
    /**
     * An empty stored "stb_ip" shows the disconnected image; any other value shows the connected
     * image.
     */
    private void setRemoteStatus(){
        if (mIbtnRemote != null) {
            if (StringUtil.isEmpty(PreferencesService.getString("stb_ip"))) {
                mIbtnRemote.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_disconnected, null, false));
            } else {
               mIbtnRemote.setImageDrawable(SkinManager.getManager().getImageDrawable(R.drawable.remote_connected, null, false));
            }
        }
    }

}
