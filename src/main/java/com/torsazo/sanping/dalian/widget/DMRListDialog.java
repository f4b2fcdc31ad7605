/*
 * A dialog-styled Activity that lets the user pick a DLNA device and then remote-control playback
 * of the URI passed in the "externURI" intent extra. It first shows a centred device list fed by
 * DMRAdapter. Choosing a MediaServer opens the first resource of DetailItem's current item in a
 * viewer app and closes this screen. Choosing any other device binds VolumeControl and
 * AVTransportControl to mControlPointListener, then asks for mute, volume and transport info. Each
 * control-point callback becomes a message to mHandle, which swaps the list for a bottom control
 * bar and updates the buttons, the volume bar and a 500 ms position loop. Playback state lives in
 * static fields and is shared by every instance.
 */
package com.torsazo.sanping.dalian.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsazo.dlna.control.AVTransportControl;
import com.torsazo.dlna.control.VolumeControl;
import com.torsazo.dlna.dataItem.CommonType;
import com.torsazo.dlna.dataItem.DetailItem;
import com.torsazo.dlna.dataItem.ReceivedType;
import com.torsazo.dlna.listener.OnControlPointListener;
import com.torsazo.ivideo.commom.UITool;
import com.torsazo.sanping.dalian.R;
import com.torsazo.sanping.dalian.ui.adpter.DMRAdapter;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;

