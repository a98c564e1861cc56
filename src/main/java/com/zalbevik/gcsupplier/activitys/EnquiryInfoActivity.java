/*
 * Shows one price enquiry from the extras of the launching intent: the enquirer's name and
 * company, the material, the time, the message and the length of a voice note. Tapping the voice
 * bar plays the note at the "uri" extra with a new MediaPlayer, which is released when playback
 * ends or when it fails to prepare.
 */
package com.zalbevik.gcsupplier.activitys;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.TitleBarActivity;

/**
 * 询价详情：显示询价人（"name"、"company"）、材料（"material"）、时间（"time"）、留言（"message"），
 * 点击语音条播放 "uri" 给出的语音（时长 "vidioTime" 秒）。
 */
public class EnquiryInfoActivity extends TitleBarActivity {

	/** 重发对话框确认重发的那条消息的位置 */
	public static int resendPos;

	private TextView tv_enquiry_name;
	private TextView tv_enquiry_company;
	private TextView tv_material;
	private TextView tv_time;
	private TextView tv_vidio_time;
	private TextView tv_enquiry_message;
	private FrameLayout fl_voice_price;
	private String voiceUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enquiry_info_activity);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		// Points the base class context field at this screen before the views are looked up.
		context = this;
		tv_enquiry_name = (TextView) findViewById(R.id.tv_enquiry_name);
		tv_enquiry_company = (TextView) findViewById(R.id.tv_enquiry_company);
		tv_material = (TextView) findViewById(R.id.tv_material);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_vidio_time = (TextView) findViewById(R.id.tv_vidio_time);
		tv_enquiry_message = (TextView) findViewById(R.id.tv_enquiry_message);
		fl_voice_price = (FrameLayout) findViewById(R.id.fl_voice_price);
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("询价详情");
		Bundle bundle = getIntent().getExtras();
		tv_enquiry_name.setText(bundle.getString("name"));
		tv_enquiry_company.setText(bundle.getString("company"));
		tv_material.setText(bundle.getString("material"));
		tv_time.setText(bundle.getString("time"));
		// bundle.get is used instead of getString, so the length can be stored as any type, for
		// example an int 12 shows as 12 followed by a double quote, the mark for seconds.
		tv_vidio_time.setText(bundle.get("vidioTime") + "\"");
		tv_enquiry_message.setText(bundle.getString("message"));
		// Kept in a field because it is read only later, when the voice bar is tapped.
		voiceUri = bundle.getString("uri");
	}

	@Override
	public void bindEvent() {
		super.bindEvent();
		fl_voice_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVoice();
			}
		});
	}

	/**
	 * Each tap makes its own player, so a second tap during playback starts a second, overlapping
	 * playback.
	 */
	private void playVoice() {
		final MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(this, Uri.parse(voiceUri));
			// prepare is the blocking call, so the file is ready before start; any failure here
			// releases the player and nothing plays.
			mediaPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			mediaPlayer.release();
			return;
		}
		// Releasing on completion frees each player once its note has played to the end.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mediaPlayer.release();
			}
		});
		mediaPlayer.start();
	}
}
