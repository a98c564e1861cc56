/*
 * Pull-parses bundled XML resources into city, province and project-type lists, and looks up one
 * city's ID or coordinates by name. Each method walks the events once, creating an object on a
 * record tag (City or TypeItem) and filling the latest object from the child tags that follow,
 * read with nextText. Any exception stops parsing: the list parsers return what was gathered so
 * far and the lookups return null. The two city parsers can also overwrite
 * ConstantUtil.loacationProvince and its ID while parsing.
 */
package com.zalbevik.gcsupplier.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.beans.CityInfo;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.LookProjectType;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class XmlUtil {

	public static final String TAG_CHILD = "Child";
	public static final String TAG_PROVINCE_NAME = "ProvinceName";
	public static final String TAG_PROVINCE = "Province";
	public static final String TAG_PROVINCE_CODE = "ProvinceID";
	public static final String TAG_AREA_ID = "AreaID";
	public static final String TAG_CITY_NAME = "CityName";
	public static final String TAG_CITY = "City";
	public static final String TAG_CITY_ID = "CityID";
	public static final String TAG_AREA = "Area";

	/**
	 * Every City element yields one CityInfoProvince with type 1 and checkColor 1. A provinceName
	 * child sets checkprovince to 1, and a CityName child sets it to 2. A child tag that comes
	 * before any City finds info null, and the resulting exception ends parsing with the partial
	 * list.
	 */
	public static List<CityInfoProvince> parsorCityProvinceXml(Context context, int resId) {
		List<CityInfoProvince> data = new ArrayList<CityInfoProvince>();
		try {
			XmlResourceParser xrp = context.getResources().getXml(resId);
			int evt = xrp.getEventType();
			CityInfoProvince info = null;
			while (evt != XmlResourceParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					String name = xrp.getName();
					if (TAG_CITY.equals(Tools.trim(name))) {
						// Only for LocationSelectActivity: when the next City starts, the previous
						// entry is dropped if it was marked as a province (checkprovince 1), so
						// that screen receives cities rather than provinces.
						if (context instanceof LocationSelectActivity) {
							if (info != null
									&& info.checkprovince == 1) {
								data.remove(info);
							}
						}
						info = new CityInfoProvince();
						info.type = 1;
						info.checkColor = 1;
						data.add(info);
					} else if ("Latitude".equals(Tools.trim(name))) {
						// nextText consumes the element's text and leaves the parser on its
						// END_TAG, so the following next() moves past this element.
						info.Latitude = Tools.trim(xrp.nextText());
						System.out.print("xxx");
					} else if ("Longitude".equals(Tools.trim(name))) {
						info.Longitude = Tools.trim(xrp.nextText());
					} else if ("provinceName".equals(Tools.trim(name))) {
						info.checkprovince = 1;
						info.cityName = Tools.trim(xrp.nextText());
					} else if ("initial".equals(Tools.trim(name))) {
						info.NameSort = Tools.trim(xrp.nextText());
					} else if (TAG_CITY_NAME.equals(Tools.trim(name))) {
						info.checkprovince = 2;
						info.cityName = Tools.trim(xrp.nextText());
					} else if (TAG_CITY_ID.equals(Tools.trim(name))) {
						info.cityID = Tools.trim(xrp.nextText());
						// Uses the cityName already read from this record, so it relies on
						// CityName preceding CityID. Example: if the stored value is "ABC
						// Province" and this city is "ABC", the value becomes "ABC" and this ID is
						// saved. Later cities are then tested against the shortened value.
						if(!Tools.isEmpty(ConstantUtil.loacationProvince) && ConstantUtil.loacationProvince.contains(info.cityName)){
							ConstantUtil.loacationProvince = info.cityName;
							ConstantUtil.loacationProvinceID = info.cityID;
						}
						
					}
				}
				evt = xrp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Each TypeItem starts a new LookProjectType, and the TypeName, TypeDes, TypeID and
	 * ProjectStage children that follow set its fields.
	 */
	public static List<LookProjectType> parsorProjectTypeXml(Context context, int resId) {
		List<LookProjectType> data = new ArrayList<LookProjectType>();
		try {
			XmlResourceParser xrp = context.getResources().getXml(resId);
			int evt = xrp.getEventType();
			LookProjectType info = null;
			while (evt != XmlResourceParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					String name = xrp.getName();
					if ("TypeItem".equals(Tools.trim(name))) {
						info=new LookProjectType();
						data.add(info);
					}
					
					 // A TypeItem tag matches none of these names, so this chain leaves a new item
					 // untouched.
					 if ("TypeName".equals(Tools.trim(name))) {
						 info.setTypeName(Tools.trim(xrp.nextText()));
					}else if ("TypeDes".equals(Tools.trim(name))) {
						 info.setTypeDes(Tools.trim(xrp.nextText()));
					}else if ("TypeID".equals(Tools.trim(name))) {
						 info.setTypeId(Tools.trim(xrp.nextText()));
					}else if ("ProjectStage".equals(Tools.trim(name))) {
						info.setProjectStage(Tools.trim(xrp.nextText()));
					}
				}
				evt = xrp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Same walk as the province parser, but it builds plain CityInfo objects and never filters
	 * entries out.
	 */
	public static List<CityInfo> parsorCityXml(Context context, int resId) {
		List<CityInfo> data = new ArrayList<CityInfo>();
		try {
			XmlResourceParser xrp = context.getResources().getXml(resId);
			int evt = xrp.getEventType();
			CityInfo info = null;
			while (evt != XmlResourceParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					String name = xrp.getName();
					if ("City".equals(Tools.trim(name))) {
						info = new CityInfo();
						data.add(info);
					} else if ("Latitude".equals(Tools.trim(name))) {
						info.Latitude = Tools.trim(xrp.nextText());
						System.out.print("xxx");
					} else if ("Longitude".equals(Tools.trim(name))) {
						info.Longitude = Tools.trim(xrp.nextText());
					} else if (TAG_CITY_NAME.equals(Tools.trim(name))) {
						info.cityName = Tools.trim(xrp.nextText());
					} else if (TAG_CITY_ID.equals(Tools.trim(name))) {
						info.cityID = Tools.trim(xrp.nextText());
						if(!Tools.isEmpty(ConstantUtil.loacationProvince) && ConstantUtil.loacationProvince.contains(info.cityName)){
							ConstantUtil.loacationProvince = info.cityName;
							ConstantUtil.loacationProvinceID = info.cityID;
						}
						
					}
				}
				evt = xrp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	
	/**
	 * Scans R.xml.city for the first CityName that is a prefix of cityName or has it as a prefix.
	 * For example, both "Hang" and "Hangzhou City" match a stored "Hangzhou". It returns the first
	 * CityID found after that match. A null cityName makes startsWith throw, and the catch turns
	 * that into a null result.
	 */
	public static String getCityCodeByCityName(Context context,String cityName){
		CityInfo info = null;
		try {
			XmlResourceParser xrp = context.getResources().getXml(R.xml.city);
			int evt = xrp.getEventType();
			while (evt != XmlResourceParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					String name = xrp.getName();
					if (TAG_CITY_NAME.equals(Tools.trim(name))) {
						String str = Tools.trim(xrp.nextText());
						if (!TextUtils.isEmpty(str)) {
							if (str.startsWith(cityName) || cityName.startsWith(str)) {
								info = new CityInfo();
								info.cityName = str;
							}
						}
					} else if (TAG_CITY_ID.equals(Tools.trim(name))) {
						// CityID tags that come before any match are passed over without reading
						// their text.
						if (info != null) {
							info.cityID = Tools.trim(xrp.nextText());
							return info.cityID;
						}
					}
				}
				evt = xrp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same matching as the city-code lookup, but it returns the first Latitude after a match. It
	 * relies on Latitude following CityName inside each City element; otherwise the next city's
	 * value would be returned.
	 */
	public static String getLatitudeByCityName(Context context,String cityName){
		CityInfo info = null;
		try {
			XmlResourceParser xrp = context.getResources().getXml(R.xml.city);
			int evt = xrp.getEventType();
			while (evt != XmlResourceParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					String name = xrp.getName();
					if (TAG_CITY_NAME.equals(Tools.trim(name))) {
						String str = Tools.trim(xrp.nextText());
						if (!TextUtils.isEmpty(str)) {
							if (str.startsWith(cityName) || cityName.startsWith(str)) {
								info = new CityInfo();
								info.cityName = str;
							}
						}
					} else if ("Latitude".equals(Tools.trim(name))) {
						if (info != null) {
							info.Latitude = Tools.trim(xrp.nextText());
							return info.Latitude;
						}
					}
				}
				evt = xrp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Mirror of the latitude lookup that returns the first Longitude after a matching CityName, or
	 * null when nothing matches or parsing fails.
	 */
	public static String getLongitudeByCityName(Context context,String cityName){
		CityInfo info = null;
		try {
			XmlResourceParser xrp = context.getResources().getXml(R.xml.city);
			int evt = xrp.getEventType();
			while (evt != XmlResourceParser.END_DOCUMENT) {
				if (evt == XmlPullParser.START_TAG) {
					String name = xrp.getName();
					if (TAG_CITY_NAME.equals(Tools.trim(name))) {
						String str = Tools.trim(xrp.nextText());
						if (!TextUtils.isEmpty(str)) {
							if (str.startsWith(cityName) || cityName.startsWith(str)) {
								info = new CityInfo();
								info.cityName = str;
							}
						}
					} else if ("Longitude".equals(Tools.trim(name))) {
						if (info != null) {
							info.Longitude = Tools.trim(xrp.nextText());
							return info.Longitude;
						}
					}
				}
				evt = xrp.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
