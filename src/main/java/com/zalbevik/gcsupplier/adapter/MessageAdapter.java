package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.easemob.chat.EMMessage;
import com.zalbevik.gcsupplier.R;

import java.util.List;

/**
 * Rows of the messages sent in an enquiry conversation, showing each one's sending state: a
 * progress mark while it is sent (UpVocieAsyncTask sets INPROGRESS) and a failure mark when
 * sending failed.
 */
public class MessageAdapter extends BaseAdapter {
	/**
	 * Rows are matched to messages by position, so the list must be the one the screen updates and
	 * notifies about.
	 */
	private Context context;
	private List<EMMessage> messages;

	public MessageAdapter(Context context, List<EMMessage> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.message_item, null);
		}
		EMMessage message = messages.get(position);
		ProgressBar pb_message_sending = (ProgressBar) convertView.findViewById(R.id.pb_message_sending);
		ImageView iv_message_failed = (ImageView) convertView.findViewById(R.id.iv_message_failed);
		// Both marks are set on every call because a recycled row keeps the previous message's
		// visibility. Any status other than INPROGRESS or FAIL shows neither mark.
		pb_message_sending.setVisibility(message.status == EMMessage.Status.INPROGRESS ? View.VISIBLE : View.GONE);
		iv_message_failed.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
