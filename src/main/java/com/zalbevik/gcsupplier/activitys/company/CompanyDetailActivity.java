/*
 * Shows one company's details, using the companyId passed in the launching Intent's extras.
 * onCreate reads the extras, then builds views, loads data and wires events, in that order.
 * bindView sets up a two-page ViewPager of related-project and related-contact fragments. Either
 * fragment's scrolling hides or shows the contact-info ListView. getCompanyInfo posts request
 * action 418, and its success callback hands the returned map to fillUI. fillUI fills the header,
 * the page-tab counts and the icon/value rows shown through IconNameListAdapter.
 */
package com.zalbevik.gcsupplier.activitys.company;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.ShareVoucherView;
import com.zalbevik.gcsupplier.adapter.IconNameListAdapter;
import com.zalbevik.gcsupplier.base.ScrollListener;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.beans.ProjectRelatePerson;
import com.zalbevik.gcsupplier.fragment.RelevantContactListFragment;
import com.zalbevik.gcsupplier.fragment.RelevantProjectListFragment;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

    /**
     * Besides the views, it keeps companyList, the rows backing the info list, and adapter, which
     * stays null until the company request succeeds.
     */
    public class CompanyDetailActivity extends TitleBarActivity{
    private View line_view;
    private ListView listView;
    private TextView company_name,slide_project_view,slide_contact_view,tv_title;
    private String companyId;
    private List<HashMap<String, String>> companyList = new ArrayList<HashMap<String, String>>();
    private IconNameListAdapter adapter;
    private boolean  isPay ;
    ViewPager viewPager;
    private RelevantProjectListFragment projectListfragment;
    private RelevantContactListFragment contactListfragment;
    List<Fragment> fragmentList;
    private boolean hasPower;
    /**
     * Two slide animations loaded in bindView.
     */
    private Animation inAnima,outAnima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_detail_activity);
        // 接收传递值
        Bundle bundle = getIntent().getExtras();
        // getExtras() must return a non-null Bundle here. companyId has to be set before bindView,
        // because bindView passes it into both fragments when it creates them.
        this.companyId = CommUtils.nullToEmpty(bundle.getString("companyId"));
        isPay = bundle.getBoolean("isPay",false);// 充值成功进入 显示分享代金券
        // bindData writes to views found in bindView, and bindEvent attaches listeners to them, so
        // these three calls must keep this order.
        bindView();
        bindData();
        bindEvent();
        if(isPay){
            // tv_title is handed to the voucher view, which is shown only when isPay is true.
            new ShareVoucherView(this,tv_title);
        }
    }

    @Override
    public void bindView() {
        // The animations are loaded before super.bindView, and the view lookups follow it.
        outAnima = AnimationUtils.loadAnimation(this,R.anim.put_out_frombuttom);
        inAnima = AnimationUtils.loadAnimation(this,R.anim.put_in_frombuttom);
        super.bindView();
        line_view=findViewById(R.id.line_view);
        company_name = (TextView)findViewById(R.id.company_name);
        slide_project_view = (TextView)findViewById(R.id.slide_project_view);
        slide_contact_view=(TextView)findViewById(R.id.slide_contact_view);
        tv_title = (TextView)findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.company_lv);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        fragmentList = new ArrayList<Fragment>();
        projectListfragment=new RelevantProjectListFragment();
        projectListfragment.setCompanyId(companyId);
        // The project fragment is given action code 419. The company request itself uses 418.
        projectListfragment.setAction(419);

        contactListfragment=new RelevantContactListFragment();
        contactListfragment.setCompanyId(companyId);
        // Scrolling up in a fragment hides the info list and its divider, so the pager gets more
        // height. Scrolling down shows them again. The visibility check avoids setting the same
        // state on every scroll callback.
        projectListfragment.setScrollListener(new ScrollListener() {
            @Override
            public void scrollUp() {
               if(listView.getVisibility()==View.VISIBLE){
                  listView.setVisibility(View.GONE);
                  line_view.setVisibility(View.GONE);
               }
            }

            @Override
            public void scrollDown() {
                if(listView.getVisibility()==View.GONE){
                    listView.setVisibility(View.VISIBLE);
                    line_view.setVisibility(View.VISIBLE);
                }
              }
            });
        // Same hide/show rule as for the project fragment, so both pages control the info list the
        // same way.
        contactListfragment.setScrollListener(new ScrollListener() {
            @Override
            public void scrollUp() {
                if(listView.getVisibility()==View.VISIBLE){
                    listView.setVisibility(View.GONE);
                    line_view.setVisibility(View.GONE);
                  }
              }

            @Override
            public void scrollDown() {
                if(listView.getVisibility()==View.GONE){
                    line_view.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                 }
                }
            });

        // List order fixes the page index: 0 is related projects and 1 is related contacts. The
        // tab clicks and finishUpdate depend on this order.
        fragmentList.add(projectListfragment);
        fragmentList.add(contactListfragment);
        // With only two pages, a limit of 2 keeps both fragments alive whichever page is current,
        // so neither reloads on a swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
    }

    @Override
    public void bindData() {
        super.bindData();
        // The title-bar text reads "company details". The company data itself arrives later,
        // through the async request below.
        tv_base_content.setText("公司详情");
        // 加载公司信息
        getCompanyInfo();
    }
    @Override
    public void bindEvent() {
        super.bindEvent();
        slide_project_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs behaviour event 4101 for the related-projects tab, then jumps to page 0
                // with a smooth scroll.
                BuriedPointUtil.statisticUserBehavior(CompanyDetailActivity.this, "4101",null,"公司","相关项目按钮");
                viewPager.setCurrentItem(0, true);
            }
        });
        slide_contact_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs event 4103 for the related-contacts tab and jumps to page 1.
                BuriedPointUtil.statisticUserBehavior(CompanyDetailActivity.this, "4103",null,"公司","相关联系人按钮");
                viewPager.setCurrentItem(1, true);
            }
        });
        // 列表
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                // The position maps directly into companyList because the adapter is built over
                // that same list. adapter is already set by the time a row exists to click.
                HashMap<String, String> company = companyList.get(position);
                if(company!=null){
                    adapter.goToPage(company);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }
    // ------------------------------填充页面--------------------------------------
    /**
     * 获取公司详情
     */
    private void getCompanyInfo(){
        // The request carries the application-wide access token and this page's companyId.
        Map<String, String> request = new HashMap<>();
        request.put("accessToken", MyApplication.getInstance().access_token);
        request.put("companyId", companyId);
        BaseCommonAsyncTask task = new BaseCommonAsyncTask(CompanyDetailActivity.this, new OnCommonPostSuccessListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onPostSuccess(int action, JsonResult result) {
                // success arrives as a string and is compared with "true". Any other value, null
                // included, shows the "server is dozing" toast, and the page stays unfilled.
                if ("true".equals(result.success)) {
                    // The result is parsed as HashMap.class, which is the type passed to the task
                    // below, so the unchecked cast matches it.
                    HashMap<String, Object> resultMap = (HashMap<String, Object>) result.getData();
                    fillUI(resultMap);
                } else {
                    Toast.makeText(CompanyDetailActivity.this, "服务器在打盹~", Toast.LENGTH_SHORT).show();
                }
            }
        }, 418, HashMap.class);
        // Runs asynchronously. onPostSuccess is invoked only after the response comes back.
        task.execute(request);
    }

    /**
     * 填充页面数据
     */
    @SuppressWarnings("unchecked")
    private void fillUI(HashMap<String, Object> resultMap) {
        // Each contact-style value read below is copied into projectRelatePerson, and the object
        // is then passed to the adapter.
        ProjectRelatePerson projectRelatePerson=new ProjectRelatePerson();
        // 顶部提示内容
        String prompts = CommUtils.nullToEmpty(resultMap.get("resultMsg"));
        // The top prompt appears only when the server sent a resultMsg and the user type is not 4.
        // Otherwise tv_title keeps its layout visibility.
        if(!TextUtils.isEmpty(prompts) && MyApplication.getInstance().userType!=4){
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(prompts);
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs event 4099 ("register prompt") for guests and 4100 ("buy prompt") for
                    // logged-in users. Both then go to the purchase flow through the adapter,
                    // which fillUI creates later in this same call.
                    if(!MyApplication.getInstance().isLogin){
                        BuriedPointUtil.statisticUserBehavior(CompanyDetailActivity.this, "4099",null,"公司","顶部注册提示");
                    }else{
                        BuriedPointUtil.statisticUserBehavior(CompanyDetailActivity.this, "4100",null,"公司","顶部购买提示");
                    }
                    adapter.goToPurchaseService();
                }
            });
        }
        company_name.setText(CommUtils.nullToEmpty(resultMap.get("companyName")));
        projectRelatePerson.setCompanyname(CommUtils.nullToEmpty(resultMap.get("companyName")));
        projectRelatePerson.setContacter(CommUtils.nullToEmpty(resultMap.get("companyName")));
        // comapnyMap ends up holding the last row built below, or null if no row was added, and
        // that value is passed to the adapter.
        String valueStr = null;
        HashMap<String, String> comapnyMap = null;
        // 地址 provinceAreaName + cityAreaName +addressKeyword + (postcode)
        StringBuffer address = new StringBuffer(CommUtils.nullToEmpty(resultMap.get("provinceAreaName")));
        address.append(" ").append(CommUtils.nullToEmpty(resultMap.get("cityAreaName"))).append(" ")
                .append(CommUtils.nullToEmpty(resultMap.get("addressKeyword")));
        // The address is stored on projectRelatePerson before the postcode is appended, so the
        // stored copy never includes "(postcode)".
        projectRelatePerson.setAddress(address.toString());
        if(!TextUtils.isEmpty(CommUtils.nullToEmpty(resultMap.get("postcode")))) {
            address.append("(").append(CommUtils.nullToEmpty(resultMap.get("postcode"))).append(")");
        }
        valueStr=address.toString();
        // A row is skipped when the value is empty or is one of the placeholders "Not Available"
        // or "Undisclosed". Each row stores a key in "name", the text in "value" and a drawable
        // resource id, as a string, in "image".
        if (!TextUtils.isEmpty(valueStr) && !"Not Available".equals(valueStr) && !"Undisclosed".equals(valueStr)) {
            comapnyMap = new HashMap<String, String>();
            comapnyMap.put("name", "address");
            comapnyMap.put("value", valueStr);
            comapnyMap.put("image", String.valueOf(R.drawable.contact_detail_address));
            companyList.add(comapnyMap);
        }
        // 电话
        valueStr = CommUtils.nullToEmpty(resultMap.get("phone"));
        projectRelatePerson.setTel(valueStr);
        if (!TextUtils.isEmpty(valueStr) && !"Not Available".equals(valueStr) && !"Undisclosed".equals(valueStr)) {
            comapnyMap = new HashMap<String, String>();
            comapnyMap.put("name", "tel");
            comapnyMap.put("value", valueStr);
            comapnyMap.put("image", String.valueOf(R.drawable.contact_detail_call));
            companyList.add(comapnyMap);
        }
        // 传真
        valueStr = CommUtils.nullToEmpty(resultMap.get("fax"));
        projectRelatePerson.setFax(valueStr);
        if (!TextUtils.isEmpty(valueStr) && !"Not Available".equals(valueStr) && !"Undisclosed".equals(valueStr)) {
            comapnyMap = new HashMap<String, String>();
            comapnyMap.put("name", "fax");
            comapnyMap.put("value", valueStr);
            comapnyMap.put("image", String.valueOf(R.drawable.contact_detail_fax));
            companyList.add(comapnyMap);
        }

        // 公司网站
        valueStr = CommUtils.nullToEmpty(resultMap.get("homepage"));
        if (!TextUtils.isEmpty(valueStr) && !"Not Available".equals(valueStr) && !"Undisclosed".equals(valueStr)) {
            comapnyMap = new HashMap<String, String>();
            comapnyMap.put("name", "web");
            comapnyMap.put("value", valueStr);
            comapnyMap.put("image", String.valueOf(R.drawable.contact_deatil_company_net));
            companyList.add(comapnyMap);
        }
        // 公司邮箱
        valueStr = CommUtils.nullToEmpty(resultMap.get("mailbox"));
        projectRelatePerson.setCompanyemail(valueStr);
        if (!TextUtils.isEmpty(valueStr) && !"Not Available".equals(valueStr) && !"Undisclosed".equals(valueStr)) {
            comapnyMap = new HashMap<String, String>();
            comapnyMap.put("name", "mail");
            comapnyMap.put("value", valueStr);
            comapnyMap.put("image", String.valueOf(R.drawable.contact_detail_compand_mail));
            companyList.add(comapnyMap);
        }
        // 外资类型
        valueStr = CommUtils.nullToEmpty(resultMap.get("foreignInType"));
        if (!TextUtils.isEmpty(valueStr) && !"Not Available".equals(valueStr) && !"Undisclosed".equals(valueStr)) {
            comapnyMap = new HashMap<String, String>();
            comapnyMap.put("name", "type");
            comapnyMap.put("value", valueStr);
            comapnyMap.put("image", String.valueOf(R.drawable.project_detail_foreign_investment));
            companyList.add(comapnyMap);
        }
        // 企业类型
        valueStr=CommUtils.nullToEmpty(resultMap.get("businessTypeStr"));
        // Enterprise type is filtered only for emptiness, not for the placeholder strings.
        if(!TextUtils.isEmpty(valueStr)){
            comapnyMap=new HashMap<String, String>();
            comapnyMap.put("name","type");
            comapnyMap.put("value",valueStr);
            comapnyMap.put("image",String.valueOf(R.drawable.icon_enterprise_type));
            companyList.add(comapnyMap);
        }
        // projectCount and contactCount must be present and parsed as Double. For example, 12.0
        // becomes 12 and shows as "相关项目(12)", meaning "related projects (12)".
        String projectCount="相关项目("+String.valueOf(((Double)resultMap.get("projectCount")).intValue())+")";
        slide_project_view.setText(projectCount);
        String contactCount="相关联系人("+String.valueOf(((Double)resultMap.get("contactCount")).intValue())+")";
        slide_contact_view.setText(contactCount);
        // hasPower must be present as a Boolean, because the cast unboxes it. The adapter receives
        // it.
        hasPower=(boolean)resultMap.get("hasPower");
        // rows are appended to companyList and never cleared. Each screen fills it once, because
        // fillUI runs once per request.
        adapter = new IconNameListAdapter(this, companyList, comapnyMap,hasPower,new OnPaySusscessListener() {
            @Override
            public void paySusscess() {
                // 跳转界面 当前界面finish掉
                CompanyDetailActivity.this.finish();
                Bundle budle=new Bundle();
                budle.putString("companyId",companyId);
                goToOther(CompanyDetailActivity.class,budle);
            }
        });
        // The adapter receives the province code and name, the list and title views, and the
        // person data collected above.
        adapter.setAreaCode(CommUtils.nullToEmpty(resultMap.get("provinceAreaCode")));
        adapter.setAreaName(CommUtils.nullToEmpty(resultMap.get("provinceAreaName")));
        adapter.setListView(listView);
        adapter.setTv_title(tv_title);
        adapter.setProjectRelatePerson(projectRelatePerson);
        listView.setAdapter(adapter);
    }




    @Override
    public void goToOther(Class clazz, Bundle bundle) {
        // The Bundle is attached as the new activity's extras, so the target reads its values,
        // such as companyId, from getIntent().getExtras().
        Intent intent=new Intent(this,clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Serves the two fragments from fragmentList and recolours the two tab labels after each pager
     * update.
     */
    class MyFrageStatePagerAdapter extends FragmentPagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instead of creating a new one, so the companyId and
            // scroll listeners set in bindView stay in place.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            int currentItem = viewPager.getCurrentItem();
            // Page 0 is related projects, and any other index is treated as contacts.
            if (currentItem == 0) {
                slide_project_view.setTextColor(Color.parseColor("#FFFFFF"));
                slide_project_view.setBackgroundColor(Color.parseColor("#2194D7"));
                slide_contact_view.setTextColor(Color.parseColor("#2194D7"));
                slide_contact_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                slide_contact_view.setTextColor(Color.parseColor("#FFFFFF"));
                slide_contact_view.setBackgroundColor(Color.parseColor("#2194D7"));
                slide_project_view.setTextColor(Color.parseColor("#2194D7"));
                slide_project_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

            @Override
        public void destroyItem(View container, int position, Object object) {
        }
    }
}
