/*
 * Runs the project search screen: a keyword box, a history list kept in BaseShareference as one
 * colon-joined string, and a footer of category and stage shortcuts. init builds the views and the
 * footer and fills the code maps, setListener wires them, and onResume reloads the stored key and
 * history and sets a fresh SearchAdapter. Each search, history tap or shortcut writes its choice
 * (keyword, type code or stage code) through BaseShareference and then opens
 * LookProjectListActivity; most paths also finish this screen. The histories list is shared by the
 * adapter, the item listener, the clear button and goSearchCode.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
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

public class ProjectInputSearcheActivity extends BaseActivity {

	/**
	 * Maps category labels to type codes; onClick looks up only the eight labels that have a
	 * footer shortcut.
	 */
	private HashMap<String, String> abbreviation;
	/**
	 * Maps stage labels to stage codes; one label maps to two codes joined by a comma, and that
	 * pair is written as one string.
	 */
	private HashMap<String, String> stageMap;
	private BaseShareference baseShareference;
	private EditText etSearchKey;
	private TextView tvSearch;
	private FrameLayout fl_searche_go1;
	private FrameLayout fl_search_goback1;
	private ImageView goback;
	private TextView tv_clear_history;
	private TextView tv_no_history;
	/**
	 * Past keywords, newest first, parsed from historyStr in onResume; null until a non-empty
	 * history has been read, and set back to null by the clear button.
	 */
	private List<String> histories;
	private String historyStr;
	private ListView lv_project_history;
	private SearchAdapter searchAdapter;

	private TextView tv_zhuzai;
	private TextView tv_shequ;
	private TextView tv_jiudian;
	private TextView tv_bangonglou;
	private TextView tv_yiliao;
	private TextView tv_gongye;
	private TextView tv_wenyukangle;
	private TextView tv_jiaoyukeyan;
	private TextView tv_sheji;
	private TextView tv_shigongzhaobiao;
	private TextView tv_shigongzhongbiao;
	private View line;
	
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
		
		// The keyboard's search key hides the keyboard and runs goSearchCode directly, so unlike
		// the search buttons it skips the behavior statistic in searchGo; returning true marks
		// that action as handled.
		etSearchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
				// The footer is the last row, so a tap on it also lands here, with a position
				// equal to histories.size(); such a tap is not a history entry.
				if (histories != null && histories.size() > 0) {
					if (position >= histories.size()) {
						return;
					}
					// The tapped entry becomes the current key and moves to the front of the
					// stored history while the rest keep their order; e.g. histories [a, b, c] and
					// a tap on c store "c:a:b:".
					baseShareference.setProjectSearchKey(histories.get(position));
					etSearchKey.setText(histories.get(position));
					etSearchKey.setSelection(histories.get(position).length());
					String noHaveContent = "";
					for (String history : histories) {
						if (!history.equals(histories.get(position))) {
							noHaveContent += history + ":";
						}
					}
					baseShareference.setProjectSearchHistoty(histories.get(position) + ":" + noHaveContent);
					MyApplication.getInstance().isFromCity = true;
					goToOtherForTop(LookProjectListActivity.class);
					finish();
				} else {
					// With no history the listener is removed, so later taps on the footer row do
					// nothing until a new listener is set.
					lv_project_history.setOnItemClickListener(null);
				}
			}
		});
	}

    private SaveHistoryConditon save;
	
	@Override
	public void init() {
		baseShareference = new BaseShareference(this);
		setContentView(R.layout.project_input_search);
		tvSearch = (TextView) findViewById(R.id.tv_searche_go1);
		fl_searche_go1 = (FrameLayout) findViewById(R.id.fl_searche_go1);
		etSearchKey = (EditText) findViewById(R.id.et_search_key1);
		goback = (ImageView) findViewById(R.id.iv_search_goback1);
		fl_search_goback1 = (FrameLayout) findViewById(R.id.fl_search_goback1);
		lv_project_history = (ListView) findViewById(R.id.lv_project_history);
		
		//是否从看工程的路口过来
		isFromLook = getIntent().getBooleanExtra("isFromLook", false);
		
		// Footer holding the clear and no-history texts and the shortcut buttons; its own click
		// listener is null and it is added as selectable, so taps on it reach the item listener.
		View bottomView = View.inflate(this, R.layout.home_search_bottom, null);
		bottomView.setOnClickListener(null);
		tv_clear_history = (TextView) bottomView.findViewById(R.id.tv_clear_history);
		tv_no_history = (TextView) bottomView.findViewById(R.id.tv_no_history);
		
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
		// Added here, before onResume calls setAdapter, since older ListView versions accept
		// footers only before an adapter is set.
		lv_project_history.addFooterView(bottomView, null, true);
		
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

	@Override
	public void onResume() {
		super.onResume();
		// Restores the last key with all of it selected and highlighted, so typing replaces it.
		String searchKey = baseShareference.getProjectSearchKey();
		if (!TextUtils.isEmpty(searchKey)) {
			etSearchKey.setText(searchKey);
			etSearchKey.setSelection(0, searchKey.length());
			etSearchKey.setSelectAllOnFocus(true);
			etSearchKey.setHighlightColor(getResources().getColor(R.color.orange));
		}
		historyStr = baseShareference.getProjectSearchHistoty();
		// split drops trailing empty strings, so the stored "b:a:c:" yields [b, a, c]; an empty
		// history leaves histories as it was.
		if (!TextUtils.isEmpty(historyStr)) {
			// Arrays.asList gives a fixed-size list backed by the split array; Collections.reverse
			// in goSearchCode works on it because it only swaps elements.
			histories = Arrays.asList(historyStr.split("\\:"));
		}
		// A new adapter on each resume makes the rows and the footer texts follow the history just
		// read.
		searchAdapter = new SearchAdapter();
		lv_project_history.setAdapter(searchAdapter);
		showInputMethodManager();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		//不保存状态
	}
	@Override
	public void onClick(View v) {
		// One intent serves every shortcut and both back buttons, so going back also opens
		// LookProjectListActivity rather than only closing this screen.
		Intent intent = new Intent(this, LookProjectListActivity.class);

		switch (v.getId()) {
		case R.id.tv_zhuzai:
			baseShareference.setLookTypeString(abbreviation.get("住宅"));
			startActivity(intent);
			finish();
			break;
		case R.id.tv_shequ:
			baseShareference.setLookTypeString(abbreviation.get("社区"));
			startActivity(intent);
			finish();
			break;
		case R.id.tv_jiudian:
			baseShareference.setLookTypeString(abbreviation.get("酒店"));
			startActivity(intent);
			finish();
			break;
		case R.id.tv_bangonglou:
			baseShareference.setLookTypeString(abbreviation.get("办公楼"));
			startActivity(intent);
			finish();
			break;
		case R.id.tv_yiliao:
			baseShareference.setLookTypeString(abbreviation.get("医疗"));
			startActivity(intent);
			finish();
			break;
		case R.id.tv_gongye:
			baseShareference.setLookTypeString(abbreviation.get("工业"));
			startActivity(intent);
			finish();
			break;
		case R.id.tv_wenyukangle:
			baseShareference.setLookTypeString(abbreviation.get("文娱康乐"));
			startActivity(intent);
			break;
		case R.id.tv_jiaoyukeyan:
			baseShareference.setLookTypeString(abbreviation.get("教育科研"));
			startActivity(intent);
			finish();
			break;
		case R.id.tv_sheji:
			// Stage shortcuts write through setLookStageString, while the category ones above
			// write through setLookTypeString.
			baseShareference.setLookStageString(stageMap.get("设计"));
			startActivity(intent);
			finish();
			break;
		case R.id.tv_shigongzhaobiao:
			baseShareference.setLookStageString(stageMap.get("施工招标"));
			startActivity(intent);
			finish();
			break;
		case R.id.tv_shigongzhongbiao:
			baseShareference.setLookStageString(stageMap.get("中标/施工"));
			startActivity(intent);
			finish();
			break;
		case R.id.fl_searche_go1:
			searchGo();
			break;
		case R.id.tv_searche_go1:
			searchGo();
			break;
		case R.id.fl_search_goback1:
			startActivity(intent);
			finish();
			break;
		case R.id.iv_search_goback1:
			startActivity(intent);
			finish();
			break;
		//将所有保存的历史条件清空
		case R.id.tv_clear_history:
			// The "home" history setter writes the same key that getProjectSearchHistoty reads.
			// histories is dropped too, so the next search does not bring the cleared entries back.
			baseShareference.setProjectSearchHomeHistoty(null);
			histories = null;
			searchAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// The base class handler runs after every case, including those that already called
		// finish.
		super.onClick(v);
	}
	/**
	 * Read from the intent in init; goSearchCode clears it after its first non-empty search.
	 */
	private boolean isFromLook;
	private ArrayAdapter<String> adapter;
	private void searchGo() {
		// Records a behavior event before searching; the keyboard search action calls goSearchCode
		// without it.
		BuriedPointUtil.statisticUserBehavior(this, "4025",null);
		goSearchCode();
	}
	private void goSearchCode() {
		//选出要搜索的字符串
		String searchKey = etSearchKey.getText().toString().trim();
		// trim makes a key of only spaces count as empty.
		if (!TextUtils.isEmpty(searchKey)) {
			//如果是从项目首页来的就缓存这次sousuo的字符串
			if (isFromLook) {
				baseShareference.setProjectSearchKey(searchKey);
				isFromLook = false;
			}
			String noHaveContent = "";
			// Reversing and then prepending each entry restores the original order and drops any
			// copy of the new key; e.g. histories [a, b, c] and key b give "a:c:", stored as
			// "b:a:c:". The reverse changes histories in place.
			if (histories != null){Collections.reverse(histories);
				for (String history : histories) {
					if (!history.equals(searchKey)) {
						//最近的放前面
						noHaveContent = history + ":" + noHaveContent;
					}
				}
			}
			//最近的放前面
			baseShareference.setProjectSearchHistoty(searchKey + ":" + noHaveContent);
			baseShareference.setProjectSearchKey(searchKey);
			MyApplication.getInstance().isFromCity = true;
			goToOtherForTop(LookProjectListActivity.class);
			finish();
		} else {
			// An empty key clears the stored key, and the list screen still opens.
			baseShareference.setProjectSearchKey("");
			MyApplication.getInstance().isFromCity = true;
			goToOtherForTop(LookProjectListActivity.class);
			finish();
		}
	}
	//搜索适配器
	class SearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int count = 0;
			// getCount also toggles the footer: the clear text shows when there are entries, the
			// no-history text otherwise. An empty stored string counts as no history even when
			// histories still holds entries.
			if (histories != null && histories.size() > 0 && !baseShareference.getProjectSearchHistoty().equals("")) {
				tv_no_history.setVisibility(View.GONE);
				tv_clear_history.setVisibility(View.VISIBLE);
				count = histories.size();
			} else {
				tv_clear_history.setVisibility(View.GONE);
				tv_no_history.setVisibility(View.VISIBLE);
				count = 0;
			}
			return count;
		}
		@Override
		public Object getItem(int position) {
			// getView and the item listener read histories by position rather than through
			// getItem.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on each call; convertView is not reused.
			View view = View.inflate(ProjectInputSearcheActivity.this, R.layout.home_history_conditon, null);
			TextView tv_save_conditon = (TextView) view.findViewById(R.id.tv_save_conditon);
			tv_save_conditon.setText(histories.get(position));
			return view;
		}
	}
	@Override
	protected void onDestroy() {
		// Clears cached files under FileUtil's cache path, passing the base URI, before the base
		// class destroy runs.
		FileUtil.deleteCache(FileUtil.getCachePath(), UriUtil.getUriBase());
		super.onDestroy();
	}
}
