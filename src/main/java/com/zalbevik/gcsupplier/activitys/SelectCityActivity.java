/*
 * Lets the user pick a city, either from an expandable list grouped by section and initial letter
 * or from a search list filtered as they type. init finds the views and starts two background
 * tasks. One reads the city XML resource into a flat search list. The other, loadData, builds a
 * letter-keyed map, puts fixed sections in front and passes three parallel lists to setDatas,
 * whose handler binds them to the expandable list and the letter bar. Picking a city from either
 * list records it in history and preferences, marks it on the adapter and calls the
 * SelectCityListener set in init, which resets filters, clears the cache and opens the project
 * list.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.BaseExpandListAdapter;
import com.zalbevik.gcsupplier.adapter.LocationListAdapter;
import com.zalbevik.gcsupplier.adapter.SearchKeyListAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.CityInfo;
import com.zalbevik.gcsupplier.beans.SearchCityInfo;
import com.zalbevik.gcsupplier.interfaces.OnTouchingLetterChangedListener;
import com.zalbevik.gcsupplier.interfaces.SelectCityListener;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.HistoryCityUtil;
import com.zalbevik.gcsupplier.util.LetterUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.Tools;
import com.zalbevik.gcsupplier.widget.LetterListView;
import com.zalbevik.gcsupplier.widget.MyExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class SelectCityActivity extends BaseActivity implements OnTouchingLetterChangedListener,OnChildClickListener {
	private EditText  et_city_search_content;
	protected MyExpandableListView mExpandableListView;
	protected LetterListView mLetterListView;
	private LinearLayout ll_city_list; 
	private ListView lv_search_result;
	private TextView tv_current;
	protected BaseExpandListAdapter<String,CityInfo> adapter;
	private BaseShareference baseShareference;
	
	/**
	 * Full search source, filled by the background task in init; every search filters this list.
	 */
	private List<SearchCityInfo> citys;
	/**
	 * Set to the same list that was last passed to the search adapter, so a clicked row position
	 * indexes it directly.
	 */
	private List<SearchCityInfo> resultCitys;
	private List<CityInfo> nativeHistorys;
	private SearchKeyListAdapter searchAdapter;
	private SelectCityListener listener;
	
	/**
	 * letterList, groupList and childList are replaced together by setDatas. groupList and
	 * childList are parallel: group i shows childList.get(i). Groups always outnumber letters by
	 * one, because the 全国 group has no letter.
	 */
	protected List<String> letterList = new ArrayList<String>();
	protected List<String> groupList = new ArrayList<String>();
	protected List<List<CityInfo>> childList =new ArrayList<List<CityInfo>>();
	private boolean isShowTitle = true;
	private ImageView infoGoback;
	private FrameLayout fl_goback;
	private TextView infoTitleContent;
	private ImageView infoRight;
	private FrameLayout fl_right;
	private String SEARCH_HISTORY = "nativeHistory";
	
	public void setSelectCityListener(SelectCityListener listener){
		this.listener = listener;
	}
 
	@Override
	public void init() {
		baseShareference = new BaseShareference(this);
        // Each setSoftInputMode call sets the whole mode value, so after these two lines the
        // window keeps the adjust-pan mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.select_search_city);
		
		lv_search_result = (ListView) findViewById(R.id.lv_search_result);
		et_city_search_content = (EditText) findViewById(R.id.et_city_search_content);
		mExpandableListView = (MyExpandableListView) findViewById(R.id.mExpandableListView);
		mLetterListView = (LetterListView) findViewById(R.id.mLetterListView);
		tv_current = (TextView) findViewById(R.id.tv_current);
		ll_city_list = (LinearLayout) findViewById(R.id.ll_city_list);
		// A subclass may supply its own adapter through setAdapter(). The code elsewhere still
		// casts it to LocationListAdapter.
		if(adapter == null){
			adapter = setAdapter();
		}
		initTitle();
		loadData();
		// Runs after a pick from either list. It updates the static current city, clears the saved
		// search key, stage and type, flags that the next screen comes from city selection,
		// deletes the cached responses under the API base, persists the city and opens the project
		// list.
		setSelectCityListener(new SelectCityListener() {
			
			@Override
			public void changeSearchCity(String cityId,String cityName) {
				ConstantUtil.currentCity=cityName;
				ConstantUtil.currentCityID=cityId;
				baseShareference.setProjectSearchKey("");
				baseShareference.setStageString("");
				baseShareference.setTypeString("");
				MyApplication.getInstance().isFromCity = true;
				FileUtil.deleteCache(FileUtil.getCachePath(), UriUtil.getUriBase());
				baseShareference.setCurrentCityAndCityId(cityName, cityId);
				goToOtherForTop(ProjectListActivity.class);
			}
		});
		
		// Loads the flat search list off the main thread. onPostExecute then fills the search list
		// view with the first ten cities, which are shown before anything is typed.
		new AsyncTask<Void, Void, List<SearchCityInfo>>() {

			@Override
			protected List<SearchCityInfo> doInBackground(Void... params) {
				citys = LetterUtil.getSearchCityData(SelectCityActivity.this,R.xml.city);
				return citys;
			}
			@Override
			protected void onPostExecute(List<SearchCityInfo> result) {
				if(searchAdapter == null){
					searchAdapter = new SearchKeyListAdapter(SelectCityActivity.this);
				}
				lv_search_result.setAdapter(searchAdapter);
				// subList returns a view backed by citys, so resultCitys and the adapter share
				// those first ten entries.
				resultCitys =  result.subList(0, 10);
				searchAdapter.setDatas(resultCitys);
			}
		}.execute();
	}
	
	private void initTitle() {
		infoGoback = (ImageView) findViewById(R.id.iv_info_goback);
		fl_goback = (FrameLayout) findViewById(R.id.fl_info_goback);
		infoTitleContent = (TextView) findViewById(R.id.tv_info_content);
		infoRight = (ImageView) findViewById(R.id.iv_info_right);
		fl_right = (FrameLayout) findViewById(R.id.fl_info_right);
	}
	
	/**
	 * Builds the grouped city index in the background and then arranges the sections on the main
	 * thread in onPostExecute. The sections are: location (optional), 全国, current city, history,
	 * hot cities, then A–Z.
	 */
	public void loadData() {
		new AsyncTask<Void, Void, Map<Character, List<CityInfo>>>() {

					@Override
					protected void onPreExecute() {
					}

					@Override
					protected Map<Character, List<CityInfo>> doInBackground(
							Void... params) {
						Map<Character, List<CityInfo>> map=null;
						try {
							// If pinyin conversion throws, map stays null and onPostExecute builds
							// no list at all.
							map= LetterUtil.createAppLetter(SelectCityActivity.this,R.xml.city);
						} catch (BadHanyuPinyinOutputFormatCombination e) {
							e.printStackTrace();
						}
						return map;
					}

					@Override
					protected void onPostExecute(Map<Character, List<CityInfo>> arg1) {

						if (arg1 != null) {
							List<String> groupList = new ArrayList<String>();
							List<List<CityInfo>> childList = new ArrayList<List<CityInfo>>();
							List<Character> keys = new ArrayList<Character>();
							List<CityInfo> zList =arg1.get('z');
							// Entries whose names start with 长沙, 重庆 or 长春 can come back from the
							// letter map under 'z' as well, because the first characters of these
							// names also have a "zh" reading. The letter map already files them
							// under 'c', so they are taken out of 'z' and the index shows them
							// under C only.
							List<CityInfo> cList = new ArrayList<CityInfo>();
							// The filtering runs only when the 'z' list holds more than one entry.
							if(zList!=null&&zList.size()>1){
								int i=0;
								// i advances only when nothing is removed, because a removal
								// shifts the next entry into slot i. Example: [长沙A, 郑州, 重庆B]. At
								// i=0, 长沙A is removed. At i=0, 郑州 stays and i becomes 1. At i=1,
								// 重庆B is removed, leaving [郑州].
								while(i<arg1.get('z').size()){
									CityInfo cityInfo = arg1.get('z').get(i);
									if(cityInfo.cityName.startsWith("长沙")){
										cList.add(cityInfo);
										arg1.get('z').remove(i);
									}else if(cityInfo.cityName.startsWith("重庆")){
										cList.add(cityInfo);
										arg1.get('z').remove(i);
									}else if(cityInfo.cityName.startsWith("长春")){
										cList.add(cityInfo);
										arg1.get('z').remove(i);
									}else{
									i++;
									}
								}
							}
							// Map keys are sorted by char value, and each key becomes an
							// upper-case group title with its city list as the children.
							keys.addAll(arg1.keySet());
							Collections.sort(keys);
							for (Character item : keys) {
								groupList.add(item.toString().toUpperCase());
								childList.add(arg1.get(item));
							}
							List<String> letters = new ArrayList<String>();
							List<String> groups = new ArrayList<String>();
							List<List<CityInfo>> childs = new ArrayList<List<CityInfo>>();
							
							// 热门城市
							String[] hotCitys = getResources().getStringArray(
									R.array.hot_citys);
							String[] hotCityIDs = getResources().getStringArray(
									R.array.hot_cityIDs);
							String[] hot_Longitude = getResources().getStringArray(
									R.array.hot_Longitude);
							String[] hot_Latitude = getResources().getStringArray(
									R.array.hot_Latitude);
							List<CityInfo> hotsList = new ArrayList<CityInfo>();
							// The four hot-city arrays are read by the same index, up to the
							// length of hotCitys, so the other three must be at least that long.
							for (int i = 0; i < hotCitys.length; i++) {
								CityInfo info = new CityInfo();
								info.cityName = hotCitys[i];
								info.cityID = hotCityIDs[i];
								info.Latitude = hot_Latitude[i];
								info.Longitude = hot_Longitude[i];
								hotsList.add(info);
							}
							// A location section, with its own letter, is added only when both the
							// located province name and its ID are non-empty.
							if(Tools.isEmpty(ConstantUtil.loacationProvince)||Tools.isEmpty(ConstantUtil.loacationProvinceID)){
								//如果定位到当前完全没有定位  
							}else{//如果当前有定位位置 显示定位省份
								letters.add(getString(R.string.location));
								groups.add(getString(R.string.location_city));
								List<CityInfo> location = new ArrayList<CityInfo>();
								CityInfo locationInfo = new CityInfo();
								locationInfo.cityName = ConstantUtil.loacationProvince;
								locationInfo.cityID = ConstantUtil.loacationProvinceID;
								locationInfo.Latitude = String.valueOf((StaticValue.getLatitude()));
								locationInfo.Longitude = String.valueOf((StaticValue.getLongitude()));
								location.add(locationInfo);
								childs.add(location);
							}
							
							// 全国 is a header with an empty child list and gets no entry in
							// letters. This is the one-group offset that onTouchingLetterChanged
							// adds back.
							groups.add("全国");
							List<CityInfo>  quanL = new ArrayList<CityInfo>();
							childs.add(quanL);
							
							// The current-city entry is built from whatever StaticValue holds at
							// this moment.
							letters.add("GPS");
							groups.add(getString(R.string.current_city));
							List<CityInfo> currentCityList = new ArrayList<CityInfo>();
							//获取当前城市 和城市id
							StaticValue.getCityCode();
							CityInfo info = new CityInfo();
							info.cityName = StaticValue.getCity();
							info.cityID = StaticValue.getCityCode();
							info.Latitude = String.valueOf((StaticValue.getLatitude()));
							info.Longitude = String.valueOf((StaticValue.getLongitude()));
							currentCityList.add(info);
							childs.add(currentCityList);
							
							letters.add("历史");
							groups.add(getString(R.string.history_city));
						    // History is read from preferences at build time. Later picks refresh
						    // nativeHistorys but do not rebuild this group.
						    nativeHistorys = HistoryCityUtil.getNativeHistory(baseShareference);
							childs.add(nativeHistorys);
							letters.add(getString(R.string.hot));
							groups.add(getString(R.string.hot_city));
							childs.add(hotsList);
							
							// The alphabetical groups come last, with each upper-case letter used
							// both as the index label and as the group title.
							letters.addAll(groupList);
							groups.addAll(groupList);
							childs.addAll(childList);
							
							// setDatas defers the binding to the handler, so the adapter's
							// selected city is set before the list is actually bound.
							setDatas(letters, groups, childs);
							((LocationListAdapter) adapter).setCity(new BaseShareference(SelectCityActivity.this).getDefultCity());
						
						
						}
					}
				}.execute();
	}
	/**
	 * Hook for subclasses to supply a different adapter. init calls it only when adapter is still
	 * null.
	 */
	protected BaseExpandListAdapter<String,CityInfo> setAdapter(){
		return new LocationListAdapter(SelectCityActivity.this);
	}

	@Override
	public void onResume() {
		// Clearing the text fires the TextWatcher with an empty key, which brings back the full
		// city list whenever the activity resumes.
		et_city_search_content.setText("");
		super.onResume();
	}
	
	@Override
	public void setListener() {
		
		// Picks a city from the search results. Unlike a pick from the grouped list, it does not
		// store the chosen latitude and longitude or call setCurrentCityAndCityId here, and relies
		// on the listener for that.
		lv_search_result.setOnItemClickListener( new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						String cityName = resultCitys.get(position).cityName;
						String cityID = resultCitys.get(position).cityID;
						String Latitude = resultCitys.get(position).Latitude;
						String Longitude = resultCitys.get(position).Longitude;
						// History entries are stored as name, ID, latitude and longitude joined by
						// colons.
						HistoryCityUtil.addHistoryToLocal(baseShareference.getSharedPreferences(), cityName+":"+cityID+":"+Latitude+":"+Longitude);
						baseShareference.setProjectSearchKey("");
						nativeHistorys = HistoryCityUtil.getNativeHistory(baseShareference);
						((LocationListAdapter) adapter).setCity(cityName);
						if(listener!=null){
							listener.changeSearchCity(cityID,cityName);
						}
						ConstantUtil.isClearRule = true;
					}
				});
		
		mLetterListView.setOnTouchingLetterChangedListener(this);
		mExpandableListView.setOnChildClickListener(this);
		infoGoback.setOnClickListener(this);
		fl_goback.setOnClickListener(this);
		// For a non-empty trimmed key, hides the grouped list, filters citys and shows the
		// matches. Whitespace alone counts as empty and shows the grouped list again.
		et_city_search_content.addTextChangedListener(new TextWatcher() {
			private String key;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				key = et_city_search_content.getText().toString().trim();
				if (!TextUtils.isEmpty(key)) {
					setCityListVisiable(false);
					List<SearchCityInfo> searchRes = LetterUtil.getDataBySearch(citys, key);
					resultCitys = searchRes;
					if(searchAdapter != null)
						searchAdapter.setDatas(searchRes);
 				} else {
 					setCityListVisiable(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		infoRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToOtherForTop(HomeActivity.class);
			}
		});
		fl_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToOtherForTop(HomeActivity.class);
			}
		});
	}
	
	@Override
	public void onTouchingLetterChanged(final String s) {
		if(!Tools.isEmpty(s)){
			tv_current.setVisibility(View.VISIBLE);
			tv_current.setText(s);
			if(letterList.contains(s)){
				// The +1 skips the letterless 全国 group. Example with no location section: letters
				// [GPS, 历史, hot, A, …] and groups [全国, current, history, hot, A, …]. Touching "A"
				// (index 3) selects group 4, which is A.
				int groupPosition = letterList.indexOf(s)+1;
				mExpandableListView.setSelectedGroup(groupPosition);
			}
		}else{
			tv_current.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces all three index lists at once, so they stay parallel, then posts message 0 to the
	 * handler, which binds them.
	 */
	protected void setDatas(List<String> letterList, List<String> groupList, List<List<CityInfo>> childList) {
		this.letterList = letterList;
		this.groupList = groupList;
		this.childList = childList ;
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Created with the default constructor, so it runs on the looper of the thread that builds the
	 * activity. It binds the adapter and the letters, then expands every group so no section
	 * starts collapsed.
	 */
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mExpandableListView.setAdapter(adapter);
			adapter.setDatas(groupList, childList);
			mLetterListView.setLetter(letterList);
			for (int i = 0; i < groupList.size(); i++) {
				mExpandableListView.expandGroup(i);
			}
		};
	};
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		final String cityName = childList.get(groupPosition).get(childPosition).cityName;
		final String cityID = childList.get(groupPosition).get(childPosition).cityID;
		final String Latitude = childList.get(groupPosition).get(childPosition).Latitude;
		final String Longitude = childList.get(groupPosition).get(childPosition).Longitude;
		baseShareference.setChooseLantitude(Latitude);
		baseShareference.setChooseLongtitude(Longitude);
		HistoryCityUtil.addHistoryToLocal(baseShareference.getSharedPreferences(), cityName+":"+cityID+":"+Latitude+":"+Longitude);
		nativeHistorys = HistoryCityUtil.getNativeHistory(baseShareference);
		baseShareference.setCurrentCityAndCityId(cityName, cityID);
		baseShareference.setProjectSearchKey("");
		((LocationListAdapter) adapter).setCity(cityName);
		if(listener!=null){
			listener.changeSearchCity(cityID,cityName);
		}
		// 当城市有更改时将其筛选条件置为空
		ConstantUtil.isClearRule = true;
		// Returning false leaves the click unconsumed by this handler.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_info_goback:
			finish();
			break;
		case R.id.fl_info_goback:
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	/**
	 * 设置是否显示那个真正的城市选择列表
	 * @param isShow true 显示   ;false  显示   lv_search_result 
	 */
	public void setCityListVisiable(boolean isShow){
		if(isShow){
			ll_city_list.setVisibility(View.VISIBLE);
			lv_search_result.setVisibility(View.GONE);
		}else{
			ll_city_list.setVisibility(View.GONE);
			lv_search_result.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void showInputMethodManager(){
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}
