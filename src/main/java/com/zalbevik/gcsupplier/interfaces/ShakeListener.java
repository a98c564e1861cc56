/*
 * Detects a shake from sensor readings and reacts by vibrating, calling the subclass hook
 * findSuprise and playing a preloaded sound. Each reading that arrives at least duration ms after
 * the last kept one is compared axis by axis with the stored x, y and z. Per-axis jumps under 1
 * are dropped, the rest add to a running total, and a total of switchValue or more fires the
 * reaction and resets all state. A reading whose filtered change is zero also resets the state.
 */
package com.zalbevik.gcsupplier.interfaces;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ShakeActivity;

public abstract class ShakeListener implements SensorEventListener {

	private int duration = 100;//检测时间间隔
	private float switchValue = 150;//触发晃动所需的总差值
	private long lastTime;//上一次检测时间
	private float lastX, lastY, lastZ;//上一次的x,y,z轴
	private float total;//累计晃动强度
	private Vibrator vibrator;//震动类
	private Context context;
	private SoundPool sp;
	private int music;

	public ShakeListener(ShakeActivity context) {
		super();
		this.context = context;
		init();
		initmusic();
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	private void initmusic() {
		if (sp == null) {
			sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		}
		music = sp.load(context, R.raw.shake_background_music, 1);
	}

	private void init() {
		lastX = 0;
		lastY = 0;
		lastZ = 0;
		lastTime = 0;
		total = 0;
		Log.w("music", music + "");
	}

	//传感器监听
	@Override
	public void onSensorChanged(SensorEvent event) {
		//判断是否是第一次检测
		if (lastTime == 0) {
			lastX = event.values[0];
			lastY = event.values[1];
			lastZ = event.values[2];
			lastTime = System.currentTimeMillis();
		} else {
			//判断现在的时间距离上次检测时间间隔是否满足
			long currentTime = System.currentTimeMillis();
			// Readings within duration of the last kept one are ignored entirely, so the baseline
			// and total stay as they were.
			if (currentTime - lastTime >= duration) {
				float x = event.values[0], y = event.values[1], z = event.values[2];
				float changeX, changeY, changeZ, changeTotal;
				//获取震动强度
				changeX = Math.abs(x - lastX);
				changeY = Math.abs(y - lastY);
				changeZ = Math.abs(z - lastZ);
				//过滤手机放稳时由于不稳定造成的较小差值
				changeX = changeX < 1 ? 0 : changeX;
				changeY = changeY < 1 ? 0 : changeY;
				changeZ = changeZ < 1 ? 0 : changeZ;
				// Example: jumps of 0.5, 3 and 4 give 0 + 3 + 4 = 7 added to total, so about 22
				// such readings are needed to reach 150.
				changeTotal = changeX + changeY + changeZ;
				//如果放稳则还原所有数据
				if (changeTotal == 0) {
					// init puts lastTime back to 0, so the next reading only becomes the new
					// baseline and adds nothing to total.
					init();
				} else {
					total += changeTotal;
					if (total >= switchValue) {//如果晃动达到预设值
						//开始震动
						vibrator.vibrate(300);
						//寻宝
						findSuprise();
						sp.play(music, 1, 1, 0, 0, 1);
						vibrator.cancel();
						init();
					} else {//否则记录到上一次
						lastX = event.values[0];
						lastY = event.values[1];
						lastZ = event.values[2];
						lastTime = System.currentTimeMillis();
					}
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public abstract void findSuprise();
}
