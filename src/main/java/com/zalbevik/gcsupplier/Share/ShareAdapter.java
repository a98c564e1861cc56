package com.zalbevik.gcsupplier.Share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;

/**
 * The share targets of the share grid, each an icon over its name. The order is the one the
 * share pages act on: 0 WeChat, 1 Moments, 2 QQ, 3 QZone, 4 SMS.
 */
public class ShareAdapter extends BaseAdapter {

	/**
	 * ICONS and NAMES are parallel arrays, index for index. getCount uses NAMES, so ICONS must be
	 * at least as long or getView throws.
	 */
	private static final int[] ICONS = { R.drawable.share_wechat, R.drawable.share_wechat_moments,
			R.drawable.share_qq, R.drawable.share_qzone, R.drawable.share_short_message };
	private static final String[] NAMES = { "微信", "朋友圈", "QQ", "QQ空间", "短信" };

	private Context mContext;

	public ShareAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return NAMES.length;
	}

	@Override
	public Object getItem(int position) {
		return NAMES[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it carries the same 0 to 4 order the share pages act on.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.share_item, null);
		}
		// Looked up on every call, which works for recycled views because every row comes from
		// share_item.
		ImageView iv_share_icon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
		TextView tv_share_name = (TextView) convertView.findViewById(R.id.tv_share_name);
		iv_share_icon.setImageResource(ICONS[position]);
		tv_share_name.setText(NAMES[position]);
		return convertView;
	}
}
