/*
 * Single-method contract that hands one ProjectDetailInfo object to its implementer.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.ProjectDetailInfo;

public interface FragmentToActivity {
	//fragment传送信息给activity
	void deliverData(ProjectDetailInfo projectDetailInfo);
}
