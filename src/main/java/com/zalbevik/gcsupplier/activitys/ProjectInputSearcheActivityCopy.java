/*
 * A search screen for construction projects. On resume it loads the saved keyword and a
 * colon-separated search history from BaseShareference, and lists that history under a header of
 * category and stage shortcuts. It then sends the typed keyword to a project, company, contact or
 * bill-of-materials search. Each history entry is "keyword@#@type", where type 0 means project, 1
 * company, 2 contact and 3 "bom". Every search rewrites the stored string with the newest entry
 * first and drops any older entry with the same keyword. The `histories` list and `keywordsType`
 * are shared across methods, and setListener and onResume use views that init finds, so init must
 * run first.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.company.CompanyListActivity;
import com.zalbevik.gcsupplier.activitys.contact.ContactListActivity;
import com.zalbevik.gcsupplier.activitys.seniorsearch.SeniorSearchActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.SaveHistoryConditon;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.FileUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 工程项目精确搜索
 **/
public class ProjectInputSearcheActivityCopy extends BaseActivity {

	private ImageView goback;
	private EditText etSearchKey;
	private LinearLayout search_type_layout, search_module_layout, project_layout, company_layout, contact_layout,
	        material_layout;
	private FrameLayout fl_search_goback1, fl_searche_go1;
	private ListView lv_project_history;

	private TextView tvSearch;
	private BaseShareference baseShareference;
	private SaveHistoryConditon save;
	private SearchAdapter searchAdapter;
	private List<String> histories;// 搜索历史
	private String historyStr;// 缓存中保存的搜索历史；
	/**
	 * Read from the intent in init. While true, the first non-empty search in goSearchCode stores
	 * the keyword and then clears the flag.
	 */
	private boolean isFromLook;


	private TextView tv_clear_history;
	private TextView tv_no_history;

	private TextView tv_zhuzai;// 住宅
	private TextView tv_shequ;// 社区
	private TextView tv_jiudian;// 酒店
	private TextView tv_bangonglou;// 办公楼
	private TextView tv_yiliao;// 医疗
	private TextView tv_gongye;// 工业
	private TextView tv_wenyukangle;// 文娱康乐
	private TextView tv_jiaoyukeyan;// 教育科研
	private TextView tv_sheji;// 设计
	private TextView tv_shigongzhaobiao;// 施工招标
	private TextView tv_shigongzhongbiao;// 施工中标
	private View line;
	/**
	 * Empty for a project search and "bom" for a bill-of-materials search. goSearchCode passes it
	 * to LookProjectListActivity as the "keywordsType" extra and uses it to choose history type 0
	 * or 3.
	 */
	private String keywordsType = "";

	/**
	 * Maps a category label to the code string that onClick writes with setLookTypeString. Only
	 * eight of these labels have shortcut views in the header.
	 */
	private HashMap<String, String> abbreviation;
	/**
	 * Maps a stage label to its code. "中标/施工" maps to two codes joined by a comma, and onClick
	 * uses only three of the labels.
	 */
	private HashMap<String, String> stageMap;

