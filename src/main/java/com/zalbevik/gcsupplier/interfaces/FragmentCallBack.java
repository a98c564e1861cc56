/*
 * Two-method callback: one takes ProjectType entries as an ArrayList plus two string lists, and
 * the other takes a list of CityInfoProvince entries.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.ProjectType;

import java.util.ArrayList;
import java.util.List;

public interface FragmentCallBack {
	void callbackType(ArrayList<ProjectType> typeInfos, List<String> typeCheckeds, List<String> typeIds);
	void callbackFun1(List<CityInfoProvince> provinceCheckeds);

}
