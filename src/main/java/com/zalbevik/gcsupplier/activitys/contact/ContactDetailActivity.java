/*
 * Shows one contact's details, fetched from the server by the id in the launching intent, above a
 * fragment that lists the contact's related projects. onCreate reads the extras, then runs
 * bindView, bindData and bindEvent in that order. bindView builds the project fragment around
 * contactId, bindData sends the contact request and attaches the fragment, and bindEvent wires the
 * list clicks. When the request succeeds, fillUI fills the name and company views, adds one row to
 * contactList for each usable contact channel, and creates the adapter that the clicks and the
 * prompt banner then use.
 */
package com.zalbevik.gcsupplier.activitys.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.ShareVoucherView;
import com.zalbevik.gcsupplier.activitys.company.CompanyDetailActivity;
import com.zalbevik.gcsupplier.adapter.IconNameListAdapter;
import com.zalbevik.gcsupplier.base.ScrollListener;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.beans.ProjectRelatePerson;
import com.zalbevik.gcsupplier.fragment.RelevantProjectListFragment;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactDetailActivity extends TitleBarActivity {

	private TextView contact_name, company_name, tv_title, project_count;
	private ListView listView;
	private IconNameListAdapter adapter;
	/**
	 * Rows added by fillUI, each a map with "name", "value" and "image" keys. The item click
	 * listener indexes this list by list position, so its order must match what the adapter shows.
	 */
	private List<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
	private RelevantProjectListFragment fragment;
	private String contactId;
	private boolean isPay;
	private boolean hasPower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_activity);
		Bundle bundle = getIntent().getExtras();
		// Requires the launching intent to carry extras. A missing "contactId" becomes an empty
		// string, not null, before it is sent to the fragment and the request.
		contactId = CommUtils.nullToEmpty(bundle.getString("contactId"));
		isPay = bundle.getBoolean("isPay", false);
		bindView();
		bindData();
		bindEvent();
		// Runs after bindView so that tv_title is already looked up when the voucher view is
		// attached to it.
		if(isPay){
			new ShareVoucherView(this, tv_title);
		}
	}

	@Override
	public void bindView() {
		super.bindView();
		contact_name = (TextView) findViewById(R.id.contact_name);
		company_name = (TextView) findViewById(R.id.company_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.contact_lv);
		project_count = (TextView) findViewById(R.id.project_count);
		// The fragment is built here, after onCreate has set contactId, and is only attached to
		// the layout later in bindData.
		fragment = new RelevantProjectListFragment();
		fragment.setContactId(contactId);
		fragment.setAction(423);
		// Scrolling the project list up hides the contact rows and scrolling down shows them
		// again. The visibility checks make repeated scroll events change nothing.
		fragment.setScrollListener(new ScrollListener() {
			
			@Override
			public void scrollUp() {
				if(listView.getVisibility() == View.VISIBLE){
					listView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void scrollDown() {
				if(listView.getVisibility() == View.GONE){
					listView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@SuppressLint("CommitTransaction")
	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("联系人详情");
		// The request is asynchronous, so fillUI runs later, while the fragment below is attached
		// at once.
		getContactInfo();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// replace removes any fragment already in project_list_layout and registers this one under
		// the "projectList" tag.
		ft.replace(R.id.project_list_layout, fragment, "projectList").commit();
	}

	@Override
	public void bindEvent() {
		super.bindEvent();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// adapter is only set in fillUI. Before that the list has no adapter and so no
				// rows to click.
				HashMap<String, String> contact = contactList.get(position);
				if(contact != null){
					adapter.goToPage(contact);
				}
			}
			
		});
	}

	private void getContactInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("accessToken", MyApplication.getInstance().access_token);
		map.put("contactId", contactId);
		BaseCommonAsyncTask task = new BaseCommonAsyncTask(
				this, new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, JsonResult jsonRet) {
						// The success flag is compared as the string "true". Any other value,
						// including null, shows the toast and leaves the views unfilled.
						if ("true".equals(jsonRet.success)) {
							HashMap<String, Object> resultMap = (HashMap<String, Object>) jsonRet
									.getData();
							fillUI(resultMap);
						}else{
							Toast.makeText(ContactDetailActivity.this, "服务器在打盹~", Toast.LENGTH_SHORT).show();
						}
					}
				}, 422, HashMap.class);
		task.execute(map);
	}

	@SuppressWarnings("unchecked")
	private void fillUI(HashMap<String, Object> resultMap) {
		ProjectRelatePerson contact = new ProjectRelatePerson();
		// Builds "name appellation  (branch-position)". For example "Li", "Mr", "Sales", "Manager"
		// gives "Li Mr  (Sales-Manager)". With an empty branch it gives "Li Mr  (Manager)",
		// because the dash needs both parts.
		StringBuffer contactNameTv = new StringBuffer(CommUtils.nullToEmpty(resultMap.get("contactsName")));
		String promptMsg = CommUtils.nullToEmpty(resultMap.get("resultMsg"));
		if(!TextUtils.isEmpty(promptMsg)){
			// The banner appears only when the server sends a non-empty resultMsg and the user's
			// type is not 4.
			if(MyApplication.getInstance().userType != 4){
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(promptMsg);
				tv_title.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//添加埋点
						if (!MyApplication.getInstance().isLogin) {// 游客
							BuriedPointUtil.statisticUserBehavior(ContactDetailActivity.this, "4107", null, "联系人", "顶部注册提示");
						} else {
							BuriedPointUtil.statisticUserBehavior(ContactDetailActivity.this, "4108", null, "联系人", "顶部购买提示");
						}
						adapter.goToPurchaseService();
					}
				});
			}
		}
		contact.setContacter(contactNameTv.toString());
		contact.setChineseappellation(CommUtils.nullToEmpty(resultMap.get("chineseAppellation")));
		contact.setBranch(CommUtils.nullToEmpty(CommUtils.nullToEmpty(resultMap.get("branch"))));
		contactNameTv.append(" ").append(
				CommUtils.nullToEmpty(resultMap.get("chineseAppellation"))).append(
				" ");
		contactNameTv.append(" (").append(
				CommUtils.nullToEmpty(CommUtils.nullToEmpty(resultMap.get("branch"))));
		if(!TextUtils.isEmpty(CommUtils.nullToEmpty(resultMap.get("chinesePosition"))) && !TextUtils.isEmpty(CommUtils.nullToEmpty(resultMap.get("branch")))){
			contactNameTv.append("-");
		}
		contactNameTv.append(
				CommUtils.nullToEmpty(resultMap.get("chinesePosition"))).append(
				")");
		contact_name.setText(contactNameTv);
		String companyname = CommUtils.nullToEmpty(resultMap.get("companyName"));
		// An empty name or either placeholder text hides the company view, and no click handler is
		// set. The same filter decides each contact row below.
		if(TextUtils.isEmpty(companyname) || "Not Available".equals(companyname) || "Undisclosed".equals(companyname)){
			company_name.setVisibility(View.GONE);
		}else{
			company_name.setText(companyname);
			// companyId is expected to be a Double and is truncated to an int string, so 1234.0
			// becomes "1234".
			final String companyId = String.valueOf(((Double) resultMap.get("companyId")).intValue());
			company_name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ContactDetailActivity.this, CompanyDetailActivity.class);
					Bundle budle = new Bundle();
					budle.putString("companyId", companyId);
					intent.putExtras(budle);
					startActivity(intent);
				}
			});
		}
		contact.setCompanyname(companyname);
		String address = CommUtils.nullToEmpty(resultMap.get("fullAddress"));
		contact.setAddress(address);
		// map is reused for each row. It ends up holding the last row added, in the order address,
		// mobile, tel, fax, mail, or null if none qualified, and that value goes to the adapter.
		HashMap<String, String> map = null;
		if(!TextUtils.isEmpty(address) && !"Not Available".equals(address) && !"Undisclosed".equals(address)){
			map = new HashMap<String, String>();
			map.put("name", "address");
			map.put("value", address);
			map.put("image", String.valueOf(R.drawable.contact_detail_address));
			contactList.add(map);
		}
		String mobile = CommUtils.nullToEmpty(resultMap.get("mobilephone"));
		contact.setMobile(mobile);
		if(!TextUtils.isEmpty(mobile) && !"Not Available".equals(mobile) && !"Undisclosed".equals(mobile)){
			map = new HashMap<String, String>();
			map.put("name", "mobile");
			map.put("value", mobile);
			map.put("image", String.valueOf(R.drawable.contact_detail_phone));
			contactList.add(map);
		}
		String tel = CommUtils.nullToEmpty(resultMap.get("contactsPhone"));
		contact.setTel(tel);
		if(!TextUtils.isEmpty(tel) && !"Not Available".equals(tel) && !"Undisclosed".equals(tel)){
			map = new HashMap<String, String>();
			map.put("name", "tel");
			map.put("value", tel);
			map.put("image", String.valueOf(R.drawable.contact_detail_call));
			contactList.add(map);
		}
		String fex = CommUtils.nullToEmpty(resultMap.get("contactsFax"));
		contact.setFax(fex);
		if(!TextUtils.isEmpty(fex) && !"Not Available".equals(fex) && !"Undisclosed".equals(fex)){
			map = new HashMap<String, String>();
			map.put("name", "fax");
			map.put("value", fex);
			map.put("image", String.valueOf(R.drawable.contact_detail_fax));
			contactList.add(map);
		}
		String mail = CommUtils.nullToEmpty(resultMap.get("mailbox"));
		contact.setPersionmail(mail);
		if(!TextUtils.isEmpty(mail) && !"Not Available".equals(mail) && !"Undisclosed".equals(mail)){
			map = new HashMap<String, String>();
			map.put("name", "mail");
			map.put("value", mail);
			map.put("image", String.valueOf(R.drawable.contact_detail_compand_mail));
			contactList.add(map);
		}
		// Unboxing needs "hasPower" to be present in the response as a Boolean.
		hasPower = (Boolean) resultMap.get("hasPower");
		adapter = new IconNameListAdapter(this, contactList, map, hasPower, new OnPaySusscessListener() {
			
			@Override
			public void paySusscess() {
				// Closes this screen and opens a fresh one for the same contact so the data is
				// fetched again. The new bundle has no "isPay", so it defaults to false.
				finish();
				Bundle budle = new Bundle();
				budle.putString("contactId", contactId);
				goToOther(ContactDetailActivity.class, budle);
			}
		});
		adapter.setListView(listView);
		adapter.setProjectRelatePerson(contact);
		adapter.setTv_title(tv_title);
		adapter.setAreaCode(CommUtils.nullToEmpty(resultMap.get("provinceCode")));
		adapter.setAreaName(CommUtils.nullToEmpty(resultMap.get("provinceName")));
		listView.setAdapter(adapter);
		// projectCount is read as a Double and shown as an int in parentheses, so 12.0 becomes
		// "(12)".
		String count = "(" + String.valueOf(((Double) resultMap.get("projectCount")).intValue()) + ")";
		project_count.setText(count);
	}

	/**
	 * With no super call, the base class adds nothing to outState either, including any view or
	 * fragment state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved.
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void goToOther(Class clazz, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