	/**
	 * Finds every view and builds the two lookup maps. It must run before setListener and
	 * onResume, because both dereference the fields it fills.
	 */
	@Override
	public void init() {
		baseShareference = new BaseShareference(this);
		setContentView(R.layout.project_input_search);
		search_type_layout = (LinearLayout) findViewById(R.id.search_type_layout);
		search_module_layout = (LinearLayout) findViewById(R.id.search_module_layout);
		// The module panel stays hidden until the user types, when afterTextChanged swaps it in
		// for the type panel.
		search_module_layout.setVisibility(View.GONE);
		project_layout = (LinearLayout) findViewById(R.id.project_layout);
		company_layout = (LinearLayout) findViewById(R.id.company_layout);
		contact_layout = (LinearLayout) findViewById(R.id.contact_layout);
		material_layout = (LinearLayout) findViewById(R.id.material_layout);
		tvSearch = (TextView) findViewById(R.id.tv_searche_go1);
		fl_searche_go1 = (FrameLayout) findViewById(R.id.fl_searche_go1);
		etSearchKey = (EditText) findViewById(R.id.et_search_key1);
		goback = (ImageView) findViewById(R.id.iv_search_goback1);
		fl_search_goback1 = (FrameLayout) findViewById(R.id.fl_search_goback1);
		lv_project_history = (ListView) findViewById(R.id.lv_project_history);
		isFromLook = getIntent().getBooleanExtra("isFromLook", false);

		tv_clear_history = (TextView) findViewById(R.id.tv_clear_history);
		tv_no_history = (TextView) findViewById(R.id.tv_no_history);
		View bottomView = View.inflate(this, R.layout.home_search_bottom, null);
		bottomView.setOnClickListener(null);
		tv_zhuzai = (TextView) bottomView.findViewById(R.id.tv_zhuzai);
		tv_shequ = (TextView) bottomView.findViewById(R.id.tv_shequ);
		tv_jiudian = (TextView) bottomView.findViewById(R.id.tv_jiudian);
		tv_bangonglou = (TextView) bottomView.findViewById(R.id.tv_bangonglou);
		tv_yiliao = (TextView) bottomView.findViewById(R.id.tv_yiliao);
		tv_gongye = (TextView) bottomView.findViewById(R.id.tv_gongye);
		tv_wenyukangle = (TextView) bottomView.findViewById(R.id.tv_wenyukangle);
		tv_jiaoyukeyan = (TextView) bottomView.findViewById(R.id.tv_jiaoyukeyan);
		tv_sheji = (TextView) bottomView.findViewById(R.id.tv_sheji);
		tv_shigongzhaobiao = (TextView) bottomView.findViewById(R.id.tv_shigongzhaobiao);
		tv_shigongzhongbiao = (TextView) bottomView.findViewById(R.id.tv_shigongzhongbiao);
		line = bottomView.findViewById(R.id.view);
		// The header takes list position 0, so every history row sits one position later than its
		// index in `histories`. onItemClick subtracts one to match.
		lv_project_history.addHeaderView(bottomView, null, true);

		abbreviation = new HashMap<String, String>();
		abbreviation.put("住宅", "12");
		abbreviation.put("社区", "1");
		abbreviation.put("酒店", "2");
		abbreviation.put("办公楼", "10");
		abbreviation.put("医疗", "3");
		abbreviation.put("工业", "4");
		abbreviation.put("零售", "14");
		abbreviation.put("文娱康乐", "6");
		abbreviation.put("基础建设", "5");
		abbreviation.put("交通运输", "13");
		abbreviation.put("教育科研", "7");
		abbreviation.put("展览", "8");
		abbreviation.put("司法", "9");
		abbreviation.put("石油燃气", "11");
		abbreviation.put("公园设施", "15");
		abbreviation.put("农牧业", "101");
		abbreviation.put("新区开发", "137");

		stageMap = new HashMap<String, String>();
		stageMap.put("构思", "GS");
		stageMap.put("设计", "SJ");
		stageMap.put("文件草议", "WJCY");
		stageMap.put("施工招标", "SGZB");
		stageMap.put("截标后", "JBH");
		stageMap.put("中标/施工", "SGDWZB,ZTSG");
		stageMap.put("内外装修", "SNZX");
		stageMap.put("工程分包", "GCFB");

	}

