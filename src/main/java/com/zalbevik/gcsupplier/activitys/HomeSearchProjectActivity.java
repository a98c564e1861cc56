/*
 * Hosts the home project search, where one container swaps between a condition-entry fragment and
 * a result fragment. The first fragment is chosen at start from an intent flag and a static field
 * that every instance shares. Tapping the search box shows the condition fragment. Tapping the
 * right-hand action saves the typed text to the front of a colon-separated recent-search history
 * in BaseShareference. It then opens the result fragment with that text, which is also written
 * back into the box.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.fragment.HomSearchProjectConditionFragment;
import com.zalbevik.gcsupplier.fragment.HomeSearcheResultFragment;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HomeSearchProjectActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Static, so its value outlives the activity; once set to ConditionFragment it keeps selecting
	 * the condition fragment on later launches until something sets it back.
	 */
	public static int CurrentFragment;
	public static int HomeListFragment = 1;
	public static int ConditionFragment = 2;
	
	private TextView project_info_right;
	private EditText et_search_content;
	private ImageView iv_info_goback;
	private String searchValue;
	private String tag;
	private BaseShareference baseShareference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setListener();
	}
	public HomeSearcheResultFragment getHomeResultFrag() {
		return homeResultFrag;
	}
	public void setHomeResultFrag(HomeSearcheResultFragment homeResultFrag) {
		this.homeResultFrag = homeResultFrag;
	}
	private HomeSearcheResultFragment homeResultFrag = new HomeSearcheResultFragment();
	private HomSearchProjectConditionFragment homeCondition;
	
	public void init(){
		setContentView(R.layout.home_search_project);
		project_info_right = ((TextView) findViewById(R.id.project_info_right ));
		et_search_content = ((EditText) findViewById(R.id.et_search_content ));
		iv_info_goback = ((ImageView) findViewById(R.id.iv_info_goback ));
		// Only the exact extra value HomeSearch forces the condition fragment; a missing or
		// different value leaves the static choice as it was.
		if(getIntent().getStringExtra("HomeSearch")!=null && getIntent().getStringExtra("HomeSearch").equals("HomeSearch")){
			CurrentFragment = ConditionFragment;
		}		
		if(CurrentFragment == ConditionFragment){
			replaceToConditionFragment();
		}else{
			// With a null bundle the result fragment is shown without new content or tag, and the
			// search box is left untouched.
			replactToResultFragment(null);
			CurrentFragment = HomeListFragment;
		}
		baseShareference = new BaseShareference(this);
		getHistories();
	}

	private List<String> histories;

	/**
	 * Rebuilds the list from the stored string on every call; an empty store gives null, not an
	 * empty list. Arrays.asList gives a fixed-size list, which still allows the in-place reverse
	 * done in onClick.
	 */
	private void getHistories() {
		String historyStr = baseShareference.getProjectSearchHomeHistoty();
		if (!TextUtils.isEmpty(historyStr)) {
			// split drops trailing empty strings, so a stored value of b:a: yields [b, a].
			histories = Arrays.asList(historyStr.split("\\:"));
		} else {
			histories = null;
		}
	}
	
	private void replaceToConditionFragment() {
		homeCondition = new HomSearchProjectConditionFragment();
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fl_home_project_list, homeCondition);
		ft.commit();
	}
	
	/**
	 * The same fragment instance is reused on every call, so content and tag from an earlier
	 * search stay on it when the bundle is null.
	 */
	public void  replactToResultFragment(Bundle bundle){
		setHomeResultFrag(homeResultFrag);
		if(bundle != null){
			searchValue = bundle.getString("SearchContent");
			 tag = bundle.getString("tag");
			// The search action never puts a tag, so that path always ends up with 3, which fills
			// the box and moves the cursor to its end.
			if(tag == null) tag = "3";
			homeResultFrag.setContent(searchValue);
			homeResultFrag.setTag(tag);
		}
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fl_home_project_list, homeResultFrag);
		ft.commit();
		if("3".equals(tag)){
			et_search_content.setText(searchValue);
			et_search_content.setSelection(searchValue.length());
		}
	}
	public void setListener() {
		iv_info_goback.setOnClickListener(this);
		project_info_right.setOnClickListener(this);
		et_search_content.setOnClickListener(this);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_info_goback:
				finish();
				break;
			case R.id.project_info_right:
				String searchContent = et_search_content.getText().toString();
				if (!TextUtils.isEmpty(searchContent)) {
					String projectSearchHistoty = "";
					getHistories();
					if (histories != null) {
						Collections.reverse(histories);
						for (String str : histories) {
							if (!str.equals(searchContent))
								projectSearchHistoty =str+":"+projectSearchHistoty;
						}
					}
					baseShareference.setProjectSearchHomeHistoty(searchContent+":"+projectSearchHistoty);
					Bundle data = new Bundle();
					data.putString("SearchContent", searchContent);
					replactToResultFragment(data);
				} else {
					// Tapping the action with an empty box clears the whole history instead of
					// searching.
					baseShareference.setProjectSearchHomeHistoty("");
				}
				break;
  			case R.id.et_search_content:
					 // Creates a fresh condition fragment on each tap and leaves CurrentFragment
					 // unchanged.
					 replaceToConditionFragment();
				break;
		}
	}
}
