/*
 * Places an outgoing video call to the account passed in the intent and runs the full-screen call
 * screen until the call ends. initView sets up sound, picks a camera and its capture quality,
 * attaches the remote and local video surfaces and dials. jianting then registers the SDK listener
 * that drives the screen from call-state events. The call id returned by makeCall is shared state:
 * the hang-up buttons, the back key and failures other than the offline case pass it to
 * releaseCall. Camera switching and the tap-to-show hang-up button are wired only once the call is
 * answered.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.callfiled.CallFailed;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;

import java.util.Arrays;

import org.webrtc.videoengine.ViERenderer;

public class VideoActivity extends Activity {

	/**
	 * Latest call object delivered to onCallEvents; the failed branch reads its reason code from
	 * here.
	 */
	private ECVoIPCallManager.VoIPCall mCallEntry;
	private SurfaceView mVideoView;
	private RelativeLayout mLoaclVideoView;
	private Button guaduan;
	private ImageView img_qiehuan;
	private FrameLayout fram;
	private RelativeLayout ll_back1;
	private Button guaduan1;
	/**
	 * Flips on each touch of the video frame after answer: false means the next touch shows the
	 * in-call hang-up button, true means it hides it.
	 */
	private boolean isGuanduan = false;
	int numberOfCameras;// 可用摄像头个数
	CameraInfo[] cameraInfos;// 摄像头相关信息
	public int cameraCurrentlyLocked;// 当前所调用的摄像头
	public int defaultCameraId;// 默认的摄像头id
	public int mCameraCapbilityIndex;// 摄像头质量信息
	/**
	 * Callee account read from the intent extra "ID". It is dialed in initView, and on the offline
	 * failure it is parsed with Long.parseLong, so it must be numeric there or a
	 * NumberFormatException is thrown.
	 */
	private String id; // ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		id = getIntent().getStringExtra("ID");
		setContentView(R.layout.call_activity);
		initView();
		// Runs after initView has already dialed.
		jianting();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super has already finished the activity; the call is released with the id from makeCall
		// so it does not outlive the screen.
		ECDevice.getECVoIPCallManager().releaseCall(mCurrentCallId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The call manager is global: it lets go of this screen's listener with the screen.
		ECDevice.getECVoIPCallManager().setOnVoIPCallListener(null);
	}

	private void jianting() {
		ECVoIPCallManager callInterface = ECDevice.getECVoIPCallManager();

		// With no call manager, no listener is set and the screen never reacts to answer, release
		// or failure.
		if (callInterface != null) {
			callInterface.setOnVoIPCallListener(new ECVoIPCallManager.OnVoIPListener() {

				@Override
				public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
					// Stored before the null check, so a null event also replaces the previous
					// call object.
					mCallEntry = voipCall;
					if (voipCall == null) {
						Log.e("SDKCoreHelper", "handle call event error , voipCall null");
						return;
					}
					ECVoIPCallManager.ECCallState state = voipCall.callState;
					switch (state) {
					case ECCALL_ALERTING:
						// 主叫端收到呼叫到达回调，可以通知主叫用户对方正在振铃
						Log.e("Tag", "呼叫到达对方客户端，对方正在振铃");
						break;
					case ECCALL_ANSWERED:
						// 被叫端收到的接听回调，可以通知被叫用户当前呼叫已接听，增加接听提示音
						// 主叫端收到的对方接听回调，可以通知主叫用户对方已接听
						guaduan.setVisibility(View.GONE);
						ll_back1.setVisibility(View.GONE);
						Log.e("Tag", "对方接听本次呼叫");
						img_qiehuan.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.e("Tag", "切换摄像头点击操作");
								// 只有一个摄像头，后续点击按钮无动作
								if (numberOfCameras == 1)
									return;

								img_qiehuan.setEnabled(false);

								// Cycles through camera positions: with 2 cameras, position 1
								// becomes (1+1)%2 = 0, and 0 becomes 1. The quality index is
								// recomputed from the new camera's capabilities before it is
								// selected.
								cameraCurrentlyLocked = (cameraCurrentlyLocked + 1) % numberOfCameras;
								comportCapbilityIndex(cameraInfos[cameraCurrentlyLocked].caps);
								ECDevice
										.getECVoIPSetupManager()
										.selectCamera(
												cameraCurrentlyLocked,
												mCameraCapbilityIndex,
												15,
												ECVoIPSetupManager.Rotate.ROTATE_AUTO, false);
								// defaultCameraId only records whether position 1 is selected; any
								// other position records 0.
								if (cameraCurrentlyLocked == 1) {
									defaultCameraId = 1;
								} else {
									defaultCameraId = 0;
								}
								img_qiehuan.setEnabled(true);
							}
						});

						fram.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								guaduan.setVisibility(View.GONE);
								ll_back1.setVisibility(View.GONE);
								// Touches alternate: the first shows guaduan1 and gives it a
								// listener that releases the call and closes, the next hides it
								// and makes it unclickable, and so on.
								if (isGuanduan == false) {
									guaduan1.setClickable(true);
									guaduan1.setFocusable(true);
									guaduan1.setVisibility(View.VISIBLE);
									guaduan1.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											ECDevice.getECVoIPCallManager().releaseCall(mCurrentCallId);
											finish();
										}
									});
								}
								if (isGuanduan == true) {
									guaduan1.setClickable(false);
									guaduan1.setFocusable(false);
									guaduan1.setVisibility(View.GONE);
								}
								if (isGuanduan == false) {
									isGuanduan = true;
								} else
									isGuanduan = false;
								// Returning false leaves the touch unconsumed, so other handling
								// still receives it.
								return false;
							}
						});

						break;
					case ECCALL_PROCEEDING:
						// 主叫端收到服务器处理呼叫请求回调，可以用来增加通话接通提示音
						Log.e("Tag", "正在连接服务器处理呼叫请求");
						break;
					case ECCALL_RELEASED:
						// 结束通话
						Log.e("Tag", "挂断");
						// Release from either side closes the screen without calling releaseCall
						// again.
						finish();
						break;
					case ECCALL_FAILED:

						int reason = mCallEntry.reason;
						Log.e("Tag", "reason==" + reason);
						// The code treats this reason as the callee being offline: it shows a
						// toast, reports the callee id through CallFailed and closes without
						// releaseCall.
						if (reason == 175404) {

							Log.e("Tag", "本次呼叫失败，对方不在线");
							Toast.makeText(VideoActivity.this, "对方不在线，请稍后在试", Toast.LENGTH_SHORT).show();
							CallFailed f = new CallFailed();
							// Only success is logged; finish() runs without waiting for the
							// report.
							f.commitUserId(Long.parseLong(id), new OnResultListener() {

								@Override
								public void onResult(boolean isSuccess, int rspcode, Object obj) {

									if (isSuccess) {
										Log.e("Tag", "提交成功");
									}
								}
							});

							finish();
						} else {
							// Any other failure reason releases the call before closing.
							ECDevice.getECVoIPCallManager().releaseCall(mCurrentCallId);
							finish();
						}

						break;
					default:
						Log.e("SDKCoreHelper", "handle call event error , callState " + state);
						break;
					}
				}

				// Media-type switch, ratio and DTMF events are accepted and ignored.
				@Override
				public void onSwitchCallMediaTypeRequest(String callid, ECVoIPCallManager.CallType callType) {
				}

				@Override
				public void onSwitchCallMediaTypeResponse(String callid, ECVoIPCallManager.CallType callType) {
				}

				@Override
				public void onVideoRatioChanged(VideoRatio ratio) {
				}

				@Override
				public void onDtmfReceived(String callid, char dtmf) {

				}
			});
		}
	}

	/**
	 * 当前呼叫callID
	 */
	private String mCurrentCallId;

	/**
	 * 初始化控件
	 */
	private void initView() {
		ECVoIPSetupManager setup = ECDevice.getECVoIPSetupManager();
		setup.setIncomingSoundEnabled(true);
		setup.setOutgoingSoundEnabled(true);

		ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
		cameraInfos = ECDevice.getECVoIPSetupManager().getCameraInfos();
		// With no camera info, numberOfCameras stays 0, the loop is skipped, and position 0 with
		// quality index 0 is selected.
		if (cameraInfos != null) {
			numberOfCameras = cameraInfos.length;
		}
		// 默认使用前置
		for (int i = 0; i < numberOfCameras; ++i) {
			// If several cameras report index 1, the last one wins, and its capabilities set
			// mCameraCapbilityIndex.
			if (cameraInfos[i].index == 1) {
				defaultCameraId = i;
				comportCapbilityIndex(cameraInfos[i].caps);
			}
		}
		cameraCurrentlyLocked = defaultCameraId;
		// Camera and quality are chosen before the video view is attached and the call is placed.
		ECDevice.getECVoIPSetupManager().selectCamera(cameraCurrentlyLocked, mCameraCapbilityIndex,
				15, ECVoIPSetupManager.Rotate.ROTATE_AUTO, true);
		img_qiehuan = (ImageView) findViewById(R.id.camera_switch);
		guaduan1 = (Button) findViewById(R.id.guaduan1);
		guaduan1.setClickable(false);
		guaduan1.setFocusable(false);
		fram = (FrameLayout) findViewById(R.id.fram);
		ll_back1 = (RelativeLayout) findViewById(R.id.ll_back1);
		guaduan = (Button) findViewById(R.id.guaduan);
		mLoaclVideoView = (RelativeLayout) findViewById(R.id.localvideo_view1);
		mVideoView = (SurfaceView) findViewById(R.id.video_view1);
		// The remote surface buffer is fixed at 240 by 320 whatever the layout size.
		mVideoView.getHolder().setFixedSize(240, 320);
		ECDevice.getECVoIPSetupManager().setVideoView(mVideoView, null);
		// Every releaseCall in this class uses the id returned here.
		mCurrentCallId = ECDevice.getECVoIPCallManager().makeCall(ECVoIPCallManager.CallType.VIDEO, id);
		ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
		DisplayLocalSurfaceView();
		guaduan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ECDevice.getECVoIPCallManager().releaseCall(mCurrentCallId);
				finish();
			}
		});

	}

	private void DisplayLocalSurfaceView() {
		Log.e("Tag", "DisplayLocalSurfaceView();");
		SurfaceView surface = ViERenderer.CreateLocalRenderer(this);
		// Keeps the local preview drawn above the remote SurfaceView.
		surface.setZOrderOnTop(true);
		// Clearing first leaves a single preview surface if this runs again.
		mLoaclVideoView.removeAllViews();
		mLoaclVideoView.setBackgroundColor(getResources().getColor(R.color.white));
		mLoaclVideoView.addView(surface);
	}

	/**
	 * 获取摄像头质量索引
	 * 
	 * @param caps
	 */
	protected void comportCapbilityIndex(CameraCapability[] caps) {
		// Null caps leave mCameraCapbilityIndex at its previous value.
		if (caps != null) {
			int[] pixel = new int[caps.length];
			int[] _pixel = new int[caps.length];

			// pixel is indexed by each capability's own index, not its array position;
			// out-of-range indexes are skipped and their slot stays 0.
			for (CameraCapability cap : caps) {
				if (cap.index < pixel.length) {
					pixel[cap.index] = cap.width * cap.height;
				}
			}

			System.arraycopy(pixel, 0, _pixel, 0, caps.length);
			// The sorted copy puts the smallest pixel count, or 0 if any slot was left unfilled,
			// at _pixel[0].
			Arrays.sort(_pixel);

			// Picks the first slot whose count is 101376 or the smallest; for example, counts
			// [307200, 76800, 921600] give a smallest of 76800 and index 1.
			for (int i = 0; i < caps.length; i++) {
				if (pixel[i] == 101376 || pixel[i] == _pixel[0]) {
					mCameraCapbilityIndex = i;
					break;
				}
			}
		}
	}

}
