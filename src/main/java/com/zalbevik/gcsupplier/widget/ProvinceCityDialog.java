/*
 * Builds and shows a full-screen popup for choosing provinces and cities, dropped below an anchor
 * view. show inflates the layout and fills a multi-select city list from the cached codes. It then
 * parses the province/city XML, which groupByCityList splits into a sorted province list and a map
 * from province ID to that province's cities. Clicking a province highlights it and calls
 * loadCityListView, which fills the right-hand list from the map and adds an "all cities" entry
 * the first time each province is shown. The grouping must run before either list loads, since
 * both read the fields it sets.
 */
package com.zalbevik.gcsupplier.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.CityListAdapter;
import com.zalbevik.gcsupplier.adapter.PinnedSectionListViewAdapter;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.provincesample.PinnedSectionListView;
import com.zalbevik.gcsupplier.util.XmlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProvinceCityDialog {
	/**
	 * Cities keyed by their province ID, which is a city ID's first two digits followed by "0000".
	 */
	Map<String, List<CityInfoProvince>> cityMap;
	List<CityInfoProvince> provinceList;
	private int screenWidth;
	private View anchor;
	private Activity activity;
	private StringBuffer cityCodes;
	/**
	 * Adapter for the right-hand city column; it is created on the first load and reused after
	 * that.
	 */
	private CityListAdapter adapter;
	private CityListAdapter provinceAdapter;
	ListView city_list_view;

	/**
	 * 城市级联的筛选弹窗
	 * 
	 * @param activity
	 * @param anchor
	 *            popuWindow 锚点view，popuWindow将出现在该view的下面
	 * @param screenWidth
	 *            屏幕宽度
	 * @param cityCodes
	 *            缓存用户选择的修改，重新加载的时候将被选中（不选中的话也是默认全国）
	 */

	public ProvinceCityDialog(Activity activity, View anchor, int screenWidth,
			StringBuffer cityCodes) {
		this.activity = activity;
		this.anchor = anchor;
		this.screenWidth = screenWidth;
		this.cityCodes = cityCodes;
	}

	public PopupWindow show() {
		View menuView = activity.getLayoutInflater().inflate(
				R.layout.city_list, null);
		menuView.setBackgroundColor(activity.getResources().getColor(
				R.color.itemnormal));
		PopupWindow popuWindowMap = new PopupWindow(menuView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, true);
		// A focusable popup with a background drawable, so the back key and touches outside it
		// dismiss it.
		popuWindowMap.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		// 这将设置背景色
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
		popuWindowMap.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 当PopupWindow消失时，让父界面的颜色恢复
				WindowManager.LayoutParams lp = activity.getWindow()
						.getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
				MyApplication.getInstance().checks = 1;// 解锁
			}
		});

		// 城市复选部分
		PinnedSectionListView mCityLit = (PinnedSectionListView) menuView
				.findViewById(R.id.city_list);
		// 初始化列表控件
		// 城市复选代码
		PinnedSectionListViewAdapter adapter = new PinnedSectionListViewAdapter(
				activity, cityCodes, screenWidth, false);
		mCityLit.setAdapter(adapter);

		// 城市级联显示面板
		// 某个省对应的所有市信息
		List<CityInfoProvince> list = XmlUtil
				.parsorCityProvinceXml(activity, R.xml.cityprovince);
		// Must run before the province adapter is built, since it sets provinceList and cityMap.
		groupByCityList(list);

		// 省列表数据加载并绑定监听 默认选中全国
		ListView province_list_view = (ListView) menuView
				.findViewById(R.id.province_list);
		provinceAdapter = new CityListAdapter(activity, provinceList);
		province_list_view.setAdapter(provinceAdapter);
		province_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				provinceAdapter.changeSelected(position);
				loadCityListView(provinceList.get(position));
			}
		});
		// 市列表
		city_list_view = (ListView) menuView
				.findViewById(R.id.province_city_list);

		// The first entry after sorting is the added nationwide entry, so the popup opens with it
		// loaded.
		loadCityListView(provinceList.get(0));
		popuWindowMap.showAsDropDown(anchor);
		return popuWindowMap;
	}

	/**
	 * 设置省列表数据和市列表数据（按行政区域分布）
	 * 
	 * @param list
	 */
	private void groupByCityList(List<CityInfoProvince> list) {
		// The first 31 parsed entries are taken as provinces. provinceList is a subList view, so
		// the add below inserts into the parsed list itself at index 31 and pushes every city up
		// one place.
		provinceList = list.subList(0, 31);
		for (CityInfoProvince city : provinceList) {
			// Strips every "全" character from the province names.
			city.cityName = city.cityName.replaceAll("全", "");
		}
		// 添加全国类别
		CityInfoProvince allCountry = new CityInfoProvince();
		allCountry.cityName = "全国";
		// The comparator puts this ID before the others, so the nationwide entry leads the list.
		allCountry.cityID = "111111";
		allCountry.Longitude = "0";
		allCountry.Latitude = "0";
		provinceList.add(allCountry);
		// 给类别排序
		Collections.sort(provinceList, new CityComparator());

		// 遍历市将市设置到集合中 市的cityID前两位+0000 等于 provinceID 即将市设置到省的集合中
		List<CityInfoProvince> cityList = list.subList(provinceList.size(), list.size());
		cityMap = new HashMap<String, List<CityInfoProvince>>();
		for (CityInfoProvince city : cityList) {
			// A city with ID "440300" is filed under "440000".
			String cityID = city.cityID.substring(0, 2) + "0000";
			List<CityInfoProvince> mapCityList = cityMap.get(cityID);
			if (mapCityList == null) {
				mapCityList = new ArrayList<CityInfoProvince>();
				mapCityList.add(city);
				cityMap.put(cityID, mapCityList);
			} else {
				mapCityList.add(city);
			}
		}

	}

	
	/**
	 * 加载某个省对应的市列表数据
	 * @param city
	 */
	public void loadCityListView(CityInfoProvince city) {
		// A province with no cities, such as the nationwide entry, gets an empty list stored for
		// it, so later calls find the same list.
		List<CityInfoProvince> mapCityList = cityMap.get(city.cityID);
		if (mapCityList == null) {
			mapCityList = new ArrayList<CityInfoProvince>();
			cityMap.put(city.cityID, mapCityList);
		}

		// Only the first load of each province adds the "所有城市" entry, which carries the province's
		// own ID and position, and sorts the list; the marker stops repeat clicks from adding
		// duplicates.
		if (cityListStatus.get(city.cityID) == null) {
			CityInfoProvince cityInfo = new CityInfoProvince();
			cityInfo.cityID = city.cityID;
			cityInfo.cityName = city.cityName + "所有城市";
			cityInfo.Latitude = city.Latitude;
			cityInfo.Longitude = city.Longitude;
			mapCityList.add(cityInfo);
			Collections.sort(mapCityList, new CityComparator());
			cityListStatus.put(city.cityID, "isSort");
		}

		// After the first load, the existing adapter gets the new list instead of being replaced.
		if (adapter == null) {
			adapter = new CityListAdapter(activity, mapCityList, 1);// 绑定适配器
			city_list_view.setAdapter(adapter);
		} else {
			adapter.setList(mapCityList); // 直接将list更新
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Province IDs whose city list has already had the "all cities" entry added and been sorted.
	 */
	Map<String, String> cityListStatus = new HashMap<String, String>();

	private class CityComparator implements Comparator<CityInfoProvince> {

		@Override
		public int compare(CityInfoProvince lhs, CityInfoProvince rhs) {
			if (lhs.cityID.equals("111111")) {
				return -1;
			}
			// "440000" is compared as if its ID were "131111", so it sorts after "130000" and
			// before "140000".
			if (lhs.cityID.equals("440000")) {
				return "131111".compareTo(rhs.cityID);
			} else if (rhs.cityID.equals("440000")) {
				return lhs.cityID.compareTo("131111");
			}
			return lhs.cityID.compareTo(rhs.cityID);
		}
	}
}