	/**
	 * Restores the last keyword with all its text selected, so typing replaces it. It rebuilds the
	 * adapter on every resume so the list reflects history saved by a search made before leaving
	 * this screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		String searchKey = baseShareference.getProjectSearchKey();
		if (!TextUtils.isEmpty(searchKey)) {
			etSearchKey.setText(searchKey);
			etSearchKey.setSelection(0, searchKey.length());
			etSearchKey.setSelectAllOnFocus(true);
			etSearchKey.setHighlightColor(getResources().getColor(R.color.orange));
		}
		historyStr = baseShareference.getProjectSearchHistoty();
		// An empty or missing stored string leaves `histories` as it was, so after a clear it
		// stays null.
		if (!TextUtils.isEmpty(historyStr)) {
			// The colon is escaped for the regex. The trailing ":" written on save yields no empty
			// last element, because `split` drops trailing empty strings. `histories` is only
			// replaced when stored history is non-empty; clearing the history sets it to null.
			histories = Arrays.asList(historyStr.split("\\:"));
		}
		searchAdapter = new SearchAdapter();
		lv_project_history.setAdapter(searchAdapter);
		showInputMethodManager();
	}

	/**
	 * Shortcuts, back buttons, search buttons and the clear label are routed to this activity's
	 * onClick. The search field, the list and the four module rows get their own listeners.
	 */
	@Override
	public void setListener() {
		tv_clear_history.setOnClickListener(this);
		tv_zhuzai.setOnClickListener(this);
		tv_shequ.setOnClickListener(this);
		tv_jiudian.setOnClickListener(this);
		tv_bangonglou.setOnClickListener(this);
		tv_yiliao.setOnClickListener(this);
		tv_gongye.setOnClickListener(this);
		tv_wenyukangle.setOnClickListener(this);
		tv_jiaoyukeyan.setOnClickListener(this);
		tv_sheji.setOnClickListener(this);
		tv_shigongzhaobiao.setOnClickListener(this);
		tv_shigongzhongbiao.setOnClickListener(this);

		etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is handled. Any other action returns false, so
				// default handling still applies.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
					        Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard before leaving for the results screen.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					goSearchCode();
					handled = true;
				}
				return handled;
			}
		});

		goback.setOnClickListener(this);
		fl_search_goback1.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		fl_searche_go1.setOnClickListener(this);
		lv_project_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表第一项是头部视图
				position = position - 1;
				// An entry splits into keyword and type, and an entry with no type counts as a
				// project search. For example, "hotel@#@1" gives keyword "hotel" and type "1",
				// which opens the company search with "hotel" in the field.
				if (histories != null && histories.size() > 0 && position < histories.size()) {
					String[] str = histories.get(position).split("@#@");
					String type = "0";
					if (str.length > 1) {
						type = str[1];
					}
					String searchStr = str[0];
					etSearchKey.setText(searchStr);// 把点击的历史记录的关键字设置给关键词
					etSearchKey.setSelection(searchStr.length());
					// Types 0 and 3 both go through goSearchCode and differ only in
					// `keywordsType`. Types 1 and 2 leave `keywordsType` unchanged.
					if (type.equals("0")) {
						keywordsType = "";
						goSearchCode();
					}
					if (type.equals("1")) {
						goToCompanySearch();
					}
					if (type.equals("2")) {
						goToContactSearch();
					}
					if (type.equals("3")) {
						keywordsType = "bom";
						goSearchCode();
					}

				} else {
					lv_project_history.setOnItemClickListener(null);
				}
			}
		});

		etSearchKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text shows the module panel and copies the text into child index 2 of
				// each of the four module rows. This relies on each row's layout having a TextView
				// at that index.
				if (s.length() != 0) {
					search_type_layout.setVisibility(View.GONE);
					search_module_layout.setVisibility(View.VISIBLE);
					((TextView) project_layout.getChildAt(2)).setText(s.toString());
					((TextView) company_layout.getChildAt(2)).setText(s.toString());
					((TextView) contact_layout.getChildAt(2)).setText(s.toString());
					((TextView) material_layout.getChildAt(2)).setText(s.toString());
				} else {
					search_type_layout.setVisibility(View.VISIBLE);
					search_module_layout.setVisibility(View.GONE);
				}
			}
		});

		etSearchKey.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a field that still holds text reopens the module panel, which a search
				// hides again.
				if (!TextUtils.isEmpty(etSearchKey.getText())) {
					search_type_layout.setVisibility(View.GONE);
					search_module_layout.setVisibility(View.VISIBLE);
				}
			}
		});

		project_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
    			// 上报用户行为数据4094
    			BuriedPointUtil.statisticUserBehavior(ProjectInputSearcheActivityCopy.this, "4094", null, "首页搜索", "搜索工程项目");
    			// Clearing the type makes searchGo report the project-search event and
    			// goSearchCode save the entry as type 0.
    			keywordsType = "";
                searchGo();
			    
			}
		});

		company_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
    			// 上报用户行为数据4095
    			BuriedPointUtil.statisticUserBehavior(ProjectInputSearcheActivityCopy.this, "4095", null, "首页搜索", "搜索公司");
                goToCompanySearch();
			    
			}
		});

		contact_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
    			// 上报用户行为数据4096
    			BuriedPointUtil.statisticUserBehavior(ProjectInputSearcheActivityCopy.this, "4096", null, "首页搜索", "搜索联系人");
                goToContactSearch();
			}
		});

		material_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    // 通过材料清单搜索
                // 上报用户行为数据4120
                BuriedPointUtil.statisticUserBehavior(ProjectInputSearcheActivityCopy.this, "4120", null, "材料清单", "搜索框中通过材料检索");
                // "bom" makes goSearchCode save history type 3 and pass "bom" to the results
                // screen.
                keywordsType = "bom";
                searchGo();
			}
		});

	}

	/**
	 * Resets the panels, saves the entry as type 1, then opens CompanyListActivity with the
	 * trimmed key under "search_key". History is saved before navigation, so the entry already
	 * exists when this screen resumes.
	 */
	private void goToCompanySearch() {
		search_type_layout.setVisibility(View.VISIBLE);
		search_module_layout.setVisibility(View.GONE);
		Bundle budle = new Bundle();
		budle.putString("search_key", etSearchKey.getText().toString().trim());
		saveprojectSearchHistoty("1");
		goToOther(CompanyListActivity.class, budle);
	}

	/**
	 * Works like goToCompanySearch, but saves type 2 and opens ContactListActivity.
	 */
	private void goToContactSearch() {
		search_type_layout.setVisibility(View.VISIBLE);
		search_module_layout.setVisibility(View.GONE);
		Bundle budle = new Bundle();
		budle.putString("search_key", etSearchKey.getText().toString().trim());
		saveprojectSearchHistoty("2");
		goToOther(ContactListActivity.class, budle);
	}

	/**
	 * Each category or stage shortcut writes one code into preferences and opens
	 * LookProjectListActivity without the keywordsType extra. Both search buttons open
	 * SeniorSearchActivity, and both back views finish. super.onClick runs after the switch for
	 * every view.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, LookProjectListActivity.class);
		switch (v.getId()) {
		case R.id.tv_zhuzai:
			baseShareference.setLookTypeString(abbreviation.get("住宅"));
			startActivity(intent);
			break;
		case R.id.tv_shequ:
			baseShareference.setLookTypeString(abbreviation.get("社区"));
			startActivity(intent);
			break;
		case R.id.tv_jiudian:
			baseShareference.setLookTypeString(abbreviation.get("酒店"));
			startActivity(intent);
			break;
		case R.id.tv_bangonglou:
			baseShareference.setLookTypeString(abbreviation.get("办公楼"));
			startActivity(intent);
			break;
		case R.id.tv_yiliao:
			baseShareference.setLookTypeString(abbreviation.get("医疗"));
			startActivity(intent);
			break;
		case R.id.tv_gongye:
			baseShareference.setLookTypeString(abbreviation.get("工业"));
			startActivity(intent);
			break;
		case R.id.tv_wenyukangle:
			baseShareference.setLookTypeString(abbreviation.get("文娱康乐"));
			startActivity(intent);
			break;
		case R.id.tv_jiaoyukeyan:
			baseShareference.setLookTypeString(abbreviation.get("教育科研"));
			startActivity(intent);
			break;
		case R.id.tv_sheji:
			baseShareference.setLookStageString(stageMap.get("设计"));
			startActivity(intent);
			break;
		case R.id.tv_shigongzhaobiao:
			baseShareference.setLookStageString(stageMap.get("施工招标"));
			startActivity(intent);
			break;
		case R.id.tv_shigongzhongbiao:
			// Writes the comma-joined pair of stage codes as a single string.
			baseShareference.setLookStageString(stageMap.get("中标/施工"));
			startActivity(intent);
			break;
		case R.id.fl_searche_go1:
		    goToOther(SeniorSearchActivity.class);
		    break;
		case R.id.tv_searche_go1:
			goToOther(SeniorSearchActivity.class);
			break;

		case R.id.fl_search_goback1:
			finish();
			break;
		case R.id.iv_search_goback1:
			finish();
			break;

		case R.id.tv_clear_history:
			// This clears the stored history and the list read from it, so the next search does
			// not save the cleared entries again. `notifyDataSetChanged` makes `getCount` re-read
			// it, and the label is hidden.
			baseShareference.setProjectSearchHomeHistoty(null);// 把搜索历史置为null
			histories = null;
			searchAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Reports event 4025 only for a project search, meaning an empty `keywordsType`, before
	 * running the shared search path.
	 */
	private void searchGo() {
		if (TextUtils.isEmpty(keywordsType)) {
			BuriedPointUtil.statisticUserBehavior(ProjectInputSearcheActivityCopy.this, "4025", null);
        }
		goSearchCode();
		search_type_layout.setVisibility(View.VISIBLE);
        search_module_layout.setVisibility(View.GONE);
	}
	
	/**
	 * A non-empty trimmed key is saved to history as type 0 or 3 and kept as the stored project
	 * keyword. An empty key clears the stored keyword. Both branches set MyApplication.isFromCity,
	 * and the results screen opens in either case.
	 */
	private void goSearchCode() {
		search_type_layout.setVisibility(View.VISIBLE);
		search_module_layout.setVisibility(View.GONE);
		String searchKey = etSearchKey.getText().toString().trim();
		if (!TextUtils.isEmpty(searchKey)) {
			if (isFromLook) {// 从查看项目过来，则在返回的时候，条件进行保存
				baseShareference.setProjectSearchKey(searchKey);
				isFromLook = false;
			}
			if(TextUtils.isEmpty(keywordsType)){
			    saveprojectSearchHistoty("0");			    
			}else{
			    saveprojectSearchHistoty("3");
			}
			baseShareference.setProjectSearchKey(searchKey);
			MyApplication.getInstance();
	        MyApplication.isFromCity = true;
		} else {
			baseShareference.setProjectSearchKey("");// 什么都不输入的时候，清空保存的搜索关键字
			MyApplication.getInstance();
	        MyApplication.isFromCity = true;
		}
		Intent intent = new Intent(this, LookProjectListActivity.class);
		intent.putExtra("keywordsType", keywordsType);
		startActivity(intent);
	}


	/**
	 * @Description: 保存搜索历史条件;
	 */
	private void saveprojectSearchHistoty(String type) {
		// Collections.reverse reorders `histories` in place, and prepending each kept entry then
		// restores the original newest-first order. Take histories ["b@#@0","a@#@1"], key "a" and
		// type "0". After reversing, "a@#@1" is skipped and "b@#@0" gives "b@#@0:", so the stored
		// result is "a@#@0:b@#@0:". The in-memory list stays reversed until the next onResume
		// reloads it.
		String searchKey = etSearchKey.getText().toString().trim();// 搜索关键字
		String projectSearchHistoty = "";// 临时的搜索历史
		if (histories != null) {
			Collections.reverse(histories);// 让搜索历史反向排列
			for (String str : histories) {
				// Entries match on keyword only, so a repeat search under a different type
				// replaces the older entry.
				if (!str.split("@#@")[0].equals(searchKey)) {
					projectSearchHistoty = str + ":" + projectSearchHistoty;
				}
			}
		}
		// The new entry goes first, and its trailing ":" yields no empty element when onResume
		// splits the string.
		baseShareference.setProjectSearchHistoty(searchKey + "@#@" + type + ":" + projectSearchHistoty);
	}

	/**
	 * Has an empty body and does not call super, so this screen writes no saved state, including
	 * the base class's view state.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Shows the keyword part of each entry in `histories`. Its count depends on both the list and
	 * the stored string.
	 */
	class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int size = 0;

			// `getCount` also switches between the "no history" and "clear history" labels. An
			// empty stored string hides the list even when `histories` still holds entries.
			if (histories != null && histories.size() > 0
			        && !baseShareference.getProjectSearchHistoty().equals("")) {
				tv_no_history.setVisibility(View.GONE);
				tv_clear_history.setVisibility(View.VISIBLE);
				size = histories.size();
			} else {
				tv_clear_history.setVisibility(View.GONE);
				tv_no_history.setVisibility(View.VISIBLE);
			}

			return size;
		}

		/**
		 * Returns placeholders for the item and its id. The click handler reads `histories`
		 * directly instead.
		 */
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
			// Inflates a new row on every call and ignores convertView, so rows are never reused.
			View view = View.inflate(ProjectInputSearcheActivityCopy.this, R.layout.home_history_conditon, null);
			TextView tv_save_conditon = (TextView) view.findViewById(R.id.tv_save_conditon);
			histories.get(position).split("@#@");
			// Shows only the keyword. The type after "@#@" is used only when the row is clicked.
			tv_save_conditon.setText(histories.get(position).split("@#@")[0]);
			return view;
		}
	}

	/**
	 * Removes cached files through FileUtil before the base class finishes destroying the
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		FileUtil.deleteCache(FileUtil.getCachePath(), UriUtil.getUriBase());
		super.onDestroy();
	}
}
