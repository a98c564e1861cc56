/*
 * Builds the data for a pinned-section city picker whose rows hold up to three cities side by
 * side. Construction can parse the province XML, sort it, pack provinces that share a NameSort
 * into three-wide group rows and put a letter header before each new first letter. Outside
 * LocationSelectActivity it then puts recent-visit rows under a '最近访问' header at the top. Last, it
 * puts one row of shortcut cells above everything. getView lays each group's cells into name1 to
 * name3, styles them through setCityProperty, and sends taps to whichever of three known
 * activities hosts the adapter.
 */
package com.zalbevik.gcsupplier.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.provincesample.PinnedSectionListView;
import com.zalbevik.gcsupplier.sqlite.dao.VisitDao;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.XmlUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PinnedSectionListViewAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter
{

	/**
	 * Rows in display order: letter headers and other single entries, plus group rows whose
	 * cityList holds the cells; groupByLetter replaces it wholesale.
	 */
	private List<CityInfoProvince> list;

	private Activity context;

	/**
	 * Header letters and the positions where they were found in the grouped list before headers
	 * were inserted; the two arrays are index-aligned.
	 */
	private Character[] firstLetters;
	private int[] firstLettersPositions;

	// 访问城市
	private VisitDao dao;

	private int index;
	public PinnedSectionListViewAdapter(Activity context,
			StringBuffer cityCodes, boolean isShowCityList)
	{
		initPinnedSectionListViewAdapter(context, cityCodes, isShowCityList);
	}

	/**
	 * Width in pixels used to size each of the three cells; only the second constructor sets it,
	 * so with the first constructor it stays 0.
	 */
	int screenWidth;

	public PinnedSectionListViewAdapter(Activity context,
			StringBuffer cityCodes, int screenWidth, boolean isShowCityList)
	{
		// Province rows must exist before initVisit and insertOthers insert at the front, so that
		// they end up below the recent-visit and shortcut rows.
		initPinnedSectionListViewAdapter(context, cityCodes, isShowCityList);
		this.screenWidth = screenWidth;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param cityCodes
	 */
	private void initPinnedSectionListViewAdapter(Activity context,
			StringBuffer cityCodes, boolean isShowCityList)
	{
		this.context = context;
		dao = new VisitDao(context);
		list = new ArrayList<CityInfoProvince>();
		// Without the city list, the adapter holds only the recent-visit and shortcut rows.
		if (isShowCityList)
		{
			initCityData();
		}

		// LocationSelectActivity gets neither recent visits nor the '全国' cell.
		if (context != null && !(context instanceof LocationSelectActivity))
		{
			// 查看最近访问的城市
			initVisit();

		}
		// 标记“我的位置”
		insertOthers(cityCodes);
	}

	/**
	 * 初始化省份数据
	 */
	private void initCityData()
	{
		// 遍历全部的省份
		list = XmlUtil.parsorCityProvinceXml(context, R.xml.cityprovince);

		// Sorting must come first: groupByLetter and getFirstLettersPositions only detect changes
		// between neighbouring entries, so unsorted input would split one letter into several
		// sections.
		sorProvinceList();
		// 按首字母分组并插入字母标题
		insertProvince();
	}

	/**
	 * 标记省份首字母
	 */
	private void insertProvince()
	{
		// Header positions are computed on the grouped rows, after the flat list has been
		// replaced.
		groupByLetter();
		firstLettersPositions = getFirstLettersPositions();
		firstLetters = getFirstLetters(firstLettersPositions);

		insertFirstLettersToList(firstLettersPositions, firstLetters);
	}

	/**
	 * Repacks the sorted flat list into group rows of at most three entries with the same
	 * NameSort. The outer loop advances i only when an entry is taken. A mismatch switches
	 * firstLetter and starts a fresh group, and the empty group it leaves is dropped. Example:
	 * NameSort A,A,A,A,B gives the rows [A,A,A], [A] and [B].
	 */
	private void groupByLetter()
	{
		List<CityInfoProvince> cityList = new ArrayList<CityInfoProvince>(150);
		String firstLetter = "A";
		for (int i = 0; i < list.size();)
		{
			CityInfoProvince groupCityInfo = new CityInfoProvince();
			groupCityInfo.isGroup = true;
			groupCityInfo.NameSort = firstLetter;
			List<CityInfoProvince> groupList = new ArrayList<CityInfoProvince>(
					3);
			for (int j = 1; j <= 3; j++)
			{
				if (!(i < list.size()))
					break;
				CityInfoProvince cityInfo = list.get(i);
				if (cityInfo.NameSort.equals(firstLetter))
				{
					i++;
					groupList.add(cityInfo);
				} else
				{
					firstLetter = cityInfo.NameSort;
					break;
				}

			}
			if (groupList.size() > 0)
			{
				groupCityInfo.cityList = groupList;
				cityList.add(groupCityInfo);
			}
		}
		list = null;
		list = cityList;
	}

	/**
	 * 排序
	 */
	protected void sorProvinceList()
	{
		// Orders by NameSort, then by cityName within the same NameSort.
		Comparator<CityInfoProvince> comparator = new Comparator<CityInfoProvince>(
		)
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
		Collections.sort(list, comparator);

	}

	/**
	 * 获取字母首字母在listview的position的数组
	 * 
	 * @return
	 */
	private int[] getFirstLettersPositions()
	{

		ArrayList<Integer> positions = new ArrayList<Integer>();

		// Needs a non-empty list whose NameSort values are non-empty. Position 0 always opens the
		// first section, and the loop from 0 cannot add it twice because element 0 matches
		// firstChar.
		CityInfoProvince proEntity = list.get(0);

		char firstChar = proEntity.NameSort.charAt(0);
		positions.add(0);

		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).NameSort.charAt(0) != firstChar)
			{
				firstChar = list.get(i).NameSort.charAt(0);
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
	 * @param firstLettersPositions
	 * @return
	 */
	private Character[] getFirstLetters(int[] firstLettersPositions)
	{

		Character[] letters = new Character[firstLettersPositions.length];

		for (int i = 0; i < firstLettersPositions.length; i++)
		{
			letters[i] = list.get(firstLettersPositions[i]).NameSort.charAt(0);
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
			// Each earlier insertion shifts later rows down by one, so the i-th header goes at its
			// original position plus i. Example: positions 0, 2 and 5 become inserts at 0, 3 and
			// 7.
			list.add(firstLettersPositions[i] + i, proEntity);
		}
	}

	/**
	 * 标记“我的位置”
	 */
	private void insertOthers(StringBuffer cityCodes)
	{
		// Shortcut row with up to three cells: '全国', the current location when a city is known,
		// and the purchased codes. It is inserted even when no cell was added.
		CityInfoProvince cityInfo = new CityInfoProvince();
		cityInfo.isGroup = true;
		List<CityInfoProvince> groupList = new ArrayList<CityInfoProvince>(3);

		if (context != null && !(context instanceof LocationSelectActivity))
		{
			CityInfoProvince allCountry = new CityInfoProvince();
			allCountry.cityName = "全国";
			allCountry.cityID = "111111";
			allCountry.Longitude = "0";
			allCountry.Latitude = "0";
			allCountry.type = 2;
			groupList.add(allCountry);
		}
		if (!TextUtils.isEmpty(StaticValue.getCity()))
		{
			CityInfoProvince myPosition = new CityInfoProvince();
			if (context != null && !(context instanceof LocationSelectActivity))
			{
				myPosition.cityName = StaticValue.getCity();
			} else
			{
				myPosition.cityName = (StaticValue.getCity());
			}
			myPosition.cityID = StaticValue.getCityCode();
			myPosition.Longitude = String.valueOf(StaticValue.getLongitude());
			myPosition.Latitude = String.valueOf(StaticValue.getLatitude());
			myPosition.type = 2;
			groupList.add(myPosition);
		}
		CityInfoProvince buyCity = getBuyCity(cityCodes);
		if (buyCity != null)
		{
			groupList.add(buyCity);
		}

		cityInfo.cityList = groupList;
		// Index 0 puts the shortcut row above the recent-visit header.
		list.add(0, cityInfo);
	}

	/**
	 * 初始化已经购买的省份
	 * 
	 * @param cityCodes
	 * @return
	 */
	private CityInfoProvince getBuyCity(StringBuffer cityCodes)
	{
		CityInfoProvince province = null;
		// A null or empty code buffer yields no '已购买' cell; otherwise the whole buffer text
		// becomes the cell's cityID.
		if (cityCodes == null || cityCodes.toString().equals(""))
		{
			return province;
		}
		province = new CityInfoProvince();
		province.cityName = "已购买";
		province.cityID = cityCodes.toString();
		province.Longitude = String.valueOf(StaticValue.getLongitude());
		province.Latitude = String.valueOf(StaticValue.getLatitude());
		province.type = 2;
		return province;

	}

	private void initVisit()
	{
		// 最近访问的城市
		List<CityInfoProvince> recentVisitList = dao.queryAll();
		int j=0;
		// Chunks the recent visits into rows of three, with the subList end clamped to the size,
		// so seven visits give rows of 3, 3 and 1. Rows go to positions 0, 1, 2 and so on, which
		// keeps query order above the province rows. The header then goes above them.
		for (int i = 0; i < recentVisitList.size(); i += 3)
		{
			CityInfoProvince tempEntity = new CityInfoProvince();
			tempEntity.isGroup = true;
			tempEntity.type = 1;
			tempEntity.checkColor = 2;
			List<CityInfoProvince> cityList = recentVisitList.subList(i,
					((i + 3) >= recentVisitList.size()) ? (recentVisitList
							.size()) : i + 3);
			tempEntity.cityList = cityList;
			if(cityList.size()>0)
			{
				list.add(j, tempEntity);
				j++;
			}
			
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
		// Rows are recycled, so all three cells are cleared first; otherwise a shorter row would
		// show text left over from a longer one.
		if (converView == null)
		{
			ll = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.list_items, null);
		} else
		{
			ll = (LinearLayout) converView;
		}
		TextView name1 = ((TextView) ll.findViewById(R.id.name1));
		name1.setText("");
		TextView name2 = ((TextView) ll.findViewById(R.id.name2));
		name2.setText("");
		TextView name3 = ((TextView) ll.findViewById(R.id.name3));
		name3.setText("");
		final CityInfoProvince provinceEntity = getItem(position);
		if (provinceEntity.isGroup)
		{
			List<CityInfoProvince> cityList = provinceEntity.cityList;
			int size = cityList.size();
			for (int i = 0; i < size; i++)
			{
				final CityInfoProvince city = cityList.get(i);
				// Only recent-visit rows have checkColor 2. Copying it and type 1 onto each cell
				// makes setCityProperty style those cells as recent visits instead of by their own
				// values.
				if (provinceEntity.checkColor == 2)
				{
					city.checkColor = provinceEntity.checkColor;
					city.type = provinceEntity.type;
				}

				TextView view = (TextView) ll.findViewById(R.id.name1);
				TextView tvTitle;
				// Any cell past the second lands in name3; the grouping code builds at most three
				// cells per row.
				if (i == 0)
				{
					tvTitle = (TextView) ll.findViewById(R.id.name1);
				}
				else if (i == 1)
				{
					tvTitle = (TextView) ll.findViewById(R.id.name2);
				}
				else
				{
					tvTitle = ((TextView) ll.findViewById(R.id.name3));
				}

				// 名称过长，设置固定宽度
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						screenWidth / 3 - 30,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Each cell gets a third of screenWidth minus 30 pixels, e.g. 1080 gives 330, so
				// long names stay within their own cell.
				tvTitle.setLayoutParams(layoutParams);

				setCityProperty(city, tvTitle);

				// The tap goes to the hosting activity. HomeActivity and LookProjectListActivity
				// reload projects for the tapped entry, and LocationSelectActivity receives its ID
				// and name; any other host ignores the tap.
				tvTitle.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (context != null
								&& context instanceof HomeActivity)
						{
							HomeActivity activity = (HomeActivity) context;
							activity.refeshProjectList(city);
						}
						if (context != null
								&& context instanceof LookProjectListActivity)
						{
							LookProjectListActivity activity = (LookProjectListActivity) context;
							activity.refeshProjectList(city);
						}
						if (context != null
								&& context instanceof LocationSelectActivity)
						{
							LocationSelectActivity activity = (LocationSelectActivity) context;
							activity.changedSelectLocation(city.cityID,
									city.cityName);
						}
					}

				});

			}

		} else
		{
			// Headers and other non-group rows use only name1, stretched to the full width.
			TextView tvTitle = (TextView) ll.findViewById(R.id.name1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			tvTitle.setLayoutParams(layoutParams);
			setCityProperty(provinceEntity, tvTitle);
			tvTitle.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (context != null
							&& context instanceof HomeActivity)
					{
						HomeActivity activity = (HomeActivity) context;
						activity.refeshProjectList(provinceEntity);
					}
					if (context != null
							&& context instanceof LookProjectListActivity)
					{
						LookProjectListActivity activity = (LookProjectListActivity) context;
						activity.refeshProjectList(provinceEntity);
					}
					if (context != null
							&& context instanceof LocationSelectActivity)
					{
						LocationSelectActivity activity = (LocationSelectActivity) context;
						activity.changedSelectLocation(provinceEntity.cityID,
								provinceEntity.cityName);
					}
				}

			});

		}

		return ll;
	}

	/**
	 * 设置省份属性
	 * 
	 * @param provinceEntity
	 * @param tvTitle
	 */
	private void setCityProperty(CityInfoProvince provinceEntity,
			TextView tvTitle)
	{
		// Bold is reset first because a recycled view may still carry a header's bold paint.
		tvTitle.getPaint().setFakeBoldText(false);
		tvTitle.setText(provinceEntity.cityName);
		final int type = provinceEntity.type;
		final int checkColors = provinceEntity.checkColor;
		final int checkprovince = provinceEntity.checkprovince;
		// Type 0 is a bold header on item_bg, in menu_content_color for the recent-visit header
		// (checkColor 2) and black otherwise. Type 1 is a plain cell coloured by checkColor and
		// then checkprovince, and type 2 shortcut cells are red. Combinations not listed keep the
		// view's previous colours.
		if (type == 0)
		{
			if (checkColors == 2)
			{
				tvTitle.getPaint().setFakeBoldText(true);
				tvTitle.setBackgroundResource(R.color.item_bg);
				tvTitle.setTextColor(tvTitle.getResources().getColor(
						R.color.menu_content_color));
			} else
			{
				tvTitle.getPaint().setFakeBoldText(true);
				tvTitle.setBackgroundResource(R.color.item_bg);
				tvTitle.setTextColor(Color.BLACK);
			}
		} else if (type == 1)
		{
			if (checkColors == 2)
			{
				tvTitle.setBackgroundResource(0);
				tvTitle.setTextColor(tvTitle.getResources().getColor(
						R.color.menu_content_color));
			} else if (checkColors == 1)
			{

				if (checkprovince == 1)
				{
					tvTitle.setBackgroundResource(0);
					tvTitle.setTextColor(Color.RED);
				} else if (checkprovince == 2)
				{
					tvTitle.setBackgroundResource(0);
					tvTitle.setTextColor(Color.BLACK);
				}
			}
		} else if (type == 2)
		{
			tvTitle.setBackgroundResource(0);
			tvTitle.setTextColor(Color.RED);
		}
	}

	@Override
	public boolean isItemViewTypePinned(int viewType)
	{
		return viewType == 0;// 0代表字母标题，固定显示
	}

	@Override
	public int getItemViewType(int position)
	{

		// The entry's type is its view type, so every row must have type 0, 1 or 2 to fit
		// getViewTypeCount.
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
		// Returns the first row whose upper-cased NameSort starts with the section character, e.g.
		// section 'B' matches a NameSort beginning with 'b' or 'B'. Headers built here never set
		// NameSort, so the match is the group row under the header. Returns -1 when nothing
		// matches.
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
