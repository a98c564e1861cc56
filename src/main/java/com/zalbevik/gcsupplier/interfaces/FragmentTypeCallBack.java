/*
 * Callback that takes ProjectType entries as an ArrayList plus two string lists, typeCheckeds and
 * typeIds.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.ProjectType;

import java.util.ArrayList;
import java.util.List;

public interface FragmentTypeCallBack {
	void callbackType(ArrayList<ProjectType> projectTypeInfos, List<String> typeCheckeds, List<String> typeIds);
}
