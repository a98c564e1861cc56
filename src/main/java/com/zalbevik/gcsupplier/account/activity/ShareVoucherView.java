/*
 * Fetches a voucher award from the server and shows it in a bottom popup whose grid lets the user
 * share an invite link. Each constructor stores the activity and anchor view, initialises ShareSDK
 * and starts the request at once. The request action is 403, or 402 when a coupon package code is
 * given. On success the amount, creation time and invite link are copied from the response, and
 * initShare builds shareParams before the popup is shown. Each share target builds its own
 * parameters from shareParams, so sharing depends on that first step.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Share.ShareAdapter;
import com.zalbevik.gcsupplier.Share.ShareModel;
import com.zalbevik.gcsupplier.beans.AwardBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class ShareVoucherView {
	
	private Activity activity;
	private View  view;
	private GridView share_gridview;
	private QZone.ShareParams shareParams;
	/**
	 * Request body. It holds the access token and, for the second constructor, the coupon package
	 * code.
	 */
	private AwardBean awardBean;
	private TextView tv_cancel,moneyNumber,data;
	/**
	 * Platform listener. share attaches it on the generic path only when it is non-null, while the
	 * per-platform methods pass it as it is.
	 */
	private PlatformActionListener callback;
	/**
	 * Request action sent with the award request: 403 by default, 402 when a coupon package code
	 * is given.
	 */
	private int action=403;
	private  double amount;
	private long createdAt;
	
	public ShareVoucherView(Activity activity, View view) {
		this.activity = activity;
		this.view=view;
		awardBean=new AwardBean();
		ShareSDK.initSDK(activity);
		getVoucherView();
	}	
	public ShareVoucherView(Activity activity, View view,String couponPackageCode) {
		this.activity = activity;
		this.view=view;
		awardBean=new AwardBean();
		awardBean.setCouponPackageCode(couponPackageCode);
		action=402;
		ShareSDK.initSDK(activity);
		getVoucherView();
	}
	
	

	public void getVoucherView() {
		// The access token is read again on each call, so a repeated request uses the current
		// login.
		awardBean.setAccessToken(MyApplication.getInstance().access_token);	
		new BaseCommonAsyncTask(activity, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if (action != 0) {
					// Any success value other than the string "true" leaves the popup unshown.
					if ("true".equals(result.success)) {
						AwardBean award=(AwardBean)result.data;
						amount=award.getAmount();
						createdAt=award.getCreatedAt();
						// initShare has to run before showMenuDialog, because clicks in the popup
						// read shareParams.
						initShare(award.getInviteLink());
						showMenuDialog();
					}
				}
			}
		}, action,AwardBean.class).execute(awardBean);
	}

	
	public void showMenuDialog() {
		final  View mView=activity.getLayoutInflater().inflate(R.layout.buy_dialog_cash_coupon, null);
		// 实例化SelectPopupWindow
				final SelectPopupWindow menuWindow = new SelectPopupWindow(activity, mView);
				// 显示窗口
				view.post(new Runnable() {
					@Override
					public void run() {
						menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				});
		share_gridview = (GridView)mView.findViewById(R.id.share_gridview);
		ShareAdapter adapters=new ShareAdapter(activity);
		share_gridview.setAdapter(adapters);
		share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				share(position);
			}

		});
		tv_cancel = (TextView)mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();		
			}
		});
		moneyNumber=(TextView)mView.findViewById(R.id.moneyNumber);
		// The amount is shown the way Java prints a double, e.g. 5.0 for five.
		moneyNumber.setText(""+amount);	
		
		data=(TextView)mView.findViewById(R.id.data);
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		// createdAt is read as milliseconds since the epoch, and java.sql.Date prints it as
		// yyyy-mm-dd.
		Date date=new Date(createdAt);
		data.setText(""+date);

		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On release, a touch above the top of ll_content dismisses the popup. Every touch
				// on the popup view is consumed.
				int height = mView.findViewById(R.id.ll_content).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						menuWindow.dismiss();
					}
				}
				return true;
			}
		});
	
	}
	
	
	
	/**
	 * 根据用户点击进行分享
	 * 
	 * @param position
	 */
	private void share(int position) {
		// Positions 0 to 4 go to one method per platform, in the grid's order.
		boolean started = false;
		if (position == 0) {// 微信
			toWechat(started);
		} else if (position == 1) {// 朋友圈
			toWechatMoments(started);
		} else if (position == 2) {// QQ
			toQQ(started);
		} else if (position == 3) {// QQ空间
			toQZone(started);
		} else if (position == 4) {// 短信
			toShortMessage(started);
		} else {
			// Any other position shares shareParams unchanged on the platform named by
			// getPlatform, which returns an empty string for positions past 4.
			String platform = getPlatform(position);

			Platform plat = ShareSDK.getPlatform(activity, platform);
			if (null != callback) {
				// 单独设置回调
				plat.setPlatformActionListener(callback);
			}

			plat.share(shareParams);
		}

	}

	/**
	 * 针对分享图标点击，分别点击微信，朋友圈，QQ，QQ空间，短信做统计
	 * 
	 * @param position
	 * @return（返回分享平台标识）
	 */
	private String getPlatform(int position) {
		// Positions 0 to 4 map to a ShareSDK platform name and record a behavior statistic with
		// that position's event code. Other positions return the empty string and record nothing.
		String platform = "";
		switch (position) {
		case 0:
			platform = "Wechat";
			// 微信
			BuriedPointUtil.statisticUserBehavior(activity,
					"4084", null);
			break;
		case 1:
			platform = "WechatMoments";
			// 朋友圈
			BuriedPointUtil.statisticUserBehavior(activity,
					"4085", null);
			break;
		case 2:
			platform = "QQ";
			// QQ
			BuriedPointUtil.statisticUserBehavior(activity,
					"4086", null);
			break;
		case 3:
			platform = "QZone";
			// QQ空间
			BuriedPointUtil.statisticUserBehavior(activity,
					"4087", null);
			break;
		case 4:
			platform = "ShortMessage";
			// 短信
			BuriedPointUtil.statisticUserBehavior(activity,
					"4088", null);
			break;
		default:
			break;
		}
		return platform;
	}
	/**
	 * 分享到QQ空间
	 * 
	 * @param silent
	 */
	private void toQZone(boolean silent) {
		// The link is set both as the title link and the site link, and the title also serves as
		// the site name.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
		sp.setText(shareParams.getText());
		sp.setImageUrl(shareParams.getImageUrl());
		sp.setComment("我对此分享内容的评论");
		sp.setSite(shareParams.getTitle());
		sp.setSiteUrl(shareParams.getUrl());
		// QZone
		Platform qzone = ShareSDK.getPlatform(activity, "QZone");
		qzone.SSOSetting(true);
		qzone.setPlatformActionListener(callback);
		qzone.share(sp);
	}
	
	/**
	 * 分享到微信好友
	 * 
	 * @param silent
	 */
	private void toWechat(boolean silent) {
		// The title is copied only when it is non-empty. The link goes in url, and the share type
		// is 4 for both WeChat targets.
		QZone.ShareParams sp = new QZone.ShareParams();
		if (!TextUtils.isEmpty(shareParams.getTitle())) {
			sp.setTitle(shareParams.getTitle());
		}
		sp.setText(shareParams.getText());
		sp.setImageUrl(shareParams.getImageUrl());
		sp.setUrl(shareParams.getUrl());
		sp.setShareType(4);

		Platform wechat = ShareSDK.getPlatform(activity, "Wechat");
		wechat.SSOSetting(true);
		wechat.setPlatformActionListener(callback);
		wechat.share(sp);
	}
	
	/**
	 * 分享到微信朋友圈
	 * 
	 * @param silent
	 */
	private void toWechatMoments(boolean silent) {
		QZone.ShareParams sp = new QZone.ShareParams();
		// Unlike toWechat, the title is copied even when it is empty.
		sp.setTitle(shareParams.getTitle());
		sp.setText(shareParams.getText());
		sp.setShareType(4);
		sp.setUrl(shareParams.getUrl());
		sp.setImageUrl(shareParams.getImageUrl());

		Platform wechatMoments = ShareSDK
				.getPlatform(activity, "WechatMoments");
		wechatMoments.SSOSetting(true);
		wechatMoments.setPlatformActionListener(callback);
		wechatMoments.share(sp);
	}
	
	/**
	 * 分享到QQ
	 * 
	 * @param silent
	 */
	private void toQQ(boolean silent) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
		sp.setText(shareParams.getText());
		sp.setImageUrl(shareParams.getImageUrl());
		sp.setComment("我对此分享内容的评论");
		sp.setSite(shareParams.getTitle());
		sp.setSiteUrl(shareParams.getUrl());

		// No SSO setting is made here, unlike the QZone and WeChat paths.
		Platform qq = ShareSDK.getPlatform(activity, "QQ");
		qq.setPlatformActionListener(callback);
		qq.share(sp);
	}
	/**
	 * 分享到短信
	 * 
	 * @param silent
	 */
	private void toShortMessage(boolean silent) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setAddress("");
		// A short message carries everything as text: title, then text, then the link. For
		// example, title T, text X and link U give "TX！查看地址: U".
		sp.setText(shareParams.getTitle() + shareParams.getText() + "！查看地址: "
				+ shareParams.getUrl());
		Platform circle = ShareSDK.getPlatform(activity, "ShortMessage");
		circle.setPlatformActionListener(callback);
		circle.share(sp);
	}

	
	public void initShare(String url){
		// Image, text and title are fixed; only the link changes from one voucher to another.
		String imageurl="http://c.picphotos.baidu.com/album/s%3D1400%3Bq%3D90/sign=4c896851c91b9d168ec79e65c3ee8ffe/377adab44aed2e73b19b7ca28001a18b86d6faca.jpg";
		String text="【推荐有奖】带给TA优惠，让自己赚钱。跑项目App找工程、找人脉，手机上看倍爽";
		String title="跑项目发奖，好友相助单单抵现";
		ShareModel model=new ShareModel();
		model.setImageUrl(imageurl);
		model.setText(text);
		model.setTitle(title);
		model.setUrl(url);
		initShareParams(model);
	}
	
	public void initShareParams(ShareModel shareModel) {
		// A null model leaves shareParams as it was.
		if (shareModel != null) {
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setShareType(1);
			// This call replaces the share type 1 set on the line before, so 4 is the type kept.
			sp.setShareType(4);
			sp.setTitle(shareModel.getTitle());
			sp.setText(shareModel.getText());
			sp.setUrl(shareModel.getUrl());
			sp.setImageUrl(shareModel.getImageUrl());
			this.shareParams = sp;
		}
	}

	
}
