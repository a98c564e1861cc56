/*
 * Shows a list of provinces and regions grouped by a sort key, lets the user tick entries, and
 * passes the ticked entries back to the host activity. The list comes from the constructor or,
 * when none was given, is parsed from an XML resource and sorted on a background task. Either way
 * setAdapter builds a ListAdapter, which indexes the groups and prepends an aggregate entry. A
 * side letter bar jumps the list through that index and shows a floating overlay that a Handler
 * hides 1.5 seconds later. Clicks flip isSelect on the shared entries, and getSaveProvice reports
 * the flagged ones through the activity cast in onAttach.
 */
package com.zalbevik.gcsupplier.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.SetSubscribeCondition;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.XmlUtil;
import com.zalbevik.gcsupplier.widget.MyLetterListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class SelectProvoinceCityFragment extends Fragment {
	private StringBuffer buffer = new StringBuffer();
	/**
	 * One list instance, cleared and refilled by getSaveProvice and handed to the activity
	 * callback each time.
	 */
	private ArrayList<CityInfoProvince> al = new ArrayList<CityInfoProvince>();// 选中的城市
	private boolean isSelected;													// 是否有选中的城市
	private List<CityInfoProvince> proviceList;									// 整体的数据
	/**
	 * Names that getView treats as selected even when an entry's isSelect is false; setSelectItem
	 * replaces the list, and unticking a row removes its name.
	 */
	private List<String> provinceArray = new ArrayList<String>();				// 选中的城市名称 
	private List<String> provinceIDArray = new ArrayList<String>();				// 选中的城市ID
	private Activity mActivity;
	private List<CityInfoProvince> mCityNames;
	private ListView mCityLit;
	private ListAdapter adapter;
	/**
	 * Filled in the ListAdapter constructor: each NameSort value maps to the index where its group
	 * starts in the list as it stood before the aggregate entry was added.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private Handler handler;
	private OverlayThread overlayThread; // 隐藏首字母对话框
	private TextView letters;
	/**
	 * As long as the list being indexed, with a non-null value only at indices where a new
	 * NameSort group begins.
	 */
	private String[] sections;// 存放存在的汉语拼音首字母
	private List provinceList;
	private View overlay; // 首字母对话框
	/**
	 * The host activity, set in onAttach; getSaveProvice reports through it.
	 */
	private SetSubscribeCondition city;

	/**
	 * Leaves proviceList null, so initView loads the data from the XML resource.
	 */
	public SelectProvoinceCityFragment(Activity activity){
		this.mActivity = activity;
	}
	
	@SuppressLint("ValidFragment")
	public SelectProvoinceCityFragment(Activity activity, List<CityInfoProvince> pList) {
		this.mActivity = activity;
		proviceList = pList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initView(inflater);
	}

	public List<CityInfoProvince> getList() {
		return proviceList;
	}

	public void setSelectItem(List<String> ls) {
		provinceArray = ls;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement SetSubscribeCondition, or this cast throws ClassCastException.
		city = (SetSubscribeCondition)activity;
	}
	
	/**
	 * mCityLit is looked up before initData or setAdapter, because setAdapter attaches the adapter
	 * to it. The overlay is added to the window each time the view is created, and onDestroyView
	 * takes it off again.
	 */
	private View initView(LayoutInflater inflater) {
		// 加载布局
		View view = inflater.inflate(R.layout.city_lists, null);
		mCityLit = (ListView) view.findViewById(R.id.city_list);
		alphaIndexer = new HashMap<String, Integer>();
		if (proviceList == null) {
			initData();
		}else {
			setAdapter(proviceList);
		}
		// 右边的字母
		MyLetterListView letterListView = (MyLetterListView)view.findViewById(R.id.cityLetterListView);
		 letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		handler = new Handler();
		// 初始化汉语拼音首字母弹出提示框
		overlayThread = new OverlayThread();
		initOverlay();
		
		mCityLit.setOnItemClickListener(new CityListOnItemClick());
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A pending hide is cancelled before the overlay leaves the window.
		handler.removeCallbacks(overlayThread);
		((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
	}
	
	// 异步加载省份数据并显示
	private void initData() {
		new AsyncTask<Void, Void, List<CityInfoProvince>>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected List<CityInfoProvince> doInBackground(Void... arg0) {
				// Runs off the main thread; the parsed list is sorted here, before it reaches the
				// adapter.
				provinceList = XmlUtil.parsorCityProvinceXml(mActivity, R.xml.cityprovince);
				sorProvinceList(provinceList);
				return provinceList;
			}

			@Override
			protected void onPostExecute(final List<CityInfoProvince> cityList) {
				// Assigned on the main thread only after parsing finishes. Until then
				// getSaveProvice finds no list and sends al unchanged.
				proviceList = cityList;
				setAdapter(cityList);
			}
		}.execute();
	}

	// 省份list排序
	protected void sorProvinceList(List provinceList) {
		// Orders by NameSort, then by cityName within the same key; for example, NameSort "A"
		// sorts before "B" whatever the names.
		Comparator<CityInfoProvince> comparator = new Comparator<CityInfoProvince>() {
			private int result;
			@Override
			public int compare(CityInfoProvince lhs, CityInfoProvince rhs) {
				if (!TextUtils.equals(lhs.NameSort, rhs.NameSort)) {
					result = lhs.NameSort.compareTo(rhs.NameSort);
				}else {
					if (!lhs.cityName.equals(rhs.cityName)) {
						result = lhs.cityName.compareTo(rhs.cityName);
					}
				}
				return result;
			}
		};
		Collections.sort(provinceList, comparator);
	}

	private void setAdapter(List<CityInfoProvince> list) {
		if (list!=null) {
			// Each call builds a new adapter, which rebuilds the letter index over the list.
			adapter = new ListAdapter(mActivity, list);
			mCityLit.setAdapter(adapter);
		}
	}

	// 初始化汉语拼音首字母弹出提示框
	private void initOverlay() {
		overlay = LayoutInflater.from(mActivity).inflate(R.layout.overlay, null);
		letters = (TextView) overlay.findViewById(R.id.tv_show_letters);
		overlay.setVisibility(View.INVISIBLE);
		// The not-touchable and not-focusable flags let touches reach the list and the letter bar
		// beneath the overlay.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * 城市列表
	 */
	class CityListOnItemClick implements AdapterView.OnItemClickListener {

		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The adapter and proviceList hold the same list object, so flags set on this item are
			// seen by both.
			CityInfoProvince cityModel = (CityInfoProvince) mCityLit.getAdapter().getItem(pos);
			
			// The loop keeps the last index whose name contains the aggregate entry's name; if
			// none matches, index 0 is used, which is where the adapter inserts that entry.
			int posAll = 0;
			for(int i=0;i<mCityLit.getAdapter().getCount();i++){
				if(((CityInfoProvince) mCityLit.getAdapter().getItem(i)).cityName.contains("\u5168\u56fd"))
					posAll = i;
			}
			
			// The aggregate entry is taken out while the others are checked and put back at its
			// index. It becomes selected only when every other entry is. For example, with three
			// regions and two already ticked, ticking the third marks the aggregate too.
			if (!cityModel.isSelect) {
				
				cityModel.isSelect = true;
				List<CityInfoProvince> bl = proviceList;
				CityInfoProvince all = new CityInfoProvince();
				all = bl.get(posAll);
				bl.remove(posAll);
				// 其余项是否还有未选中的
				boolean isContains = false;
				for(int i=0;i<bl.size();i++){
					if(!bl.get(i).isSelect){
						isContains = true;
					}
				}
				if(!isContains){
					all.isSelect = true;
				}
				bl.add(posAll, all);
			}else {
				cityModel.isSelect = false;
				proviceList.get(posAll).isSelect = false;
				
				if(provinceArray.contains(cityModel.cityName))
					provinceArray.remove(cityModel.cityName);
			}
			
			// On redraw, getView sets isSelect back to true for any name still in provinceArray.
			adapter.notifyDataSetChanged();
		}
	}

	private class ListAdapter extends BaseAdapter {
		private List<CityInfoProvince> list;
		private LayoutInflater inflater;

		public ListAdapter(Context context, List<CityInfoProvince> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			// Sized before the aggregate entry is added.
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = list.get(i).NameSort;
				// 上一个汉语拼音首字母，如果不存在为" "
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).NameSort : " ";
				// The first entry is compared against " ", so it starts a group unless its key is
				// " ". For example, keys "!", "#", "#", "A" give {"!": 0, "#": 1, "A": 3}.
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).NameSort;
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
			// The aggregate entry goes in front after indexing, once: a list handed back in from an
			// earlier visit of the tab already holds it. Its NameSort "%" is shown as "#" in the
			// header and the overlay.
			if (list.isEmpty() || !"%".equals(list.get(0).NameSort)) {
				CityInfoProvince all = new CityInfoProvince();
				all.cityName = "\u5168\u56fd";
				all.cityID = "111111";
				all.Longitude = "0";
				all.Latitude = "0";
				all.NameSort = "%";
				list.add(0,all);
			}
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {

			TextView alpha, name;
			ImageView iv_provinceCity_choose;
			View view_line;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.iv_provinceCity_choose = (ImageView) convertView.findViewById(R.id.iv_provinceCity_choose);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 全省、全国及自治区名称用醒目颜色显示
			String name = list.get(position).cityName;
			// Names containing the aggregate name or any of the fixed substrings are drawn in the
			// highlight colour, all others in the normal colour. A recycled row's colour is reset
			// only when the name is non-empty.
			if (!TextUtils.isEmpty(name)) {
				if(name.contains("\u5168\u7701") 
						|| name.contains("\u5168\u56fd") 
						|| name.contains("\u65b0\u7586\u7ef4\u543e\u5c14\u81ea\u6cbb\u533a") 
						|| name.contains("\u5b81\u590f\u56de\u65cf\u81ea\u6cbb\u533a") 
						|| name.contains("\u5185\u8499\u53e4\u81ea\u6cbb\u533a") 
						|| name.contains("\u5e7f\u897f\u58ee\u65cf\u81ea\u6cbb\u533a") 
						|| name.contains("\u897f\u85cf\u81ea\u6cbb\u533a")){
					holder.name.setTextColor(getResources().getColor(R.color.project_error_service));
					holder.name.setText(list.get(position).cityName);
				}else{
					holder.name.setTextColor(getResources().getColor(R.color.project_info_font_color));
					holder.name.setText(list.get(position).cityName);
				}
					
			}
			// Sets the text even when the name is empty, so a recycled row does not keep its old
			// label.
			holder.name.setText(list.get(position).cityName);
			// 当前汉语拼音首字母
			String currentStr = list.get(position).NameSort;
			// 上一个汉语拼音首字母，如果不存在为" "
			String previewStr = (position - 1) >= 0 ? list.get(position - 1).NameSort : " ";
			// The header shows only at the first row of a group, and a null key on the previous
			// row also hides it.
			if (previewStr == null || previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.GONE);
			} else {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
				// A "!" group start is treated as the current-location row. Each time it is drawn,
				// the entry's name, ID and coordinates are overwritten from StaticValue.
				if ("!".equals(currentStr)) {
					holder.alpha.setText("\u6211\u73b0\u5728\u7684\u4f4d\u7f6e");
					holder.alpha.setBackgroundColor(getResources().getColor(R.color.item_bg_1));
					holder.name.setText(StaticValue.getCity());
					list.get(position).cityName = StaticValue.getCity();
					list.get(position).cityID = StaticValue.getCityCode();
					list.get(position).Longitude = String.valueOf(StaticValue.getLongitude());
					list.get(position).Latitude = String.valueOf(StaticValue.getLatitude());
					holder.name.setTextColor(getResources().getColor(R.color.project_error_service));
				}
				if ("#".equals(currentStr)) {
					holder.alpha.setText("\u70ed\u95e8\u5730\u533a");
				}
				if ("%".equals(currentStr)) {
					holder.alpha.setText("#");
				}
			}
			
			// A name found in provinceArray is written back as isSelect = true, so getSaveProvice
			// reports it, but only for rows that have been drawn.
			if (list.get(position).isSelect||provinceArray.contains(list.get(position).cityName)) {
				holder.iv_provinceCity_choose.setVisibility(View.VISIBLE);
				list.get(position).isSelect = true;
			}else {
				holder.iv_provinceCity_choose.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String letter) {
			// Letters with no group in the list are ignored.
			if (alphaIndexer.get(letter) != null) {
				int position = alphaIndexer.get(letter);
				mCityLit.setSelection(position);
				// sections and alphaIndexer are filled together, so sections at this index holds
				// the touched group's key.
				if ("!".equals(sections[position])) {
					letters.setText("GPS");
					letters.setTextSize(30);
				} else if ("#".equals(sections[position])) {
					letters.setText("\u70ed\u95e8");
					letters.setTextSize(30);
				} else if ("%".equals(sections[position])) {
					letters.setText("#");
					letters.setTextSize(30);
				} else {
					letters.setText(sections[position]);
				}
				overlay.setVisibility(View.VISIBLE);
				// Cancelling before reposting restarts the delay on every letter change, so the
				// overlay hides 1.5 seconds after the last one.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}

		}
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects flagged entries in list order, including the aggregate entry when it is flagged. If
	 * the list is null or empty, al is not cleared and its earlier contents are sent again.
	 */
	public void getSaveProvice(){
		if ((proviceList!=null)&&(proviceList.size()>0)) {
			al.clear();
			for(int i=0;i<proviceList.size();i++){
				if (proviceList.get(i).isSelect) {
					al.add(proviceList.get(i));
				}
			}
		}
		
		city.callbackFun1(al);
	}
	
}