@SuppressLint("HandlerLeak")
public class DMRListDialog extends BaseDialog implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Message codes for control-point results; only MSG_SECCESS has a case in mHandle.
	 */
	private static final int MSG_SECCESS = 0x2000;
	private static final int MSG_FAILURE = 0x2001;
	/**
	 * 32768, so MSG_UPDATE_SEEKBAR is 32770 and cannot clash with the 0x2000 codes.
	 */
	public static final int MSG_BASE = 1024 * 32;
	public static final int MSG_UPDATE_SEEKBAR = MSG_BASE + 2;
	private static final String S_BUNDLE_MSG_OPR = "OPR";
	private static final String S_BUNDLE_MSG_ERROR = "ERR";
	/**
	 * View ids set in InitControlBarWidget, so onClick and the seek callbacks can switch on getId.
	 */
	private static final int ICC_BUTTON_PLAY = 1024 * 12;
	private static final int ICC_BUTTON_STOP = 1024 * 12 + 1;
	private static final int ICC_SEEK_PROGRESS = 1024 * 12 + 2;
	private static final int ICC_SEEK_VOLUME = 1024 * 12 + 3;
	private static final int ICC_BUTTON_MUTE = 1024 * 12 + 4;
	/**
	 * Both bars run 0 to 100; the progress bar shows percent of mDuration.
	 */
	private static final int PROGRESS_MAX = 100;
	private final static int PLAY_STATUS_STOP = -1;
	private final static int PLAY_STATUS_PLAYING = 0;
	private final static int PLAY_STATUS_PAUSE = 1;
	/**
	 * The play state starts as stopped and changes only when the device reports success, not when
	 * a button is pressed.
	 */
	private static int mIsPlaying = PLAY_STATUS_STOP;
	private static boolean mIsMute = false;
	private static int mVolume = 0;
	/**
	 * Set when a renderer is chosen; while true, transport info and a 4098 success lead to SetURI.
	 * A 4102 success clears it after calling Play.
	 */
	private static boolean mInitPlayer = false;
	/**
	 * Track length and elapsed time, in the same unit; setTvTime multiplies both by 1000 for
	 * display.
	 */
	private static long mDuration = 0;
	private static long mPosition = 0;
	private LinearLayout mControlBar;
	private Button mBtnStop;
	private ImageButton mBtnPlayPause;
	private ImageButton mBtnMute;
	private TextView mTvTime;
	private SeekBar mSeekBarProgress;
	private SeekBar mSeekBarVolume;
	private Activity mContext;
	private TextView mTitleMsg;
	private ListView mListView;
	private OnControlPointListener mControlPointListener;
	private DMRAdapter.DMRItemClickListener mOnItemClickListener;
	private DMRAdapter mAdapter;

	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// No bundle is attached for MSG_UPDATE_SEEKBAR, so opration is 0 there and is unused.
			int opration = msg.getData().getInt(S_BUNDLE_MSG_OPR);
			switch (msg.what) {
			// Every reported success, including repeated ones and 4146, switches to the bottom
			// control bar before handling the specific code.
			case MSG_SECCESS:
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				params.width = getResources().getDisplayMetrics().widthPixels - 10;
				params.gravity = Gravity.BOTTOM;
				getWindow().setAttributes(params);
				mListView.setVisibility(View.GONE);
				mControlBar.setVisibility(View.VISIBLE);
				mTitleMsg.setText(mContext.getResources().getString(
						R.string.title_dmr_control_dialog));
				switch (opration) {
				// Each inner case updates cached state or a widget for one operation code; codes
				// without a case, such as 4146, get only the layout switch above.
				case 4099:
					mIsPlaying = PLAY_STATUS_PAUSE;
					mBtnPlayPause
							.setBackgroundResource(R.drawable.btn_player_play);
					break;
				case 4098:
					mIsPlaying = PLAY_STATUS_STOP;
					break;
				case 4097:
					mIsPlaying = PLAY_STATUS_PLAYING;
					mBtnPlayPause
							.setBackgroundResource(R.drawable.play_button_play_1);
					// Starts the position loop, which re-posts itself every 500 ms. onStop removes
					// pending loop messages.
					mHandle.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
					break;
				case 4132:
					if (mIsMute) {
						mBtnMute
								.setBackgroundDrawable(mContext
										.getResources()
										.getDrawable(
												R.drawable.play__button_voice_1));
					} else {
						mBtnMute
								.setBackgroundDrawable(mContext
										.getResources()
										.getDrawable(
												R.drawable.play__button_voice_2));
					}
					break;
				case 4130:
					mSeekBarVolume.setProgress(mVolume);
					break;
				// Asks the device for its mute state again; the answer comes back as GET_MUTE and
				// then as code 4132.
				case 4131:
					VolumeControl.GetVolumeControl().GetMuteAction();
					break;
				}
				break;
			case MSG_UPDATE_SEEKBAR:

				// The position reply arrives asynchronously, so this tick shows the values stored
				// by the previous reply.
				AVTransportControl.GetAVTransportControl().GetPositionInfoAct();

				setTvTime();
				mHandle.sendMessageDelayed(
						mHandle.obtainMessage(MSG_UPDATE_SEEKBAR), 500);
				break;
			}
		}
	};

	/**
	 * setId replaces the layout ids, so it must run after setContentView, and these views cannot
	 * be looked up by their R.id afterwards.
	 */
	private void InitControlBarWidget() {
		mBtnPlayPause = (ImageButton) findViewById(R.id.play_button_play_pause);
		mBtnStop = (Button) findViewById(R.id.play_button_stop);
		mBtnMute = (ImageButton) findViewById(R.id.play_button_mute);
		mSeekBarProgress = (SeekBar) findViewById(R.id.play_seekBar_progress);
		mSeekBarVolume = (SeekBar) findViewById(R.id.play_seekBar_volume);
		mTvTime = (TextView) findViewById(R.id.tvTime);
		mBtnPlayPause.setId(ICC_BUTTON_PLAY);
		mBtnStop.setId(ICC_BUTTON_STOP);
		mBtnMute.setId(ICC_BUTTON_MUTE);
		mSeekBarProgress.setId(ICC_SEEK_PROGRESS);
		mSeekBarProgress.setMax(PROGRESS_MAX);
		mSeekBarVolume.setId(ICC_SEEK_VOLUME);
		mSeekBarVolume.setMax(PROGRESS_MAX);
		mBtnPlayPause.setOnClickListener(this);
		mBtnStop.setOnClickListener(this);
		mBtnMute.setOnClickListener(this);
		mSeekBarProgress.setOnSeekBarChangeListener(this);
		mSeekBarVolume.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlna_main);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = getResources().getDisplayMetrics().widthPixels - 10;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
		mContext = this;
		mTitleMsg = (TextView) findViewById(R.id.control_dmr_textview);
		mListView = (ListView) findViewById(R.id.DMRListView);
		mControlBar = (LinearLayout) findViewById(R.id.play_control_bar);
		mListView.setVisibility(View.VISIBLE);
		mTitleMsg.setText(mContext.getResources().getString(
				R.string.title_dmr_dialog));
		mControlBar.setVisibility(View.GONE);
		InitControlBarWidget();
		mControlPointListener = new OnControlPointListener() {
			// Handles protocol follow-up steps directly, then always posts the code to mHandle so
			// UI changes run on the main thread.
			@Override
			public void onSuccessListener(int opr) {
				switch (opr) {
				case 4097:
					AVTransportControl.GetAVTransportControl()
							.GetPositionInfoAct();
					break;
				case 4098:
					// While a renderer is being set up, this code leads to loading the extra's URI
					// onto the device.
					if (mInitPlayer) {
						AVTransportControl.GetAVTransportControl().SetURI(getIntent().getStringExtra("externURI"));
					}
					break;
				case 4102:
					AVTransportControl.GetAVTransportControl().Play();
					mInitPlayer = false;
					break;
				}
				Message msg = new Message();
				msg.what = MSG_SECCESS;
				Bundle b = new Bundle();
				b.putInt(S_BUNDLE_MSG_OPR, opr);
				msg.setData(b);
				mHandle.sendMessage(msg);
			}

			@Override
			public void onFailureListener(int opr, String ex) {
				Message msg = new Message();
				msg.what = MSG_FAILURE;
				Bundle b = new Bundle();
				b.putString(S_BUNDLE_MSG_ERROR, ex);
				b.putInt(S_BUNDLE_MSG_OPR, opr);
				msg.setData(b);
				mHandle.sendMessage(msg);

			}

			@Override
			public void onReceivedListener(ReceivedType type,
					Object result) {
				// A value of -1 means nothing is posted to the UI.
				int opr = -1;
				switch (type) {
				case TRANSPORT_INFO:
					TransportInfo transportInfo = (TransportInfo) result;
					if (mInitPlayer) {
						// A device that is already playing is stopped first; the stop's success
						// then loads the URI through the 4098 branch above.
						if (transportInfo.getCurrentTransportState() == TransportState.PLAYING) {
							AVTransportControl.GetAVTransportControl().Stop();
						} else {
							AVTransportControl.GetAVTransportControl().SetURI(getIntent().getStringExtra("externURI"));
						}
					}
					break;
				case POSITION_INFO:
					PositionInfo positionInfo = (PositionInfo) result;
					mDuration = CommonType.TimeToLong(positionInfo.getTrackDuration());
					mPosition = positionInfo.getTrackElapsedSeconds();
					// A zero duration makes the code ask again at once, so the UI is updated only
					// once a real length is known.
					if (mDuration == 0) {
						AVTransportControl.GetAVTransportControl()
								.GetPositionInfoAct();
					} else {
						opr = 4146;
					}
					break;
				case GET_MUTE:
					mIsMute = (Boolean) result;
					opr = 4132;
					break;
				case GET_VOLUME:
					mVolume = (Integer) result;
					opr = 4130;
					break;
				default:
					break;
				}
				if (opr != -1) {
					Message msg = new Message();
					msg.what = MSG_SECCESS;
					Bundle b = new Bundle();
					b.putInt(S_BUNDLE_MSG_OPR, opr);
					msg.setData(b);
					mHandle.sendMessage(msg);
				}
			}
		};
		mOnItemClickListener = new DMRAdapter.DMRItemClickListener() {
			@Override
			public void onClick(Device<?, ?, ?> d) {
				// The item's first resource decides the MIME type: a value containing
				// "audio-item-" opens as audio/mp3, and anything else opens as video/mp4.
				if (d.getType().getType().equals("MediaServer")) {
					Intent it = new Intent(Intent.ACTION_VIEW);
					if (((Res) DetailItem.GetDetailItem().GetItem()
							.getResources().get(0)).getValue().contains(
							"audio-item-")) {
						it.setDataAndType(
								Uri.parse(((Res) DetailItem.GetDetailItem()
										.GetItem().getResources().get(0))
										.getValue()), "audio/mp3");
					} else {
						Uri uri = Uri.parse(((Res) DetailItem.GetDetailItem()
								.GetItem().getResources().get(0)).getValue());
						it.setDataAndType(uri, "video/mp4");
					}
					startActivity(it);
					mContext.finish();
				} else {
					// Marks setup in progress before the control queries, so the transport-info
					// reply knows to load the URI.
					mInitPlayer = true;
					VolumeControl.GetVolumeControl().SetControl(d,
							mControlPointListener);
					VolumeControl.GetVolumeControl().GetMuteAction();
					VolumeControl.GetVolumeControl().GetVolumeAction();
					AVTransportControl.GetAVTransportControl()
							.SetAVTransportService(d, mControlPointListener);
					AVTransportControl.GetAVTransportControl()
							.GetTransportInfosAct();
				}
			}
		};
		mAdapter = new DMRAdapter(this, mOnItemClickListener);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ICC_BUTTON_PLAY:
			// The three checks act on the cached state, so one press sends a single command: load
			// the URI when stopped, resume when paused, pause when playing.
			if (mIsPlaying == PLAY_STATUS_STOP) {
				AVTransportControl.GetAVTransportControl().SetURI(getIntent().getStringExtra("externURI"));
			}
			if (mIsPlaying == PLAY_STATUS_PAUSE) {
				AVTransportControl.GetAVTransportControl().Play();
			}
			if (mIsPlaying == PLAY_STATUS_PLAYING) {
				AVTransportControl.GetAVTransportControl().Pause();
			}
			break;
		case ICC_BUTTON_STOP:
			AVTransportControl.GetAVTransportControl().Stop();
			break;
		case ICC_BUTTON_MUTE:
			// Asks for the opposite of the cached state; the icon changes only after the device
			// confirms.
			if (mIsMute) {
				VolumeControl.GetVolumeControl().SetMute(false);
			} else {
				VolumeControl.GetVolumeControl().SetMute(true);
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case ICC_SEEK_PROGRESS:
			// Only a user drag seeks, and setTvTime stops moving the bar during a drag, so its own
			// updates never cause a seek; with duration 200, progress 25 seeks to 50.
			if (isDrag && mDuration != 0) {
				mPosition = (long) ((progress / ((float) 100)) * mDuration);
				setTvTime();
				AVTransportControl.GetAVTransportControl().Seek(
						CommonType.LongToTime((progress / ((float) 100))
								* mDuration));
			}
			break;
		case ICC_SEEK_VOLUME:
			// Any change sends the volume to the device, including the setProgress call that
			// mirrors a received volume.
			VolumeControl.GetVolumeControl().SetVolumeAction(progress);
			break;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case ICC_SEEK_PROGRESS:
			isDrag = true;
			break;
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case ICC_SEEK_PROGRESS:
			isDrag = false;
			break;
		}
	}

	boolean isDrag = false;
	private boolean mPolling = false;

	private void setTvTime() {
		// A zero duration is skipped to avoid dividing by zero; for position 30 and duration 120,
		// the bar shows 30*100/120 = 25 and the time texts use 30000 and 120000 ms.
		if (mDuration != 0 && mTvTime != null) {
			mTvTime.setText(UITool.getSeekBarTime((int) mPosition * 1000)
					+ "/" + UITool.getSeekBarTime((int) mDuration * 1000));
			if (mSeekBarProgress != null && !isDrag) {
				mSeekBarProgress
						.setProgress((int) (mPosition * 100 / mDuration));
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Full cleanup runs only if the 4102 step has not yet cleared mInitPlayer; otherwise
		// the position loop is paused until restart.
		if (mHandle != null && mInitPlayer) {
			AVTransportControl.GetAVTransportControl().Stop();
			mDuration = 0;
			mPosition = 0;
			mSeekBarProgress.setProgress(0);
			mHandle.removeMessages(MSG_UPDATE_SEEKBAR);
		} else if (mHandle != null) {
			// Records whether the position loop was running so onRestart can start it again.
			mPolling = mHandle.hasMessages(MSG_UPDATE_SEEKBAR);
			mHandle.removeMessages(MSG_UPDATE_SEEKBAR);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mHandle != null && mPolling) {
			mPolling = false;
			mHandle.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
		}
	}
}
