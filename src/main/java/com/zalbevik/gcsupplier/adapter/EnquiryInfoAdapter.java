package com.zalbevik.gcsupplier.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.EnquiryInfoActivity;
import com.zalbevik.gcsupplier.beans.XunJia;
import com.zalbevik.gcsupplier.beans.XunJiaSender;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.Util;

import java.util.List;

/**
 * Adapter for inquiry rows; tapping the voice icon marks the inquiry read on the server and plays
 * its voice clip.
 */
public class EnquiryInfoAdapter extends BaseAdapter {
	Activity context;
	private List<XunJia> mXunJia;
	private AnimationDrawable animationDrawable;

	public EnquiryInfoAdapter(Activity activity, List<XunJia> mXunJia) {
		this.context = activity;
		this.mXunJia = mXunJia;
	}

	public void reReshList() {
		notifyDataSetChanged();
	};

	@Override
	public int getCount() {
		return mXunJia.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		EnquiryListHolder enquiryHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.enquiry_info_item,
					null);
			enquiryHolder = new EnquiryListHolder();
			enquiryHolder.tv_enquiry_name = (TextView) convertView
					.findViewById(R.id.tv_enquiry_name);
			enquiryHolder.tv_purchase_manager = (TextView) convertView
					.findViewById(R.id.tv_purchase_manager);
			enquiryHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			enquiryHolder.tv_enquiry_company = (TextView) convertView
					.findViewById(R.id.tv_enquiry_company);
			enquiryHolder.tv_material = (TextView) convertView
					.findViewById(R.id.tv_material);
			enquiryHolder.tv_vidio_time = (TextView) convertView
					.findViewById(R.id.tv_vidio_time);
			enquiryHolder.iv_isRead = (ImageView) convertView
					.findViewById(R.id.iv_isRead);
			enquiryHolder.iv_enquiry_voice = (ImageView) convertView
					.findViewById(R.id.iv_enquiry_voice);
			enquiryHolder.iv_voice_volume_ico = (ImageView) convertView
					.findViewById(R.id.iv_voice_volume_ico);
			enquiryHolder.fl_voice_price = (FrameLayout) convertView
					.findViewById(R.id.fl_voice_price);
			enquiryHolder.unread_msg_number = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			convertView.setTag(enquiryHolder);
		} else {
			enquiryHolder = (EnquiryListHolder) convertView.getTag();
		}
		// xunJia is dereferenced unconditionally below (getIfRead), so the null check after this
		// only guards the field setup.
		final XunJia xunJia = mXunJia.get(position);
		final XunJiaSender sender = xunJia.getSender();
		String voiceUrl = null;
		final EnquiryListHolder currentHolder = enquiryHolder;
		if (xunJia != null) {
			if (sender != null) {
				enquiryHolder.tv_enquiry_name.setText(sender.getReal_name());
				enquiryHolder.tv_enquiry_company.setText(sender.getCom_name());
			}
			enquiryHolder.tv_material.setText(xunJia.getCategories_name());
			enquiryHolder.tv_time.setText(Util.TimeFormat(xunJia
					.getCreate_time()));
			enquiryHolder.tv_vidio_time.setText(xunJia.getVoice_duration()
					+ "\"");
			voiceUrl = xunJia.getVoice_url();
		}
		// Final copy so the click listeners can capture the URL.
		final String voiceUrlCopy = voiceUrl;

		// 判断是否已读
		String read = xunJia.getIfRead();
		// Read when the server flag is "1" or the clip was played locally; any other flag with
		// ifPlay false shows the unread marker.
		if (read.equals("1") || xunJia.ifPlay) {
			enquiryHolder.iv_isRead.setVisibility(View.INVISIBLE);
		} else if (read.equals("0") || !xunJia.ifPlay) {
			enquiryHolder.iv_isRead.setVisibility(View.VISIBLE);
		}
		// 判断是否有未读到消息
		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(xunJia.getFrom_user_id());
		enquiryHolder.fl_voice_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EnquiryInfoActivity.class);
				// sender is captured as final here; a null sender passes no name or company, as
				// binding leaves them unset.
				intent.putExtra("name", sender != null ? sender.getReal_name() : null);
				intent.putExtra("company", sender != null ? sender.getCom_name() : null);
				intent.putExtra("material", xunJia.getCategories_name());
				intent.putExtra("time",
						Util.TimeFormat(xunJia.getCreate_time()));
				intent.putExtra("vidioTime", xunJia.getVoice_duration());
				intent.putExtra("message", xunJia.getMessage());
				intent.putExtra("uri", voiceUrlCopy);
				intent.putExtra("act_id", xunJia.getAct_id());
				intent.putExtra("userId", xunJia.getFrom_user_id());
				intent.putExtra("isRead", xunJia.ifPlay);
				intent.putExtra("isPlay", xunJia.getIfRead());
				context.startActivity(intent);
			}
		});
		// The count view is set visible only when the conversation has unread messages, and
		// hidden otherwise.
		if (conversation != null) {
			if (conversation.getUnreadMsgCount() > 0) {
				enquiryHolder.unread_msg_number.setText(String
						.valueOf(conversation.getUnreadMsgCount()));
				enquiryHolder.unread_msg_number.setVisibility(View.VISIBLE);
			} else {
				enquiryHolder.unread_msg_number.setVisibility(View.GONE);
			}
		} else {
			enquiryHolder.unread_msg_number.setVisibility(View.GONE);
		}
		enquiryHolder.iv_enquiry_voice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the marker at once and records the play locally, so the row stays read
				// before the server call finishes.
				if (!xunJia.ifPlay) {
					currentHolder.iv_isRead.setVisibility(View.INVISIBLE);
					xunJia.ifPlay = true;
				}

				// Sends is_read "1" with the current user's id on a background thread; the result
				// is not checked.
				final MessageRead msgRead = new MessageRead();
				msgRead.setAct_id(xunJia.getAct_id());
				msgRead.setIs_read("1");
				msgRead.setUser_id(MyApplication.getInstance()
						.getUser_2().userID);
				new AsyncTask<Object, Void, Void>() {
					@Override
					protected void onPreExecute() {

					}

					@Override
					protected Void doInBackground(Object... params) {
						DataUtil dataUtil = new DataUtil();
						dataUtil.postJasonResult(UriUtil.getUriBase(),
								BaseParams.getInstance().getBaseParams(911,
										context), msgRead);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {

					}
				}.execute();
				// A new player per tap; each one is stopped and released in its completion callback.
				final MediaPlayer mediaPlayer = new MediaPlayer();
				Uri voiceUri = Uri.parse(voiceUrlCopy);
				// A clip that can't be loaded is logged and its player released; nothing plays.
				try {
					mediaPlayer.setDataSource(context, voiceUri);
					mediaPlayer.prepare();
				} catch (Exception e) {
					e.printStackTrace();
					mediaPlayer.release();
					return;
				}
				mediaPlayer.start();
				currentHolder.iv_voice_volume_ico
						.setImageResource(R.drawable.voice_animation);
				// Shared field: a second tap overwrites it, so the first player's completion stops
				// the newer animation.
				animationDrawable = (AnimationDrawable) currentHolder.iv_voice_volume_ico
						.getDrawable();
				animationDrawable.start();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								animationDrawable.stop();
								mediaPlayer.stop();
								mediaPlayer.release();
								currentHolder.iv_voice_volume_ico
										.setImageResource(R.drawable.enquriy_voice3);
							}
						});
				// Rebinds all rows so the read marker reflects the updated ifPlay.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Request body for the read-state update sent in the background task.
	 */
	class MessageRead {
		private String act_id;
		private String is_read;
		private Integer user_id;

		public String getIs_read() {
			return is_read;
		}

		public void setIs_read(String is_read) {
			this.is_read = is_read;
		}

		public String getAct_id() {
			return act_id;
		}

		public void setAct_id(String act_id) {
			this.act_id = act_id;
		}

		public Integer getUser_id() {
			return user_id;
		}

		public void setUser_id(Integer user_id) {
			this.user_id = user_id;
		}
	}

	static class EnquiryListHolder {
		TextView tv_enquiry_name;
		TextView tv_purchase_manager;
		TextView tv_time;
		TextView tv_enquiry_company;
		TextView tv_material;
		TextView tv_vidio_time;
		ImageView iv_isRead;
		ImageView iv_enquiry_voice;
		ImageView iv_voice_volume_ico;
		FrameLayout fl_voice_price;
		TextView unread_msg_number;
	}
}
