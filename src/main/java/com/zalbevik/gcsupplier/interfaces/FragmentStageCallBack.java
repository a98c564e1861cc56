/*
 * Two-method callback: both take an ArrayList of entries plus two string lists, one for
 * ProjectType entries and the other for ProjectStage entries.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.ProjectStage;
import com.zalbevik.gcsupplier.beans.ProjectType;

import java.util.ArrayList;
import java.util.List;

public interface FragmentStageCallBack {
	void callbackType(ArrayList<ProjectType> typeInfos, List<String> typeCheckeds, List<String> typeIds);
	void callbackStageFun(ArrayList<ProjectStage> stageInfos, List<String> stageCheckeds, List<String> stageIds);

}
