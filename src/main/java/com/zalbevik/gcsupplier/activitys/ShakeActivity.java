/*
 * Runs a shake-to-win screen. A ShakeListener on the accelerometer plays a hand animation on each
 * shake and shows a FlakeView while it runs. When the animation ends, MyBaseAsyncTask posts the
 * location and user data to the server, and the reply is shown in a dialog whose button can open
 * the store, nearby projects or business page. The listener field is null exactly when no sensor
 * listener is active. The activity registers and unregisters it around the lifecycle, the request
 * and the dialog, so shakes are ignored while a result is pending or shown. A rightward fling
 * closes the screen.
 */
package com.zalbevik.gcsupplier.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.MyBusinessActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ShakePrizedUser;
import com.zalbevik.gcsupplier.beans.ShakeResultBean;
import com.zalbevik.gcsupplier.beans.ShakeUploadBean;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.ShakeListener;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.CommentDialog;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.FlakeView;
import com.zalbevik.gcsupplier.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ShakeActivity extends Activity {
	private Animation anim;
	private ImageView iv_shake_back;
	private ImageView iv_shake_hands;
	private RelativeLayout rl_shake;
	private FlakeView flakeView;
	private SensorEventListener listener;
	private SensorManager manager;
	/**
	 * Built once in initData and sent as the body of every shake request.
	 */
	private ShakeUploadBean mshakUploadBean;
	private ShakeResultBean mShakeResultBean;
	/**
	 * Copied from the latest shake result; doSomething passes distance to the nearby-projects page
	 * and uses shakeType to pick a destination.
	 */
	private double distance;
	private int shakeType;
	private List<ShakePrizedUser> mPrizelist;
	private FrameLayout fl_shake_goback;
	private List<Project> myshakelist;
	private final static int SIMPLEALERT = 1;
	/**
	 * doSomething routes only these three shakeType codes; any other value opens nothing.
	 */
	private final static int MYSTORE = 2;
	private final static int MYBUSINESS = 3;
	private final static int NEARPROJECT = 4;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// initSystemService must run before registerListener, because registerListener uses
		// manager without a null check.
		setContentView(R.layout.shake_activity);
		initSystemService();
		initData();
		initView();
		registerListener();
		
		//获得手势对象 
        detector = new GestureDetector(this, new SimpleOnGestureListener(){
            @Override  
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
                     float velocityY) {  
            	// A fling counts as "go back" only with horizontal speed of at least 200, vertical
            	// drift of at most 200 px and rightward travel over 100 px. Example: velocityX
            	// 500, dy 50, dx 150 calls showpre. Slow flings and big vertical drifts just
            	// return true, and leftward flings fall through to super.
            	boolean Flag = true;
                if (Math.abs(velocityX) < 200) {  
                	Flag = true;
                } else if (Math.abs(e2.getRawY() - e1.getRawY()) >200) {  
                	Flag = true;
                } else if (e2.getRawX() - e1.getRawX() > 100) {  
                    //由左向右滑动  
                	showpre();
                } else {  
                	Flag = super.onFling(e1, e2, velocityX, velocityY);
                }  
                return Flag;  
            }  
              
              
        });
		super.onCreate(savedInstanceState);
	}
	 /**
	  * Receives events only through onTouchEvent, so the fling gesture works only on touches the
	  * activity itself gets.
	  */
	 private GestureDetector detector;  
	public void showpre(){
		finish();
		// Replaces the default exit animation with the tran_in/tran_out slide.
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
	 
	    @Override  
	    public boolean onTouchEvent(MotionEvent event) {  
	        //返回手势对象的touch事件  
	        detector.onTouchEvent(event);  
	          
	        //再返回系统包含的touch事件处理方法(也会有部分touch事件返回)  
	        return super.onTouchEvent(event);  
	    }  



	private void initSystemService() {
		manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	private void registerListener() {
		// A non-null listener is reused as is; only after unRegisterListener is a fresh
		// ShakeListener built.
		if (listener == null) {
			listener = new ShakeListener(this) {
				@Override
				public void findSuprise() {
					// Callback from ShakeListener: a new shake_hand animation is loaded and
					// started for each shake.
					anim = AnimationUtils.loadAnimation(ShakeActivity.this,
							R.anim.shake_hand);
					iv_shake_hands.startAnimation(anim);
					anim.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							flakeView.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							flakeView.clearAnimation();
							flakeView.setVisibility(View.GONE);
							// Once the hand animation ends, the upload bean is posted with
							// ShackNewAction. The reply is parsed into ShakeResultBean, its type
							// and distance are kept in fields, and its message is shown in the
							// shake dialog.
							new MyBaseAsyncTask(ShakeActivity.this,
									new OnPostSuccessListener() {
										@Override
										public void onPostSuccess(int action,
												String result) {
											DataUtil dataUtil = new DataUtil();
											mShakeResultBean = dataUtil
													.getData(
															result,
															ShakeResultBean.class);
											Log.w("shake",mShakeResultBean.toString());
											int type = mShakeResultBean.shakeType;
											distance = mShakeResultBean.getDistance();
											shakeType = type;
											showShakeDialog(
													ShakeActivity.this,
													mShakeResultBean.shakeMessage);
										}
									}, UriUtil.ShackNewAction)
									.execute(mshakUploadBean);
						}
					});
					if (listener == null)
						registerListener();
				}
			};

		}
		// SENSOR_DELAY_FASTEST asks for accelerometer events at the highest rate the device gives.
		manager.registerListener(listener,
				manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	private void unRegisterListener() {
		manager.unregisterListener(listener);
		// Nulling the field is what tells registerListener to build a new listener next time.
		listener = null;
	}

	private void initData() {
		// Latitude and longitude are read from StaticValue only once, when the activity is
		// created. cooperative, userID and companyID are filled only for a logged-in user and
		// otherwise keep their defaults.
		if (mshakUploadBean == null) {
			mshakUploadBean = new ShakeUploadBean();
			mshakUploadBean.latitude = StaticValue.getLatitude();
			mshakUploadBean.longitude = StaticValue.getLongitude();
			if (MyApplication.getInstance().isLogin) {
				mshakUploadBean.cooperative = MyApplication.getInstance()
						.getUser_2().cooperative;
				mshakUploadBean.userID = MyApplication.getInstance().getUser_2().userID;
				mshakUploadBean.companyID = MyApplication.getInstance()
						.getUser_2().companyID;
			}
		}
	}

	/***
	 * 初始化view
	 */
	private void initView() {
		flakeView = new FlakeView(this);
		iv_shake_back = (ImageView) findViewById(R.id.iv_shake_goback);
		iv_shake_hands = (ImageView) findViewById(R.id.iv_shake_hands);
		fl_shake_goback = (FrameLayout) findViewById(R.id.fl_shake_goback);
		rl_shake = (RelativeLayout) findViewById(R.id.rl_shake);
		// FlakeView is added in code on top of rl_shake and stays hidden until a shake animation
		// starts.
		rl_shake.addView(flakeView);
		flakeView.setVisibility(View.GONE);
		iv_shake_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The back image unregisters explicitly; the frame-layout button below just
				// finishes and leaves that to onPause/onStop.
				unRegisterListener();
				finish();
			}
		});
		fl_shake_goback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	};

	@Override
	protected void onStop() {
		unRegisterListener();
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Paired with onPause: the sensor listener and flake animation run only while the screen
		// is in the foreground.
		flakeView.resume();
		registerListener();
		// The page name must match the one passed to onPageEnd in onPause so the analytics start
		// and end events pair up.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		flakeView.pause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
		unRegisterListener();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		flakeView.destroyDrawingCache();
		unRegisterListener();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		unRegisterListener();
		// Drops the dialog reference without calling dismiss.
		if (shakeDialog != null)
			shakeDialog = null;
		super.onBackPressed();
	}

	/**
	 * Posts params[0], together with BaseParams for the action, to UriUtil.getUriBase() in the
	 * background and shows a LoadingDialog while it runs. On a reply with code 0 it hands
	 * result.data to the OnPostSuccessListener on the main thread.
	 */
	public class MyBaseAsyncTask extends AsyncTask<Object, Integer, JasonResult> {
		public LoadingDialog mProgressBar;

		protected int action;
		protected OnPostSuccessListener listener;
		protected Activity activity;

		public MyBaseAsyncTask(Activity activity,
				OnPostSuccessListener listener, int action) {
			mProgressBar = new LoadingDialog(activity);
			this.activity = activity;
			this.listener = listener;
			this.action = action;

		}

		@Override
		protected JasonResult doInBackground(Object... params) {
			return new DataUtil().postJasonResult(UriUtil.getUriBase(),
					BaseParams.getInstance().getBaseParams(action, activity),
					params[0]);
		}

		@Override
		protected void onPostExecute(JasonResult result) {
			// Nothing is done for an activity that is already finishing, so no dialog or toast
			// appears on a closing screen.
			if (activity.isFinishing()) {
				return;
			}
			// Shake detection is turned back on before any outcome is checked. A failed code
			// (non-zero) therefore leaves the listener active and the user can shake again.
			registerListener();
			if (isCancelled()) {
				return;
			}
			if (mProgressBar != null && mProgressBar.isShowing()) {
				try {
					// Dismiss errors are swallowed so that a failed dismiss does not stop the
					// result handling.
					mProgressBar.dismiss();
				} catch (Exception e) {
				}
			}
			if (result != null) {
				if (result.code == 0) {
					// Unregistered before the success callback; the callback opens the shake
					// dialog, which re-registers and then unregisters again once it is shown.
					unRegisterListener();
					listener.onPostSuccess(action, result.data);
				}
			} else {
				// A null result (no parsed reply) shows a generic error toast.
				Toast.makeText(activity, R.string.something_wrong,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			if (action != UriUtil.GetPictureAction)
				mProgressBar.show();
		}

		public void execute(Object params) {
			// Without network the task is never started, so neither onPreExecute nor onPostExecute
			// runs; the user only sees a toast.
			if (NetUtil.checkNet(activity)) {
				super.execute(params);
			} else {
				Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	CommentDialog shakeDialog;
	String st;
	String str;
	TextView tv;
	ScrollView myscroll;

	public void showShakeDialog(Context context, String message) {

		View view = View.inflate(context, R.layout.shakedialog, null);
		// Dismissing an older dialog fires its dismiss listener, which calls registerListener
		// again before the new dialog replaces it.
		registerListener();
		if (shakeDialog != null)
			shakeDialog.dismiss();
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		// The new dialog's show listener turns shake detection off while it is visible, and its
		// dismiss listener turns it back on, so a second shake cannot stack results.
		shakeDialog = new CommentDialog(this, 300, 250, R.layout.shakedialog,
				R.style.Theme_dialog);
		shakeDialog.setContentView(view);
		shakeDialog.setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				unRegisterListener();
			}
		});
		shakeDialog.show();
		ImageView btnClose = (ImageView) view.findViewById(R.id.btn_shake_close);
		
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shakeDialog.dismiss();
			}
		});
		TextView tv_looklook = (TextView) view.findViewById(R.id.tv_looklook);
		TextView tv_shakeMessage = (TextView) view.findViewById(R.id.tv_shake_message1);
		ImageView view1 = (ImageView) view.findViewById(R.id.iv_prize);
		// Result type 1 hides the "look" button, leaving only the message and the close button.
		if(shakeType == 1){
			tv_looklook.setVisibility(View.GONE);
		}
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_prize);
		tv_looklook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigates first, then dismisses; the dismiss re-registers the sensor listener,
				// and the next activity's onPause on this screen unregisters it again.
				doSomething(shakeType);
				shakeDialog.dismiss();
				
			}
		});			
		tv_shakeMessage.setText(message);
		shakeDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				registerListener();
			}
		});
	}

	/*** 执行查看我的奖品跳转页面 */
	protected void doSomething(int type) {
		// MYSTORE and MYBUSINESS need a logged-in user; otherwise the login/register screen opens
		// instead of the target page.
		if (type == MYSTORE) {
			Intent intent = new Intent();
			intent.setClass(ShakeActivity.this, StoreActivity.class);
			if (!MyApplication.getInstance().isLogin) {
				Intent in = new Intent();
				in.setClass(getApplicationContext(), UserLoginRegistActivity.class);
				unRegisterListener();
				startActivity(in);
			} else {
					unRegisterListener();
					startActivity(intent);
			}
		}
		else if (type == NEARPROJECT) {
			Intent intent = new Intent();
			// The nearby-projects page gets shakelist false and the distance from the latest shake
			// result.
			intent.putExtra("shakelist", false);
			intent.putExtra("distance", distance);
			intent.setClass(ShakeActivity.this, NewNearProjectActivity.class);
			unRegisterListener();
			startActivity(intent);
		} else if (type == MYBUSINESS) {
			Intent intent = new Intent();
			intent.setClass(ShakeActivity.this, MyBusinessActivity.class);
			if (!MyApplication.getInstance().isLogin) {
				Intent in = new Intent();
				in.setClass(getApplicationContext(), UserLoginRegistActivity.class);
				unRegisterListener();
				startActivity(in);
			} else {
				unRegisterListener();
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Plain holder for a userID with a getter and setter.
	 */
	public class PowerInfo {
		public int userID;

		public int getUserID() {
			return userID;
		}

		public void setUserID(int userID) {
			this.userID = userID;
		}
	}
}
