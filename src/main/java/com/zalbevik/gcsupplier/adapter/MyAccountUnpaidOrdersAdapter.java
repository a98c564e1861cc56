/*
 * Builds an expandable list of unpaid orders. Each group row shows an order's location name and
 * total price, an expand/collapse arrow and a pay button. Each child row shows one purchased
 * item's location, month count and unit price. Groups come from groupList, and children come from
 * childList at the same index, so the two lists must stay aligned. Tapping pay records a behaviour
 * event and sends the access token and order number through BaseCommonAsyncTask. The reply then
 * opens PayActivity with WeChat payment data, opens WebViewCopyActivity at a returned URL, or
 * shows returned content as a toast.
 */
package com.zalbevik.gcsupplier.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.PayActivity;
import com.zalbevik.gcsupplier.activitys.WebViewCopyActivity;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceBean;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceListBean;
import com.zalbevik.gcsupplier.beans.ChildBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.OrderFromBean2;
import com.zalbevik.gcsupplier.beans.OrderFromSendBean;
import com.zalbevik.gcsupplier.beans.PrantBean;
import com.zalbevik.gcsupplier.beans.UriBean;
import com.zalbevik.gcsupplier.beans.WxBean;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MyAccountUnpaidOrdersAdapter extends BaseExpandableListAdapter{
	private Activity mContext;
	private List<PrantBean> groupList;
	private List<List<ChildBean>> childList;
	
	private Drawable childListTitle;
	
	private ExpandableListView mExpandableListView;
	private List<AccessAreaAndPriceBean> listAreaAndPrice=new ArrayList<AccessAreaAndPriceBean>();
	private List<ChildBean> listForm;
	
	private AccessAreaAndPriceListBean accessAreaAndPriceListBean;
	private OrderFromSendBean orderFromSendBean;
	private OrderFromBean2 orderFromBean2;
	private UriBean uriBean;
	private IWXAPI api;

	/**
	 * The lists are kept by reference, so callers can change them and then call
	 * notifyDataSetChanged. The IWXAPI client is created once here and is only used to check
	 * WeChat support before the WeChat payment route.
	 */
	public MyAccountUnpaidOrdersAdapter(Activity context,List<PrantBean> groupList, List<List<ChildBean>> childList) {
		this.mContext=context;
		this.groupList = groupList;
		this.childList = childList;
		api = WXAPIFactory.createWXAPI(mContext, MyApplication.getInstance().appid, false);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		// Indexes by group first and then by child, so childList needs an entry for every group
		// index that groupList has.
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// The child id is just the position within its group, just as getGroupId returns the group
		// position.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// Reuses the row's holder stored in the view tag, so findViewById runs only when a new row
		// is inflated.
		ChildViewholder viewHolder=null;
		if(convertView==null){
			viewHolder=new ChildViewholder();
			convertView=View.inflate(mContext, R.layout.child_item_my_account_unpaid_orders, null);
			
	    	viewHolder.child_tv_unpaid_area_names=(TextView)convertView.findViewById(R.id.child_tv_unpaid_area_names);
	    	viewHolder.child_month_count=(TextView)convertView.findViewById(R.id.child_month_count);
	    	viewHolder.child_price=(TextView)convertView.findViewById(R.id.child_price);
	    	convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ChildViewholder)convertView.getTag();
		}
		
		// The empty-string prefix turns the name into text, so a null locationName shows as
		// "null".
		viewHolder.child_tv_unpaid_area_names.setText(""+childList.get(groupPosition).get(childPosition).locationName);
		// Wraps the month count in the row text; a monthCount of 3 gives "购买3个月".
		viewHolder.child_month_count.setText("购买"+childList.get(groupPosition).get(childPosition).monthCount+"个月");
		viewHolder.child_price.setText("单价"+childList.get(groupPosition).get(childPosition).price+"元");
		
		return convertView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder=null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			
			convertView=View.inflate(mContext, R.layout.item_my_account_unpaid_orders, null);
			
			viewHolder.unpaidAreaNames=(TextView)convertView.findViewById(R.id.tv_unpaid_area_names);
			viewHolder.unpaidSurplusDays=(TextView)convertView.findViewById(R.id.tv_unpaid_surplus_days);
			viewHolder.continuePay=(TextView)convertView.findViewById(R.id.tv_continue_pay);
			viewHolder.image=(ImageView)convertView.findViewById(R.id.image_image);
			
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder=(ViewHolder)convertView.getTag();
			
		}
		
		// Both text views are refilled on every bind because a recycled row still shows the
		// previous group's values.
		viewHolder.unpaidAreaNames.setText(""+groupList.get(groupPosition).locationName);
		
		// Shows the group's totalPrice as-is in the second text view.
		viewHolder.unpaidSurplusDays.setText(""+groupList.get(groupPosition).totalPrice);
		
		// The arrow drawable follows the current expansion state, so it flips each time the group
		// is toggled.
		if (isExpanded) {
			viewHolder.image.setBackgroundResource(R.drawable.project_detail_down);
		}
		else {
			viewHolder.image.setBackgroundResource(R.drawable.project_detail_up);
		}
		// A new listener is set on every bind, so a recycled row always pays for the order at its
		// current groupPosition.
		viewHolder.continuePay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//一键支付按钮的事件 
				BuriedPointUtil.statisticUserBehavior(mContext, "4003", null);
				// The request bean is a shared field that each tap overwrites before it starts its
				// task.
				orderFromSendBean=new OrderFromSendBean();
				orderFromSendBean.accessToken=MyApplication.getInstance().access_token;
				orderFromSendBean.orderNo=groupList.get(groupPosition).orderNo;
				// Three routes exist. Provider "60000" with orderSource "2" takes the WeChat
				// payment request. Any other non-empty provider, or a missing provider, takes the
				// same URL request.
				if (groupList.get(groupPosition).provider!=null && groupList.get(groupPosition).provider!="") {
					if (groupList.get(groupPosition).provider.equals("60000")&&(groupList.get(groupPosition).orderSource.equals("2"))) {
						// minimum WeChat API level that supports payment
						boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
						
						// The WeChat route needs both a supported API level and an installed
						// WeChat app; otherwise a toast is shown and no request is sent.
						if (isPaySupported && api.isWXAppInstalled()) {
							// The reply is parsed into WxBean. Action 0 in the callback is
							// ignored, and other actions continue only when result.success is the
							// string "true".
							new BaseCommonAsyncTask(mContext, new OnCommonPostSuccessListener() {
								
								@Override
								public void onPostSuccess(int action, JsonResult result) {
									switch (action) {
									case 0:
										break;
									default:
										if ("true".equals(result.success)) {
											WxBean wxBean = (WxBean) result.data;
											if (wxBean != null) {
												
												if ("true".equals(result.success)) {
													// The WxBean is passed to PayActivity as a
													// Serializable extra under the key "WxBean".
													Intent intent=new Intent(mContext,PayActivity.class);
													Bundle mBundle=new Bundle();
													mBundle.putSerializable("WxBean", wxBean);
													intent.putExtras(mBundle);
													mContext.startActivity(intent);
												}
											}
										}
									break;
									}
								}
							}, 372, WxBean.class).execute(orderFromSendBean);
						}
						else {//提示用户手机微信版本过低或未安装微信，请先安装微信客户端再进行充值
							// Tells the user that WeChat is too old or not installed, and that it
							// must be installed before paying.
							Toast.makeText(mContext, "目前你的微信版本过低或未安装微信，请先安装微信再支付!", Toast.LENGTH_SHORT).show();
						}
					}else {
						// The non-WeChat provider route sends the same request bean to action 359
						// and parses the reply into UriBean.
						new BaseCommonAsyncTask(mContext, new OnCommonPostSuccessListener() {
							
							@Override
							public void onPostSuccess(int action, JsonResult result) {
								switch (action) {
								case 0:
									break;
								default:
									// The parsed reply is stored in the shared uriBean field,
									// which the next reply replaces.
									uriBean = (UriBean) result.data;
									if (uriBean != null) {
										if ("true".equals(result.success)) {
											// A returned URL opens WebViewCopyActivity under
											// "Key_activity_Url". Without a URL, the bean's
											// content text is shown as a toast.
											if (uriBean!=null&&uriBean.url!=null) {
												String url =uriBean.url;
												// 跳转到网页
												Intent intent = new Intent(mContext, WebViewCopyActivity.class);
												intent.putExtra("Key_activity_Url", url);
												mContext.startActivity(intent);
											}else {
												Toast.makeText(mContext, uriBean.content, Toast.LENGTH_SHORT).show();
											}
										}
									}
								break;
								}
							}
						}, 359, UriBean.class).execute(orderFromSendBean);
					}
				}else {
					// When no provider is set, this sends the same 359 request and handles the
					// reply the same way as the branch above.
					new BaseCommonAsyncTask(mContext, new OnCommonPostSuccessListener() {
						
						@Override
						public void onPostSuccess(int action, JsonResult result) {
							switch (action) {
							case 0:
								break;
							default:
								uriBean = (UriBean) result.data;
								if (uriBean != null) {
									if ("true".equals(result.success)) {
										if (uriBean!=null&&uriBean.url!=null) {
											String url =uriBean.url;
											// 跳转到网页
											Intent intent = new Intent(mContext, WebViewCopyActivity.class);
											intent.putExtra("Key_activity_Url", url);
											mContext.startActivity(intent);
										}else {
											Toast.makeText(mContext, uriBean.content, Toast.LENGTH_SHORT).show();
										}
									}
								}
							break;
							}
						}
					}, 359, UriBean.class).execute(orderFromSendBean);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		
		// Declares ids stable; the ids given are the group and child positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Every child row can be selected.
		return true;
	}

	class GroupViewHolder{
		TextView nameTV;
		ImageView indicatorIV;
	}
	
	/**
	 * Holds the group row's views, stored in the row's tag by getGroupView.
	 */
	public class ViewHolder{
		
		private TextView unpaidAreaNames;
		private TextView unpaidSurplusDays;
	    private TextView continuePay;
	    private ImageView image;

	}
	
	//子项布局视图持有者
		class ChildViewholder{
			
	    	TextView child_tv_unpaid_area_names;
	    	TextView child_month_count;
	    	TextView child_price;
	    	
		}		
	@Override
	public void notifyDataSetChanged() {
		
		// Only delegates to the base class, which tells attached views to redraw from groupList
		// and childList.
		super.notifyDataSetChanged();
	}

}
