/*
 * Binds a list of ProjectRelatePerson records to contact rows on a project screen and handles taps
 * on those rows. getView fills each recycled row through a ViewHolder, choosing texts, visibility,
 * colors and click listeners from the record's fields and from the isNormal flag read from
 * MyApplication when the adapter is built. With isNormal "0", a tap on a filled field sends a
 * logged-in user to getData, which opens a NoPowerDialog, and anyone else to the login screen.
 * With "1", phone taps open showMenuDialog to call, copy or save the number. getData and
 * showBuyView cast the context to ProjectInfoActivity and call its paySuccsessCallback after a
 * payment succeeds.
 */
package com.zalbevik.gcsupplier.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.company.CompanyDetailActivity;
import com.zalbevik.gcsupplier.activitys.contact.ContactDetailActivity;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceBean;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceListBean;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.beans.ProjectRelatePerson;
import com.zalbevik.gcsupplier.dialog.NoPowerDialog;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.widget.BuyServiceView;
import com.zalbevik.gcsupplier.widget.BuyServiceView.OnCloseListener;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter {
	/**
	 * Held as a Context but later cast to Activity and to ProjectInfoActivity, so the
	 * FragmentActivity given to the constructor must also be a ProjectInfoActivity for getData and
	 * showBuyView to work.
	 */
	private Context mcontext;
	/**
	 * Holder of the row most recently bound by getView; showMenuDialog uses its mobile text view
	 * as the popup anchor.
	 */
	private ViewHolder viewHolder;
	/**
	 * Counter shared by all rows. The tel and mobile steps add one on every call, fax and email
	 * add one when filled, and the website row is filled only while the counter is below 3. For
	 * the first row drawn with a fax number it goes 0, 1, 2, 3, so the website is skipped.
	 */
	private int personCount = 0;
	/**
	 * Copied once from MyApplication when the adapter is built; later changes there are not seen
	 * by this field.
	 */
	private int resultCount = MyApplication.getInstance().remainCount;
	private String resultMsg = MyApplication.getInstance().resultMsg;
	/**
	 * Account flag copied once at construction, defaulting to "0" when MyApplication holds null or
	 * an empty value; getView treats "0" and "1" as separate modes.
	 */
	private String isNormal = TextUtils.isEmpty(MyApplication.getInstance().isNormal) ? "0"
			: MyApplication.getInstance().isNormal;
	/**
	 * Kept in a field so the listeners created in showMenuDialog can dismiss the popup; each call
	 * to showMenuDialog replaces it.
	 */
	private SelectPopupWindow menuWindow;
	/**
	 * These popup views are looked up again from the newly inflated layout on every showMenuDialog
	 * call.
	 */
	private TextView tv_tel;
	private TextView tv_call_tel;
	private TextView tv_cancel;
	private TextView tv_capy_tel;
	private TextView tv_save_tel;
	private List<AccessAreaAndPriceBean> listAreaAndPrice = new ArrayList<AccessAreaAndPriceBean>();
	/**
	 * Notice view shown for three seconds after a number is copied; sContent is the scroll view
	 * whose touches hide it early.
	 */
	private TextView tv_title;
	private ScrollView sContent;
	/**
	 * The caller's list is kept by reference, so getCount and getView read its current contents.
	 */
	private List<ProjectRelatePerson> mlist;

	public ContactAdapter(FragmentActivity activity,
			List<ProjectRelatePerson> list, TextView tv_title, ScrollView sContent) {
		super();
		this.mcontext = activity;
		this.mlist = list;
		this.tv_title = tv_title;
		this.sContent = sContent;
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
		// Uses the position as the id; hasStableIds is not overridden, so the list view does not
		// rely on ids staying tied to records.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Honorific suffix appended to the contact name; it stays empty when the appellation is
		// null or empty.
		String sex = "";
		// A new row is inflated and its child views cached in a ViewHolder tag only when the list
		// view has no recycled view to hand back. Otherwise the cached holder is reused, so
		// settings left by an earlier record stay unless a branch below overwrites them.
		if (convertView == null) {
			convertView = View.inflate(mcontext, R.layout.item_contact_child_copy,
					null);
			viewHolder = new ViewHolder();
			viewHolder.constructor = (TextView) convertView
					.findViewById(R.id.tv_constructor);
			viewHolder.constructorType = (TextView) convertView
					.findViewById(R.id.tv_constructor_type);
			viewHolder.companyName = (TextView) convertView
					.findViewById(R.id.tv_companyname);
			viewHolder.contactPhone = (TextView) convertView
					.findViewById(R.id.tv_contact_phone);
			viewHolder.contactMobilePhone = (TextView) convertView
					.findViewById(R.id.tv_contact_mobile_phone);
			viewHolder.contactFax = (TextView) convertView
					.findViewById(R.id.tv_contact_fax);
			viewHolder.contactEmail = (TextView) convertView
					.findViewById(R.id.tv_contact_email);
			viewHolder.contactWebAddress = (TextView) convertView
					.findViewById(R.id.tv_web_address);
			viewHolder.contactAddress = (TextView) convertView
					.findViewById(R.id.tv_contact_address);
			viewHolder.contactcomments = (TextView) convertView
					.findViewById(R.id.tv_contact_comments);
			viewHolder.phone = (ImageView) convertView
					.findViewById(R.id.iv_contact_phone);
			viewHolder.MobilePhone = (ImageView) convertView
					.findViewById(R.id.iv_mobile_phone);
			viewHolder.Fax = (ImageView) convertView.findViewById(R.id.iv_fax);
			viewHolder.webAddress = (ImageView) convertView
					.findViewById(R.id.iv_web_address);
			viewHolder.comments = (ImageView) convertView
					.findViewById(R.id.iv_contact_comments);
			viewHolder.comEmail = (ImageView) convertView
					.findViewById(R.id.iv_email);
			viewHolder.personEmail = (ImageView) convertView
					.findViewById(R.id.iv_person_email);
			viewHolder.rl_contact_phone = (LinearLayout) convertView
					.findViewById(R.id.rl_contact_phone);
			viewHolder.rl_mobile_phone = (LinearLayout) convertView
					.findViewById(R.id.rl_mobile_phone);
			viewHolder.rl_contact_fax = (LinearLayout) convertView
					.findViewById(R.id.rl_contact_fax);
			viewHolder.rl_contact_email = (LinearLayout) convertView
					.findViewById(R.id.rl_contact_email);
			viewHolder.rl_web_address = (LinearLayout) convertView
					.findViewById(R.id.rl_web_address);
			viewHolder.rl_contact_address = (LinearLayout) convertView
					.findViewById(R.id.rl_contact_address);
			viewHolder.rl_contact_comments = (LinearLayout) convertView
					.findViewById(R.id.rl_contact_comments);
			viewHolder.image_update = (ImageView) convertView.findViewById(R.id.image_update);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (mlist.get(position).getChineseappellation() != null
				&& !mlist.get(position).getChineseappellation().equals("")) {
			// Code "01" gives "先生"; any other non-empty code gives "女士".
			if (mlist.get(position).getChineseappellation().equals("01")) {
				sex = "先生";
			} else {
				sex = "女士";
			}
		}
		// The display name is built from contacter, the suffix and an optional bracket of branch
		// and position. For contacter "X", code "01", branch "B" and position "P", the text
		// becomes "X先生(B-P)". An empty contacter shows "未透露" instead.
		if (!TextUtils.isEmpty(mlist.get(position).getContacter())) {

			// Only a null appellation skips the suffix branches; an empty one still takes them,
			// with sex left empty.
			if (mlist.get(position).getChineseappellation() != null) {
				if (!TextUtils.isEmpty(mlist.get(position).getBranch())
						&& !TextUtils.isEmpty(mlist.get(position)
								.getChineseposition())) {
					viewHolder.constructor.setText(mlist.get(position)
							.getContacter()
							+ sex
							+ "("
							+ mlist.get(position).getBranch()
							+ "-"
							+ mlist.get(position).getChineseposition()
							+ ")");
				} else if (!TextUtils.isEmpty(mlist.get(position).getBranch())) {
					viewHolder.constructor.setText(mlist.get(position)
							.getContacter()
							+ sex
							+ "("
							+ mlist.get(position).getBranch()
							+ ")");
				} else if (!TextUtils.isEmpty(mlist.get(position)
						.getChineseposition())) {
					viewHolder.constructor.setText(mlist.get(position)
							.getContacter()
							+ sex
							+ "("
							+ mlist.get(position).getChineseposition() + ")");
				} else {
					viewHolder.constructor.setText(mlist.get(position)
							.getContacter()
							+ sex);

				}
			} else {
				viewHolder.constructor.setText(mlist.get(position)
						.getContacter());
			}
		} else {
			viewHolder.constructor.setText("未透露");
		}
		// Concatenating with "" turns a null function type name into the text "null".
		viewHolder.constructorType.setText(mlist.get(position)
				.getFunctiontypename() + "");
		if (!TextUtils.isEmpty(mlist.get(position).getCompanyname())) {
			viewHolder.companyName.setText(mlist.get(position).getCompanyname()
					+ "");
		} else {
			viewHolder.companyName.setVisibility(View.GONE);
		}
		// Mode "0" routes taps on the name and the company through the login check to getData; any
		// other non-empty mode opens the detail screens instead.
		if (!TextUtils.isEmpty(isNormal)) {
			if (isNormal.equals("0")) {
				viewHolder.companyName.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Login state is read from MyApplication at tap time, not at bind time.
						if (MyApplication.getInstance().isLogin) {
							getData();
						} else {
							Intent intent = new Intent(mcontext,
									UserLoginRegistActivity.class);
							mcontext.startActivity(intent);
						}
					}
				});
				viewHolder.constructor.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (MyApplication.getInstance().isLogin) {
							getData();
						} else {
							Intent intent = new Intent(mcontext,
									UserLoginRegistActivity.class);
							mcontext.startActivity(intent);
						}
					}
				});

			} else {
				viewHolder.companyName.setOnClickListener(new OnClickListener() {
					// The id is captured when the listener is created during binding, so each
					// recycled row opens the record it was last bound to. An empty id makes the
					// tap do nothing and logs no event.
					final String companyId = mlist.get(position)
							.getCompanyId();

					@Override
					public void onClick(View arg0) {
						if (!TextUtils.isEmpty(companyId)) {
							BuriedPointUtil.statisticUserBehavior(mcontext, "4110",
									null, "项目详情", "项目详情中公司点击数");
							Bundle budle = new Bundle();
							budle.putString("companyId", companyId);
							Intent intent = new Intent(mcontext,
									CompanyDetailActivity.class);
							intent.putExtras(budle);
							mcontext.startActivity(intent);
						}

					}
				});
				viewHolder.constructor.setOnClickListener(new OnClickListener() {
					final String contactId = mlist.get(position)
							.getContactId();

					@Override
					public void onClick(View arg0) {
						// The contact tap is counted even when the id is empty, unlike the company
						// tap, which is counted only for a non-empty id.
						BuriedPointUtil.statisticUserBehavior(mcontext, "4111",
								null, "项目详情", "项目详情中联系人点击数");
						if (!TextUtils.isEmpty(contactId)) {
							Bundle budle = new Bundle();
							budle.putString("contactId", contactId);
							Intent intent = new Intent(mcontext,
									ContactDetailActivity.class);
							intent.putExtras(budle);
							mcontext.startActivity(intent);
						}

					}
				});
			}
		}
		// The address is shown with the postcode in brackets when one exists, so address "A" with
		// postcode "P" reads "A(P)".
		if (!TextUtils.isEmpty(mlist.get(position).getAddress())) {
			if (!TextUtils.isEmpty(mlist.get(position).getPostCode())) {
				viewHolder.contactAddress.setText(mlist.get(position)
						.getAddress()
						+ "("
						+ mlist.get(position).getPostCode()
						+ ")");
			} else {
				viewHolder.contactAddress.setText(mlist.get(position)
						.getAddress());
			}
			if (!TextUtils.isEmpty(isNormal)) {
				// The tap handler is attached only for mode "0" and a real address. In other cases
				// it is cleared, so a recycled row does not keep a previous record's handler.
				if (isNormal.equals("0")
						&& !"未透露".equals(mlist.get(position).getAddress())
						&& !"不可用".equals(mlist.get(position).getAddress())) {
					viewHolder.contactAddress
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (MyApplication.getInstance().isLogin) {
										getData();
									} else {
										Intent intent = new Intent(
												mcontext,
												UserLoginRegistActivity.class);
										mcontext.startActivity(intent);
									}
								}
							});
				} else {
					viewHolder.contactAddress.setOnClickListener(null);
				}
			}
		} else {
			viewHolder.contactAddress.setText("未透露");
		}
		// The two placeholder strings "未透露" and "不可用" mark a value that exists but may not be
		// shown; they hide the phone row and are treated as not real throughout the adapter.
		if (!TextUtils.isEmpty(mlist.get(position).getTel())) {
			personCount++;
			if (!mlist.get(position).getTel().equals("未透露")
					&& !mlist.get(position).getTel().equals("不可用")) {
				viewHolder.rl_contact_phone.setVisibility(View.VISIBLE);
				viewHolder.contactPhone.setText(mlist.get(position).getTel()
						+ "");
			} else {
				viewHolder.rl_contact_phone.setVisibility(View.GONE);
			}

			// Red marks a real number the user may act on in mode "1"; everything else uses the
			// text_unclick color.
			if (isNormal.equals("1")
					&& !mlist.get(position).getTel().equals("不可用")
					&& !mlist.get(position).getTel().equals("未透露")) {
				viewHolder.contactPhone.setTextColor(mcontext.getResources()
						.getColor(R.color.red));
			} else {

				viewHolder.contactPhone.setTextColor(mcontext.getResources()
						.getColor(R.color.text_unclick));
			}
			viewHolder.rl_contact_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The record is read from mlist by position at tap time, so the decision uses
					// the list's current contents. Mode "0" sends the user to payment or login;
					// mode "1" logs event "4074" and opens the call, copy and save popup for the
					// landline.
					if (isNormal.equals("0")
							&& !"未透露".equals(mlist.get(position).getTel())
							&& !"不可用".equals(mlist.get(position).getTel())) {
						if (MyApplication.getInstance().isLogin) {
							getData();
						} else {
							Intent intent = new Intent(mcontext,
									UserLoginRegistActivity.class);
							mcontext.startActivity(intent);
						}
					} else if (isNormal.equals("1")
							&& !mlist.get(position).getTel().equals("不可用")
							&& !mlist.get(position).getTel().equals("未透露")) {
						BuriedPointUtil.statisticUserBehavior(mcontext, "4074",
								null);
						ProjectRelatePerson projectRelatePerson = mlist
								.get(position);
						showMenuDialog(projectRelatePerson, "tel");
					}

				}
			});
		} else {
			// An empty landline still counts towards personCount and hides the row.
			personCount++;
			viewHolder.contactPhone.setText("未透露");
			viewHolder.contactPhone.setTextColor(mcontext.getResources()
					.getColor(R.color.text_unclick));
			viewHolder.rl_contact_phone.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mlist.get(position).getMobile())) {
			personCount++;
			viewHolder.contactMobilePhone.setText(mlist.get(position)
					.getMobile()
					+ "");
			// For placeholder values the mobile row stays visible while only its number text is
			// hidden.
			viewHolder.rl_mobile_phone.setVisibility(View.VISIBLE);
			viewHolder.contactMobilePhone.setVisibility(View.VISIBLE);
			if (mlist.get(position).getMobile().equals("不可用")
					|| mlist.get(position).getMobile().equals("未透露")) {
				viewHolder.contactMobilePhone.setVisibility(View.GONE);
			}
			if (isNormal.equals("1")
					&& !mlist.get(position).getMobile().equals("不可用")
					&& !mlist.get(position).getMobile().equals("未透露")) {
				viewHolder.contactMobilePhone.setTextColor(mcontext
						.getResources().getColor(R.color.red));
			} else {
				viewHolder.contactMobilePhone.setTextColor(mcontext
						.getResources().getColor(R.color.text_unclick));
			}
			viewHolder.rl_mobile_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (isNormal.equals("0")
							&& !"未透露".equals(mlist.get(position).getMobile())
							&& !"不可用".equals(mlist.get(position).getMobile())) {
						if (MyApplication.getInstance().isLogin) {
							getData();
						} else {
							Intent intent = new Intent(mcontext,
									UserLoginRegistActivity.class);
							mcontext.startActivity(intent);
						}
					} else if (isNormal.equals("1")
							&& !"不可用".equals(mlist.get(position).getMobile())
							&& !"未透露".equals(mlist.get(position).getMobile())) {
						BuriedPointUtil.statisticUserBehavior(mcontext, "4074",
								null);
						ProjectRelatePerson projectRelatePerson = mlist
								.get(position);
						showMenuDialog(projectRelatePerson, "mobile");
					}

				}
			});
		} else {
			personCount++;
			viewHolder.contactMobilePhone.setText("未透露");
			viewHolder.contactMobilePhone.setOnClickListener(null);
			viewHolder.contactMobilePhone.setTextColor(mcontext.getResources()
					.getColor(R.color.text_unclick));
			viewHolder.contactMobilePhone.setVisibility(View.GONE);
			viewHolder.rl_mobile_phone.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(mlist.get(position).getFax())) {
			personCount++;
			if (!mlist.get(position).getFax().equals("未透露")
					&& !mlist.get(position).getFax().equals("不可用")) {
				viewHolder.contactFax.setText(mlist.get(position).getFax() + "");
				viewHolder.rl_contact_fax.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rl_contact_fax.setVisibility(View.GONE);
			}
			// Fax gets a tap handler only in mode "0" with a real value; otherwise any handler
			// from an earlier binding is removed.
			if (isNormal.equals("0")
					&& !"未透露".equals(mlist.get(position).getFax())
					&& !"不可用".equals(mlist.get(position).getFax())) {
				viewHolder.contactFax.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (MyApplication.getInstance().isLogin) {
							getData();
						} else {
							Intent intent = new Intent(mcontext,
									UserLoginRegistActivity.class);
							mcontext.startActivity(intent);
						}
					}
				});
			} else {
				viewHolder.contactFax.setOnClickListener(null);
			}
		}
		// The company email takes precedence, and the personal email is shown only when no company
		// email exists. Both cases show the same comEmail icon and hide personEmail.
		if (!TextUtils.isEmpty(mlist.get(position).getCompanyemail())) {
			personCount++;
			viewHolder.contactEmail.setText(mlist.get(position)
					.getCompanyemail() + "");
			viewHolder.rl_contact_email.setVisibility(View.VISIBLE);
			viewHolder.comEmail.setVisibility(View.VISIBLE);
			viewHolder.personEmail.setVisibility(View.GONE);
			if (isNormal.equals("0")
					&& !"未透露".equals(mlist.get(position).getCompanyemail())
					&& !"不可用".equals(mlist.get(position).getCompanyemail())) {
				viewHolder.contactEmail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (MyApplication.getInstance().isLogin) {
							getData();
						} else {
							Intent intent = new Intent(mcontext,
									UserLoginRegistActivity.class);
							mcontext.startActivity(intent);
						}
					}
				});
			} else {
				viewHolder.contactEmail.setOnClickListener(null);
			}
		} else if (!TextUtils.isEmpty(mlist.get(position).getPersionmail())) {
			personCount++;
			viewHolder.contactEmail.setText(mlist.get(position)
					.getPersionmail() + "");
			viewHolder.rl_contact_email.setVisibility(View.VISIBLE);
			viewHolder.comEmail.setVisibility(View.VISIBLE);
			viewHolder.personEmail.setVisibility(View.GONE);
			if (isNormal.equals("0")
					&& !"未透露".equals(mlist.get(position).getPersionmail())
					&& !"不可用".equals(mlist.get(position).getPersionmail())) {
				viewHolder.contactEmail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (MyApplication.getInstance().isLogin) {
							getData();
						} else {
							Intent intent = new Intent(mcontext,
									UserLoginRegistActivity.class);
							mcontext.startActivity(intent);
						}
					}
				});
			}
		}
		// The website is filled only while personCount is below 3, and it adds to the count
		// itself.
		if (!TextUtils.isEmpty(mlist.get(position).getWebsite())) {
			if (personCount < 3) {
				personCount++;
				viewHolder.contactWebAddress.setText(mlist.get(position)
						.getWebsite() + "");
				viewHolder.rl_web_address.setVisibility(View.VISIBLE);
				if (isNormal.equals("0")
						&& !"未透露".equals(mlist.get(position).getWebsite())
						&& !"不可用".equals(mlist.get(position).getWebsite())) {
					viewHolder.contactWebAddress
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (MyApplication.getInstance().isLogin) {
										getData();
									} else {
										Intent intent = new Intent(mcontext,
												UserLoginRegistActivity.class);
										mcontext.startActivity(intent);
									}
								}
							});
				}
			}
		}
		// The remarks row and its icon are shown only when a remark exists.
		if (!TextUtils.isEmpty(mlist.get(position).getLinkUserRemark())) {
			viewHolder.contactcomments.setText(mlist.get(position)
					.getLinkUserRemark() + "");
			viewHolder.comments.setVisibility(View.VISIBLE);
			viewHolder.rl_contact_comments.setVisibility(View.VISIBLE);
		} else {
			viewHolder.comments.setVisibility(View.GONE);
			viewHolder.rl_contact_comments.setVisibility(View.GONE);
		}
		// A record carrying both bid dates is drawn as a bid period. Every detail row and the
		// company name are hidden, and the name line shows the two dates joined by "--".
		if (!TextUtils.isEmpty(mlist.get(position).getBidsCreatedAt())
				&& !TextUtils.isEmpty(mlist.get(position).getBidsEndAt())) {
			viewHolder.constructor.setVisibility(View.VISIBLE);
			viewHolder.companyName.setVisibility(View.GONE);
			viewHolder.rl_contact_phone.setVisibility(View.GONE);
			viewHolder.rl_mobile_phone.setVisibility(View.GONE);
			viewHolder.rl_contact_fax.setVisibility(View.GONE);
			viewHolder.rl_contact_email.setVisibility(View.GONE);
			viewHolder.rl_web_address.setVisibility(View.GONE);
			viewHolder.rl_contact_address.setVisibility(View.GONE);
			viewHolder.rl_contact_comments.setVisibility(View.GONE);
			viewHolder.constructor.setText("招标开始("
					+ mlist.get(position).getBidsCreatedAt() + "--"
					+ mlist.get(position).getBidsEndAt() + ")");
		}

		// A record with a function type but none of the contact, remark or bid fields is drawn as
		// a single line with a placeholder message in black. Other records, bid rows included,
		// show the update badge when isUpdateStats is true.
		if (!TextUtils.isEmpty(mlist.get(position).getFunctiontypename())
				&& TextUtils.isEmpty(mlist.get(position).getTel())
				&& TextUtils.isEmpty(mlist.get(position).getMobile())
				&& TextUtils.isEmpty(mlist.get(position).getFax())
				&& TextUtils.isEmpty(mlist.get(position).getAddress())
				&& TextUtils.isEmpty(mlist.get(position).getCompanyemail())
				&& TextUtils.isEmpty(mlist.get(position).getPersionmail())
				&& TextUtils.isEmpty(mlist.get(position).getLinkUserRemark())
				&& TextUtils.isEmpty(mlist.get(position).getBidsCreatedAt())
				&& TextUtils.isEmpty(mlist.get(position).getBidsEndAt())) {
			viewHolder.constructor.setVisibility(View.VISIBLE);
			viewHolder.companyName.setVisibility(View.GONE);
			viewHolder.rl_contact_phone.setVisibility(View.GONE);
			viewHolder.rl_mobile_phone.setVisibility(View.GONE);
			viewHolder.rl_contact_fax.setVisibility(View.GONE);
			viewHolder.rl_contact_email.setVisibility(View.GONE);
			viewHolder.rl_web_address.setVisibility(View.GONE);
			viewHolder.rl_contact_address.setVisibility(View.GONE);
			viewHolder.rl_contact_comments.setVisibility(View.GONE);
			viewHolder.constructor.setText("该职能联系人正在拼命核实中...");
			viewHolder.constructor.setTextColor(mcontext.getResources()
					.getColor(R.color.black));
		}else {
			if(mlist.get(position).isUpdateStats())
			{
				viewHolder.image_update.setVisibility(View.VISIBLE);
			}else {
				viewHolder.image_update.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Opens NoPowerDialog anchored on the activity's tv_title. When the dialog reports a
	 * successful payment, the activity's paySuccsessCallback is called.
	 */
	public void getData() {
		final ProjectInfoActivity activity = (ProjectInfoActivity) mcontext;
		NoPowerDialog pay = new NoPowerDialog(activity,
				activity.tv_title, new OnPaySusscessListener() {

					@Override
					public void paySusscess() {
						activity.paySuccsessCallback();
					}
				});
		pay.show();
	}

	/**
	 * Builds a BuyServiceView for the activity's area code and name and passes it the price list's
	 * discount, background and text arrays before init(). Its view is shown in a bottom-centred
	 * popup on tv_title. Closing the view dismisses the popup, and a successful payment calls the
	 * activity's paySuccsessCallback.
	 */
	private void showBuyView(
			AccessAreaAndPriceListBean accessAreaAndPriceListBean) {
		final ProjectInfoActivity activity = (ProjectInfoActivity) mcontext;
		BuyServiceView v = new BuyServiceView(activity, true, activity.areaCode,
				activity.areaName);
		v.setDiscountArray(accessAreaAndPriceListBean.getDiscountArray());
		v.setMonthBackgroundArray(accessAreaAndPriceListBean
				.getMonthBackgroundArray());
		v.setActivityTextArray(accessAreaAndPriceListBean
				.getActivityTextArray());
		v.init();
		final SelectPopupWindow buyWindow = new SelectPopupWindow(activity,
				v.getView());
		buyWindow.showAtLocation(activity.tv_title,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		v.setCloseCloseListener(new OnCloseListener() {

			@Override
			public void close() {
				buyWindow.dismiss();
			}
		});
		v.setPaySusscessListener(new OnPaySusscessListener() {

			@Override
			public void paySusscess() {
				if (activity != null) {
					activity.paySuccsessCallback();
				}
			}
		});

	}

	/**
	 * Caches a row's child views, so findViewById runs once per inflated row and recycled rows
	 * reach their views through the tag.
	 */
	class ViewHolder {
		TextView constructor;
		TextView constructorType;
		TextView companyName;
		TextView contactPhone;
		TextView contactMobilePhone;
		TextView contactFax;
		TextView contactEmail;
		TextView contactWebAddress;
		TextView contactAddress;
		TextView contactcomments;
		ImageView phone;
		ImageView MobilePhone;
		ImageView Fax;
		ImageView webAddress;
		ImageView comments;
		ImageView comEmail, personEmail;
		LinearLayout rl_contact_phone, rl_mobile_phone, rl_contact_fax,
				rl_contact_email, rl_web_address, rl_contact_address,
				rl_contact_comments;
		ImageView image_update;
	}

	/**
	 * 显示对话框
	 * 
	 * @param phone
	 */
	public void showMenuDialog(final ProjectRelatePerson projectRelatePerson,
			final String phone) {
		// The phone argument selects the number: "mobile" uses getMobile, "tel" uses getTel, and
		// any other value sets no number text and gives the call intent no data. The popup is
		// anchored to the mobile text view of the most recently bound row to reach its window, and
		// the gravity places it at the bottom centre.
		final View mView = ((Activity) mcontext).getLayoutInflater().inflate(
				R.layout.dialog_tel, null);
		menuWindow = new SelectPopupWindow((Activity) mcontext, mView);
		menuWindow.showAtLocation(viewHolder.contactMobilePhone,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		tv_tel = (TextView) mView.findViewById(R.id.tv_tel);
		if (phone.equals("mobile")) {
			tv_tel.setText(projectRelatePerson.getMobile());
		} else if (phone.equals("tel")) {
			tv_tel.setText(projectRelatePerson.getTel());
		}
		tv_call_tel = (TextView) mView.findViewById(R.id.tv_call_tel);
		tv_call_tel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
				Intent intent = new Intent();
				// ACTION_CALL places the call straight away, which needs the CALL_PHONE
				// permission; the popup is dismissed first.
				intent.setAction(Intent.ACTION_CALL);
				if (phone.equals("mobile")) {
					intent.setData(Uri.parse("tel:"
							+ projectRelatePerson.getMobile()));
				} else if (phone.equals("tel")) {
					intent.setData(Uri.parse("tel:"
							+ projectRelatePerson.getTel()));
				}
				mcontext.startActivity(intent);
			}
		});
		tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		tv_capy_tel = (TextView) mView.findViewById(R.id.tv_capy_tel);
		tv_capy_tel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs event "4082" and copies the chosen number with the older text
				// ClipboardManager API. It then shows tv_title as a notice, which a Handler on the
				// current thread hides after 3000 ms.
				BuriedPointUtil.statisticUserBehavior(mcontext, "4082", null);
				ClipboardManager copy = (ClipboardManager) mcontext
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (phone.equals("mobile")) {
					copy.setText(projectRelatePerson.getMobile());
				} else if (phone.equals("tel")) {
					copy.setText(projectRelatePerson.getTel());
				}
				menuWindow.dismiss();
				tv_title.setVisibility(View.VISIBLE);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tv_title.setVisibility(View.GONE);
					}
				}, 3000);

				// Any finger lift on the scroll view hides the notice sooner. Returning false lets
				// the scroll view still handle the touch, and the listener stays installed after
				// the notice is gone.
				sContent.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP)
							tv_title.setVisibility(View.GONE);
						return false;
					}
				});

			}
		});
		tv_save_tel = (TextView) mView.findViewById(R.id.tv_save_tel);
		tv_save_tel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(mcontext, "4083", null);
				menuWindow.dismiss();
				// Opens the system insert-contact screen with extras keyed "name", "phone",
				// "secondary_phone", "email", "postal", "job_title", "company" and "notes". The
				// name is suffixed with "_跑项目".
				Intent it = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(
						Uri.parse("content://com.android.contacts"), "contacts"));
				it.setType("vnd.android.cursor.dir/person");
				it.putExtra("company",
						projectRelatePerson.getCompanyname());
				it.putExtra("name",
						projectRelatePerson.getContacter() + "_跑项目");
				// The job title joins function type, branch and position: function "F", branch "B"
				// and position "P" give "FB-P". A branch without a position falls to the last case
				// and gives only "F".
				if (!TextUtils.isEmpty(projectRelatePerson.getBranch())
						&& !TextUtils.isEmpty(projectRelatePerson
								.getChineseposition())) {
					it.putExtra("job_title",
							projectRelatePerson.getFunctiontypename()
									+ projectRelatePerson.getBranch() + "-"
									+ projectRelatePerson.getChineseposition());
				} else if (!TextUtils.isEmpty(projectRelatePerson
						.getChineseposition())) {
					it.putExtra("job_title",
							projectRelatePerson.getFunctiontypename()
									+ projectRelatePerson.getChineseposition());
				} else {
					it.putExtra("job_title",
							projectRelatePerson.getFunctiontypename());
				}
				// Placeholder values are left out of the new contact, and only the personal email
				// is offered, not the company email.
				if (!"未透露".equals(projectRelatePerson.getMobile())
						&& !"不可用".equals(projectRelatePerson.getMobile())) {
					it.putExtra("phone", projectRelatePerson.getMobile());
				}
				if (!"未透露".equals(projectRelatePerson.getTel())
						&& !"不可用".equals(projectRelatePerson.getTel())) {
					it.putExtra("secondary_phone",
							projectRelatePerson.getTel());
				}
				if (!"未透露".equals(projectRelatePerson.getPersionmail())
						&& !"不可用".equals(projectRelatePerson.getPersionmail())) {
					it.putExtra("email",
							projectRelatePerson.getPersionmail());
				}
				if (!"不可用".equals(projectRelatePerson.getAddress())
						&& !"未透露".equals(projectRelatePerson.getAddress())) {
					it.putExtra("postal",
							projectRelatePerson.getAddress());
				}
				// The note is the projectName extra from the intent that started the hosting
				// activity.
				String projectName = ((Activity) mcontext).getIntent()
						.getStringExtra("projectName");
				it.putExtra("notes", projectName);
				mcontext.startActivity(it);
			}
		});
		// A finger lifted above the top of ll_content dismisses the popup; returning true consumes
		// every touch that reaches mView.
		mView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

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

}
