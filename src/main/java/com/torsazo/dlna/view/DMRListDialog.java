/*
 * Lets the user pick a media renderer from a DMRAdapter list, then controls it from a bar with
 * play/pause, stop, mute, a position seek bar and a volume seek bar. The VolumeControl and
 * AVTransportControl singletons send actions and report back through mControlPointListener. Its
 * callbacks chain follow-up actions and post MSG_SECCESS or MSG_FAILURE messages to mHandle, which
 * updates the widgets. Play state, mute, volume, duration and the setup flag are static, so every
 * instance shares them. The URI to play comes from the intent extra "externURI".
 */
package com.torsazo.dlna.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.dlna.R;
import com.torsazo.dlna.adapter.DMRAdapter;
import com.torsazo.dlna.control.AVTransportControl;
import com.torsazo.dlna.control.VolumeControl;
import com.torsazo.dlna.dataItem.CommonType;
import com.torsazo.dlna.dataItem.DetailItem;
import com.torsazo.dlna.dataItem.DeviceType;
import com.torsazo.dlna.dataItem.ReceivedType;
import com.torsazo.dlna.listener.OnControlPointListener;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.support.model.PositionInfo;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;

@SuppressLint("HandlerLeak")
public class DMRListDialog extends BaseDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Replacement view ids given to the control widgets in InitControlBarWidget; onClick and
	 * onProgressChanged switch on these values instead of R.id values.
	 */
	private static final int ICC_BUTTON_PLAY = 0x3000;
	private static final int ICC_BUTTON_STOP = 0x3001;
	private static final int ICC_SEEK_PROGRESS = 0x3002;
	private static final int ICC_SEEK_VOLUME = 0x3003;
	private static final int ICC_BUTTON_MUTE = 0x3004;
	
	/**
	 * Message what values for mHandle. The bundle carries the operation code under
	 * S_BUNDLE_MSG_OPR, and failures also carry the error text under S_BUNDLE_MSG_ERROR.
	 */
	private static final int MSG_SECCESS = 0x2000;
	private static final int MSG_FAILURE = 0x2001;
	
	/**
	 * Both seek bars run from 0 to 100. Volume progress is sent unchanged, while position progress
	 * is scaled by mDuration.
	 */
	private static final int PROGRESS_MAX = 100;

	private static final String S_BUNDLE_MSG_OPR = "OPR";
	private static final String S_BUNDLE_MSG_ERROR = "ERR";

	private static final int PLAY_STATUS_STOP = -1;
	private static final int PLAY_STATUS_PLAYING = 0;
	private static final int PLAY_STATUS_PAUSE = 1;

	/**
	 * Static, so this state survives the activity closing and reopening. mInitPlayer stays true
	 * from a renderer pick until the success with code 4102 calls Play.
	 */
	private static int mIsPlaying = PLAY_STATUS_STOP;
	private static boolean mIsMute = false;
	private static int mVolume = 0;
	private static boolean mInitPlayer = false;
	
	private Activity mContext;
	private DMRAdapter mAdapter;

	private OnControlPointListener mControlPointListener;
	private DMRAdapter.DMRItemClickListener mOnItemClickListener;

	private ListView mListView;
	private LinearLayout mControlBar;
	private TextView mTitleMsg;	
	private Button mBtnPlayPause;
	private Button mBtnStop;
	private Button mBtnMute;
	private SeekBar mSeekBarProgress;
	private SeekBar mSeekBarVolume;
	
	/**
	 * Track length from the last POSITION_INFO, converted by CommonType.TimeToLong; 0 means
	 * unknown and disables seeking.
	 */
	private static long mDuration = 0;

	private void InitControlBarWidget(){
		mBtnPlayPause = (Button) findViewById(R.id.play_button_play_pause);
		mBtnStop = (Button) findViewById(R.id.play_button_stop);
		mBtnMute = (Button) findViewById(R.id.play_button_mute);
		mSeekBarProgress = (SeekBar) findViewById(R.id.play_seekBar_progress);
		mSeekBarVolume = (SeekBar) findViewById(R.id.play_seekBar_volume);
		
		// setId replaces the layout ids, so after this point the widgets can be reached only
		// through these fields, not through their R.id values.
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
		
		setContentView(R.layout.dmrlist);
		
		// Widens the dialog window to the full screen width.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(params);
		
		mContext = this;
		mTitleMsg = (TextView) findViewById(R.id.control_dmr_textview);
		mListView = (ListView) findViewById(R.id.DMRListView);
		mControlBar = (LinearLayout) findViewById(R.id.play_control_bar);

		// Starts in picker mode: the renderer list is shown and the control bar stays hidden until
		// the first success message.
		mListView.setVisibility(View.VISIBLE);
		mTitleMsg.setText(mContext.getResources().getString(R.string.title_dmr_dialog));
		mControlBar.setVisibility(View.GONE);
		InitControlBarWidget();
		
		mControlPointListener = new OnControlPointListener() {
			
			@Override
			public void onSuccessListener(int opr) {
				
				// Chain the next control action after a successful operation
				switch (opr) {
				case 4097:
					AVTransportControl.GetAVTransportControl().GetPositionInfoAct();
					break;
				case 4098:
					// This success leads to SetURI only during the setup chain started by a
					// renderer pick.
					if(mInitPlayer){
						AVTransportControl.GetAVTransportControl().SetURI(getIntent().getStringExtra("externURI"));
					}
					break;
				case 4102:
					AVTransportControl.GetAVTransportControl().Play();
					// Clearing the flag ends the setup chain, so later TRANSPORT_INFO replies and
					// 4098 successes no longer send SetURI.
					mInitPlayer = false;
					break;
				default:
					break;
				}
				
				// Every success, chained or not, is also posted so that mHandle can update the
				// widgets on its own thread.
				Message msg = new Message();
				msg.what = MSG_SECCESS;
				Bundle bundle = new Bundle();
				bundle.putInt(S_BUNDLE_MSG_OPR, opr);
				msg.setData(bundle);
				mHandle.sendMessage(msg);
			}

			@Override
			public void onFailureListener(int opr, String ex) {
				Message msg = new Message();
				msg.what = MSG_FAILURE;
				Bundle bundle = new Bundle();
				bundle.putString(S_BUNDLE_MSG_ERROR, ex);
				bundle.putInt(S_BUNDLE_MSG_OPR, opr);
				msg.setData(bundle);
				mHandle.sendMessage(msg);
			}

			@Override
			public void onReceivedListener(ReceivedType type, Object result) {
				
				// -1 means nothing to show. TRANSPORT_INFO leaves it unchanged, so that reply
				// posts no message and only drives the setup chain.
				int opr = -1;
				
				switch (type) {
				case GET_VOLUME:
					// The result's type must match the ReceivedType (Integer for volume, Boolean
					// for mute); any other type throws ClassCastException at the cast.
					mVolume = ((Integer)result).intValue();
					opr = 4130;
					break;
				case GET_MUTE:
					mIsMute = ((Boolean)result).booleanValue();
					opr = 4132;
					break;
				case TRANSPORT_INFO:
					TransportInfo transportInfo = (TransportInfo) result;					
					// During setup, a renderer that is already playing is sent Stop first;
					// otherwise SetURI goes out at once.
					if(mInitPlayer){
						if(transportInfo.getCurrentTransportState() == TransportState.PLAYING){
							AVTransportControl.GetAVTransportControl().Stop();
						}else{
							AVTransportControl.GetAVTransportControl().SetURI(getIntent().getStringExtra("externURI"));
						}
					}
					break;
				case POSITION_INFO:
					PositionInfo positionInfo = (PositionInfo) result;					
					mDuration = CommonType.TimeToLong(positionInfo.getTrackDuration());
					// A zero duration asks for position info again, and this repeats until the
					// renderer reports a nonzero length; only then is 4146 posted, which shows the
					// control bar.
					if(mDuration == 0){
						AVTransportControl.GetAVTransportControl().GetPositionInfoAct();
					}else{
						opr = 4146;
					}
					break;
				default:
					break;
				}

		   	 	if(opr != -1){	   	 	
		   	 		Message msg = new Message();
		   	 		msg.what = MSG_SECCESS;
		   	 		Bundle bundle = new Bundle();		   	 	
		   	 		bundle.putInt(S_BUNDLE_MSG_OPR, opr);
		   	 		msg.setData(bundle);
		   	 		mHandle.sendMessage(msg);		   	 		   	 		
		   	 	}

			}
		};

		mOnItemClickListener = new DMRAdapter.DMRItemClickListener() {
			@Override
			public void onClick(Device<?, ?, ?> device) {

				// A device whose type is MediaServer gets no control session: the stored item's
				// first resource value is broadcast as "playURI", and this screen then closes.
				if(device.getType().getType().equals("MediaServer")){	
					Intent intent = new Intent();
					intent.setAction("com.torsazo.dlna.PLAY_LISTENER");
					intent.putExtra("playURI", DetailItem.GetDetailItem().GetItem().getResources().get(0).getValue());
					mContext.sendBroadcast(intent);
					mContext.finish();
				}else{

					// Set before the requests go out, so that the replies arriving through
					// mControlPointListener run the setup chain.
					mInitPlayer = true;
					// Each control singleton is given the device and the listener first, and only
					// then asked for its current state.
					VolumeControl.GetVolumeControl().SetControl(device, mControlPointListener);
					VolumeControl.GetVolumeControl().GetMuteAction();
					VolumeControl.GetVolumeControl().GetVolumeAction();
								
					AVTransportControl.GetAVTransportControl().SetAVTransportService(
							device, mControlPointListener);
					// The transport info reply drives the rest of the setup: Stop or SetURI, then
					// Play.
					AVTransportControl.GetAVTransportControl().GetTransportInfosAct();
				}

			}
		};
		
		
		mAdapter = new DMRAdapter(this, DeviceType.DMR, mOnItemClickListener);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Only one branch runs per click, because mIsPlaying changes only in mHandle after this
		// method returns. From the stopped state this sends SetURI again rather than Play.
		case ICC_BUTTON_PLAY:		
			if(mIsPlaying == PLAY_STATUS_STOP){
				AVTransportControl.GetAVTransportControl().SetURI(getIntent().getStringExtra("externURI"));
			}
			if(mIsPlaying == PLAY_STATUS_PAUSE){			
				AVTransportControl.GetAVTransportControl().Play();
			}
			if(mIsPlaying == PLAY_STATUS_PLAYING){
				AVTransportControl.GetAVTransportControl().Pause();
			}			
			break;
		case ICC_BUTTON_STOP:
			AVTransportControl.GetAVTransportControl().Stop();
			break;
		case ICC_BUTTON_MUTE:
			// Sends the opposite of the cached mute flag; the flag changes only when a GET_MUTE
			// reply arrives.
			if(mIsMute){
				VolumeControl.GetVolumeControl().SetMute(false);
			}else{
				VolumeControl.GetVolumeControl().SetMute(true);
			}

			break;
		default:			
			break;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		switch (seekBar.getId()) {
		case ICC_SEEK_PROGRESS:
			// Skipped while the duration is unknown. Example: progress 25 with mDuration 200000
			// gives 0.25f * 200000 = 50000.0f, which LongToTime turns into the seek target.
			if(mDuration != 0){
				AVTransportControl.GetAVTransportControl().Seek(CommonType.
						LongToTime((progress / (PROGRESS_MAX*1.0f)) * mDuration));
			}
			break;
		case ICC_SEEK_VOLUME:
			// fromUser is not checked, so the setProgress call for 4130 in mHandle also sends
			// SetVolumeAction with the volume just read.
			VolumeControl.GetVolumeControl().SetVolumeAction(progress);			
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Touch start and end do nothing for either bar; both act only in onProgressChanged.
		switch (seekBar.getId()) {
		case ICC_SEEK_PROGRESS:			
			break;
		case ICC_SEEK_VOLUME:				
			break;
		default:
			break;
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case ICC_SEEK_PROGRESS:				
			break;
		case ICC_SEEK_VOLUME:			
			break;
		default:
			break;
		}
	}

	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// getInt returns 0 when the key is absent, and 0 matches no case below.
			int opration = msg.getData().getInt(S_BUNDLE_MSG_OPR);
			switch (msg.what) {
			case MSG_SECCESS:
				
				// Any success, whatever its code, switches the screen from the renderer list to
				// the control bar.
				mListView.setVisibility(View.GONE);
				mControlBar.setVisibility(View.VISIBLE);
				mTitleMsg.setText(mContext.getResources().getString(R.string.title_dmr_control_dialog));
				
				switch (opration) {
				case 4097:
					// The button label shows the action the next click will take, matching the
					// branch chosen in onClick.
					mIsPlaying = PLAY_STATUS_PLAYING;
					mBtnPlayPause.setText("Pause");
					break;
				case 4098:					
					mIsPlaying = PLAY_STATUS_STOP;
					mBtnPlayPause.setText("Play");
					break;
				case 4099:
					mIsPlaying = PLAY_STATUS_PAUSE;
					mBtnPlayPause.setText("Play");					
					break;
				case 4130:					
					mSeekBarVolume.setProgress(mVolume);
					break;
				case 4131:
					// Reads the mute state again so that the 4132 case can redraw the button from
					// the renderer's answer.
					VolumeControl.GetVolumeControl().GetMuteAction();
					break;
				case 4132:
					if(mIsMute){
						mBtnMute.setText(mContext.getResources().getString(R.string.control_mute_on));
						mBtnMute.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.
								dlna_mute_toggle_on));
					}else{
						mBtnMute.setText(mContext.getResources().getString(R.string.control_mute_off));
						mBtnMute.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.
								dlna_mute_toggle_off));
					}
					break;
				default:
					break;
				}
				break;
			case MSG_FAILURE:
				// Failures only show a toast with the operation code and error text; no state is
				// changed.
				Toast.makeText(mContext, "Opration Failure = " + opration + "------>"
						+ msg.getData().getString(S_BUNDLE_MSG_ERROR),
						Toast.LENGTH_SHORT).show();				
				break;
			}
		}
	};
}
