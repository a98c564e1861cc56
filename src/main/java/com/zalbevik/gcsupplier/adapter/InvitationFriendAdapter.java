/*
 * Lists invited friends, one row each, with a masked phone number, a fixed registered label and a
 * login state taken from the invitee's count. Rows reuse their inflated views through a ViewHolder
 * stored as the view's tag.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.InviteBean;

import java.util.List;

public class InvitationFriendAdapter extends BaseAdapter {

	private Context mContext;
	private List<InviteBean> mlist;
	public InvitationFriendAdapter(Context Context,List<InviteBean> list){
		this.mContext=Context;
		this.mlist=list;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			convertView = View.inflate(mContext, R.layout.item_invitation_friend_list, null);
			holder = new ViewHolder();
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.register = (TextView) convertView.findViewById(R.id.register);
			holder.login = (TextView) convertView.findViewById(R.id.login);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null or empty invitee id shows as an empty string, and ids shorter than 7 characters
		// are shown unmasked.
		String str = "";
		if (!TextUtils.isEmpty(mlist.get(position).getInviteeId())) {
			str = new String(mlist.get(position).getInviteeId());
		}
		if (str.length() >= 7) {
			// The characters at index 3 to 6 are masked: "13812341234" gives "138****1234".
			str = str.substring(0, 3) + "****" + str.substring(7);
		}
		holder.tel.setText(str.toString());
		holder.register.setText("已注册");
		// A count of 0 means the invitee never logged in: the login label uses month_color and the
		// other two labels black. Any other count, negative included, paints all three in
		// focus_item_color. Colors are set in both branches because recycled rows keep their old
		// colors.
		if (mlist.get(position).getCount()==0) {
			holder.login.setText("未登录");
			
			holder.tel.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.register.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.login.setTextColor(mContext.getResources().getColor(R.color.month_color));
		}else {
			holder.login.setText("已登录");
			
			holder.tel.setTextColor(mContext.getResources().getColor(R.color.focus_item_color));
			holder.register.setTextColor(mContext.getResources().getColor(R.color.focus_item_color));
			holder.login.setTextColor(mContext.getResources().getColor(R.color.focus_item_color));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView tel;
		TextView register;
		TextView login;
	}
}
