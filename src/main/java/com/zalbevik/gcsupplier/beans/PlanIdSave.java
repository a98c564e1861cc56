package com.zalbevik.gcsupplier.beans;

/**
 * Plan save request.
 */
public class PlanIdSave {
	
	/**
	 *  方案参数：planId 为0新增方案，有值 修改方案
	 */
	public int planId;
}
