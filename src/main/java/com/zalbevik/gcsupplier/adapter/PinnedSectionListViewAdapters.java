/*
 * Builds a single-column version of the pinned-section city list, with one entry per row.
 * Construction fills list from the bottom up. Provinces parsed from XML are sorted, letter headers
 * are spliced into provinceList, and the result is copied into list. Recent visits and their
 * '最近访问' header are then put in front, followed by the current-location and '全国' entries. getView
 * styles each row by its type, checkColor and checkprovince, and type 0 rows are the pinned
 * headers.
 */
package com.zalbevik.gcsupplier.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.provincesample.PinnedSectionListView;
import com.zalbevik.gcsupplier.sqlite.dao.VisitDao;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.XmlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PinnedSectionListViewAdapters extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter
{
	/**
	 * Final order is '全国', my position when known, the recent header and visits, then the letter
	 * sections.
	 */
	private List<CityInfoProvince> list = new ArrayList<CityInfoProvince>();

	private Activity context;

	private Character[] firstLetters;
	private int[] firstLettersPositions;

	/**
	 * Sorted provinces with headers inserted; later copied into list.
	 */
	private List<CityInfoProvince> provinceList;

	// 访问城市
	private VisitDao dao;

	/**
	 * The call order sets the final layout, because each later step inserts at the front of list.
	 */
	public PinnedSectionListViewAdapters(Activity context)
	{
		this.context = context;
		dao = new VisitDao(context);
		initCityData();
		// 查看最近访问的城市
		initVisit();
		// 标记“我的位置”
		insertOthers();

	}

	/**
	 * 初始化省份数据
	 */
	private void initCityData()
	{
		// 遍历全部的省份
		provinceList = XmlUtil.parsorCityProvinceXml(context,
				R.xml.cityprovince);

		// Must come before header insertion, since section boundaries are found only where
		// neighbouring first letters differ.
		sorProvinceList(provinceList);
		// 插入字母标题并加入列表
		insertProvince(provinceList);
	}

	/**
	 * 标记省份首字母
	 * 
	 * @param cityList
	 */
	private void insertProvince(List<CityInfoProvince> cityList)
	{

		// The argument is the same provinceList, so headers are added to that list directly.
		provinceList = cityList;

		firstLettersPositions = getFirstLettersPositions(provinceList);
		firstLetters = getFirstLetters(provinceList, firstLettersPositions);

		insertFirstLettersToList(firstLettersPositions, firstLetters);

		for (int i = 0; i < provinceList.size(); i++)
		{
			// list is still empty at this point, so inserting at i appends the rows in order.
			list.add(i, provinceList.get(i));
		}
	}

	/**
	 * 排序
	 * 
	 * @param provinceList
	 */
	protected void sorProvinceList(List provinceList)
	{
		Comparator<CityInfoProvince> comparator = new Comparator<CityInfoProvince>()
		{
			private int result;

			@Override
			public int compare(CityInfoProvince lhs, CityInfoProvince rhs)
			{

				if (!TextUtils.equals(lhs.NameSort, rhs.NameSort))
				{
					result = lhs.NameSort.compareTo(rhs.NameSort);
				}
				else if (!lhs.cityName.equals(rhs.cityName))
				{
					result = lhs.cityName.compareTo(rhs.cityName);
				}
				return result;
			}

		};
		Collections.sort(provinceList, comparator);

	}

	/**
	 * 获取字母首字母在listview的position的数组
	 * 
	 * @param proList
	 * @return
	 */
	private int[] getFirstLettersPositions(List<CityInfoProvince> proList)
	{

		ArrayList<Integer> positions = new ArrayList<Integer>();

		// Requires at least one province, each with a non-empty NameSort.
		CityInfoProvince proEntity = proList.get(0);

		char firstChar = proEntity.NameSort.charAt(0);
		positions.add(0);

		for (int i = 0; i < proList.size(); i++)
		{
			if (proList.get(i).NameSort.charAt(0) != firstChar)
			{
				firstChar = proList.get(i).NameSort.charAt(0);
				positions.add(i);
			}
		}

		int[] firstLettersPosition = new int[positions.size()];
		for (int i = 0; i < positions.size(); i++)
		{
			firstLettersPosition[i] = positions.get(i);
		}
		return firstLettersPosition;
	}

	/**
	 * 获取list里出现的首字母
	 * 
	 * @param provinceList
	 * @param firstLettersPositions
	 * @return
	 */
	private Character[] getFirstLetters(List<CityInfoProvince> provinceList,
			int[] firstLettersPositions)
	{

		Character[] letters = new Character[firstLettersPositions.length];

		for (int i = 0; i < firstLettersPositions.length; i++)
		{
			letters[i] = provinceList.get(firstLettersPositions[i]).NameSort
					.charAt(0);
		}

		return letters;
	}

	/**
	 * 将字母插入到列表中去
	 * 
	 * @param firstLettersPositions
	 * @param firstLetters
	 */
	private void insertFirstLettersToList(int[] firstLettersPositions,
			Character[] firstLetters)
	{
		for (int i = 0; i < firstLetters.length; i++)
		{
			CityInfoProvince proEntity = new CityInfoProvince();
			proEntity.cityName = firstLetters[i].toString();
			proEntity.type = 0;
			proEntity.checkColor = 1;
			// Offset by i because each earlier header shifts later rows down by one; positions 0,
			// 4 and 9 become inserts at 0, 5 and 11.
			provinceList.add(firstLettersPositions[i] + i, proEntity);
		}
	}

	/**
	 * 插入“全国”和“我的位置”
	 */
	private void insertOthers()
	{
		// Both entries go to index 0, so '全国', added last, ends up above my position.
		if (!TextUtils.isEmpty(StaticValue.getCity()))
		{
			CityInfoProvince myPosition = new CityInfoProvince();
			myPosition.cityName = "我的位置:" + StaticValue.getCity();
			myPosition.cityID = StaticValue.getCityCode();
			myPosition.Longitude = String.valueOf(StaticValue.getLongitude());
			myPosition.Latitude = String.valueOf(StaticValue.getLatitude());
			myPosition.type = 2;
			list.add(0, myPosition);
		}
		CityInfoProvince allCountry = new CityInfoProvince();
		allCountry.cityName = "全国";
		allCountry.cityID = "111111";
		allCountry.Longitude = "0";
		allCountry.Latitude = "0";
		allCountry.type = 2;

		list.add(0, allCountry);
	}

	/**
	 * 初始化已经购买的省份
	 * 
	 * @param cityCodes
	 */
	private void initBuyCity(StringBuffer cityCodes)
	{
		if (cityCodes == null || cityCodes.toString().equals(""))
		{
			return;
		}
		CityInfoProvince buyCity = new CityInfoProvince();
		buyCity.cityName = "已购买";
		buyCity.cityID = cityCodes.toString();
		buyCity.Longitude = String.valueOf(StaticValue.getLongitude());
		buyCity.Latitude = String.valueOf(StaticValue.getLatitude());
		buyCity.type = 2;
		list.add(0, buyCity);

	}

	private void initVisit()
	{
		// 最近访问的城市
		List<CityInfoProvince> recentVisitList = dao.queryAll();
		// The queried entities themselves are retyped as recent rows. Inserting at i keeps query
		// order ahead of the province sections, and the header then goes above them.
		for (int i = 0; i < recentVisitList.size(); i++)
		{
			CityInfoProvince tempEntity = recentVisitList.get(i);
			list.add(i, tempEntity);
			tempEntity.type = 1;
			tempEntity.checkColor = 2;
		}

		if (recentVisitList.size() > 0)
		{
			CityInfoProvince proEntity = new CityInfoProvince();
			proEntity.cityName = "最近访问";
			proEntity.type = 0;
			proEntity.checkColor = 2;
			list.add(0, proEntity);
		}

	}

	@Override
	public int getCount()
	{
		return list == null ? 0 : list.size();
	}

	@Override
	public CityInfoProvince getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent)
	{
		LinearLayout ll = null;
		if (converView == null)
		{
			ll = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.list_item, null);
		}
		else
		{
			ll = (LinearLayout) converView;
		}
		// Bold is reset on each bind because a recycled row may have been a header.
		TextView tvTitle = (TextView) ll.findViewById(R.id.name);
		tvTitle.getPaint().setFakeBoldText(false);
		CityInfoProvince provinceEntity = getItem(position);
		tvTitle.setText(provinceEntity.cityName);

		final int type = provinceEntity.type;
		final int checkColors = provinceEntity.checkColor;
		final int checkprovince = provinceEntity.checkprovince;
		// Same scheme as the three-cell adapter: type 0 bold headers on item_bg, type 1 coloured
		// by checkColor and then checkprovince, type 2 red. Combinations not listed keep the
		// view's previous colours.
		if (type == 0)
		{
			if (checkColors == 2)
			{
				tvTitle.getPaint().setFakeBoldText(true);
				tvTitle.setBackgroundResource(R.color.item_bg);
				tvTitle.setTextColor(tvTitle.getResources().getColor(
						R.color.menu_content_color));
			}
			else
			{
				tvTitle.getPaint().setFakeBoldText(true);
				tvTitle.setBackgroundResource(R.color.item_bg);
				tvTitle.setTextColor(Color.BLACK);
			}
		}
		else if (type == 1)
		{
			if (checkColors == 2)
			{
				tvTitle.setBackgroundResource(0);
				tvTitle.setTextColor(tvTitle.getResources().getColor(
						R.color.menu_content_color));
			}
			else if (checkColors == 1)
			{

				if (checkprovince == 1)
				{
					tvTitle.setBackgroundResource(0);
					tvTitle.setTextColor(Color.RED);
				}
				else if (checkprovince == 2)
				{
					tvTitle.setBackgroundResource(0);
					tvTitle.setTextColor(Color.BLACK);
				}
			}
		}
		else if (type == 2)
		{
			tvTitle.setBackgroundResource(0);
			tvTitle.setTextColor(Color.RED);
		}
		return ll;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType)
	{
		return viewType == 0;// 0代表字母标题，固定显示
	}

	@Override
	public int getItemViewType(int position)
	{

		// Row type doubles as view type and must lie between 0 and 2 to fit getViewTypeCount.
		return getItem(position).type;
	}

	@Override
	public int getViewTypeCount()
	{
		return 3;
	}

	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section)
	{
		// Returns the first row whose upper-cased NameSort starts with the section character, or
		// -1 if none does. Headers have no NameSort set here, so the match is the section's first
		// province.
		for (int i = 0; i < getCount(); i++)
		{
			if (list.get(i).NameSort != null)
			{
				String sortStr = list.get(i).NameSort;
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section)
				{
					return i;
				}
			}
		}

		return -1;
	}
}
