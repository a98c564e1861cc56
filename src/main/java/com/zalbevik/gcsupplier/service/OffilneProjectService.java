/*
 * Keeps a per-user local copy of favourited projects in step with server data. One instance is
 * shared through getOffilneProjectService, which rebinds the user id and the context on every
 * call. The DAO stores two kinds of rows: type "0" for list entries (CollectCopy) and "1" for
 * details (ProjectDetailInfo). getProjectStatus compares a server entry with the local one and,
 * when they differ, updateProjectDetail fetches details on a pool thread and rewrites both rows.
 * requestStatusMap marks project numbers with a request in flight so repeat calls launch no second
 * fetch.
 */
package com.zalbevik.gcsupplier.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.ProjectDetailInfo;
import com.zalbevik.gcsupplier.beans.ProjectDetailReq;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.sqlite.dao.OffilneProjectDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.zalbevik.gcsupplier.util.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OffilneProjectService {

	private OffilneProjectDao offilneProjectDao;
	/**
	 * Maps a project number to "start" while its detail request is in flight; an absent key means
	 * no request is running.
	 */
	private volatile Map<String, String> requestStatusMap;
	
	private Context context;
	/**
	 * Shared by all instances: two core threads, at most three, and a queue of ten. With the
	 * default ThreadPoolExecutor policy, a task arriving when the queue and all threads are busy
	 * makes execute throw RejectedExecutionException.
	 */
	private final static ExecutorService executorService = new ThreadPoolExecutor(2, 3, 10, TimeUnit.MINUTES,
			new LinkedBlockingQueue<Runnable>(10));
	private static OffilneProjectService offilneProjectService = null;// 共用的单例对象
	
	public OffilneProjectService(Context context){
		offilneProjectDao = new OffilneProjectDao(context);
		requestStatusMap = new HashMap<String, String>();
		BaseShareference baseShareference = new BaseShareference(context);
		this.context=context;
		// The DAO filters every read and delete by this user id, so it has to be set before any
		// other DAO call.
		offilneProjectDao.setUserId(CommUtils.nullToEmpty(baseShareference.getUserId()));
	}
	
	public OffilneProjectDao getOffilneProjectDao() {
		return offilneProjectDao;
	}

	public void setOffilneProjectDao(OffilneProjectDao offilneProjectDao) {
		this.offilneProjectDao = offilneProjectDao;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Creates the singleton once, then refreshes the user id and context on each call so a later
	 * login or activity is picked up. With a null context it returns the current instance
	 * unchanged, which is null if none was created yet.
	 */
	public static synchronized OffilneProjectService getOffilneProjectService(Context context) {
		 if(context!=null){
			if (offilneProjectService == null) {
				offilneProjectService = new OffilneProjectService(context);
			}
			BaseShareference baseShareference = new BaseShareference(context);
			offilneProjectService.getOffilneProjectDao().setUserId(CommUtils.nullToEmpty(baseShareference.getUserId()));
			offilneProjectService.context=context;
		 }
		return offilneProjectService;
	}
	

	/**
	 * 根据情况判断当前工程是否含有数据库本地部分工程数据
	 * @param  collect 收藏列表中的对象
	 */
	public String getProjectStatus(CollectCopy collect){
		// Stays empty when no local list row exists and the user has access.
		String projectStatus="";
		CollectCopy info = offilneProjectDao.getCollectProjectByNumber(CommUtils.nullToEmpty(collect.projectNumber));
		if (info!=null) {//本地收藏里面有这条数据
			projectStatus="已下载";
			// Timestamps are compared as text after removing every ".0". A lexically smaller local
			// value means the local copy is older, so details are fetched again.
			if(info.updatedAt.replace(".0", "").compareTo(collect.updatedAt.replace(".0", ""))<0){//本地数据修改时间小于服务端数据修改时间
				updateProjectDetail(collect);
			}else if(info.hasPower!=collect.hasPower){//本地的权限信息与新的权限信息不一致 更新详情表
				updateProjectDetail(collect);
			}else if(info.updateStats!=collect.updateStats){//本地的更新状态与新的更新状态不一致 更新收藏表

				// Only the list state changed, so the type "0" row is replaced and the detail row
				// is kept.
				deleteProjectByType(collect.projectNumber,"0");
				insertCollectProject(collect);
			}
		}else {//本地收藏没有这条数据
			// No local entry: fetch details; on success that also writes the list row.
			updateProjectDetail(collect);
		}
		// A zero hasPower overrides the downloaded status, so the result is "无权限" whether or not a
		// local copy exists.
		if (collect.hasPower==0) {
			projectStatus="无权限";
		}
		return projectStatus;
	}

	public void updateProjectDetail(final CollectCopy collect){
		// Skips the fetch while a request for this project is marked in requestStatusMap.
		if (TextUtils.isEmpty(requestStatusMap.get(collect.projectNumber))) {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					ProjectDetailReq req = new ProjectDetailReq();
					req.setAccessToken(MyApplication.getInstance().access_token);
					req.setProjectNumber(collect.projectNumber);
					req.setIsUserBrowse("0");
					if (context!=null) {
						// The stored context is cast to Activity, so it has to be one. The request
						// is sent only if the activity is not finishing and the network check
						// passes; otherwise nothing is marked or sent.
						Activity mactivityCopy = (Activity)context;
						if (mactivityCopy!=null && !mactivityCopy.isFinishing() && NetUtil.checkNet(mactivityCopy)) {
							// Marked before the task starts; onPostSuccess removes the key at its
							// end whatever the result.
							requestStatusMap.put(collect.projectNumber, "start");
							new BaseCommonAsyncTask(mactivityCopy,new OnCommonPostSuccessListener(){
								@SuppressWarnings("unchecked")
								@Override
								public void onPostSuccess(int action, JsonResult result) {
									if (result!=null&&"true".equals(result.success)) {
										ProjectDetailInfo projectDetailInfo = (ProjectDetailInfo)result.data;
										String projectNumber=collect.projectNumber;
										if (projectDetailInfo!=null) {
											// Each type is deleted before its insert because the
											// DAO inserts with a plain INSERT, so this keeps one
											// list row and one detail row per project and user.
											deleteProjectByType(collect.projectNumber,"0");
											insertCollectProject(collect);
											deleteProjectByType(collect.projectNumber,"1");
											insertProjectDetail(projectDetailInfo);
											ProjectDetailInfo projectDetailInfo2 = getProjectDetailInfoByNumber(collect.projectNumber);
											projectDetailInfo2.getAddress();
										}
									}
									requestStatusMap.remove(collect.projectNumber);
								}
								
								},344,ProjectDetailInfo.class,false,true).execute(req);
						}
					}
				}
			});
		}
	}
	
	/**
	 * 查询收藏的工程，是否含有已下载数据
	 */
	public void checkIsNeedDeleteLocalProject(List<CollectCopy> collectList){
		// Every local list project whose number is absent from collectList is deleted with both of
		// its row types. An empty collectList therefore removes all local projects, while no local
		// rows means nothing happens.
		List<CollectCopy> localCollectList = offilneProjectDao.getAllOfflineProject();
		if (localCollectList!=null&&localCollectList.size()>0) {
			Map<String , String> collectListMap=new HashMap<String, String>();
			for (CollectCopy collect:collectList) {
				collectListMap.put(collect.projectNumber, "1");
			}
			for (CollectCopy local_collect:localCollectList) {
				if (TextUtils.isEmpty(collectListMap.get(local_collect.projectNumber))) {//服务端没有这条数据
					deleteProject(local_collect.projectNumber);
				}
			}
		}
		
	}

	/**
	 * 判断当前数据是否工程详情
	 */
	public void compareProjectDetail(ProjectDetailInfo projectDetailInfo){
		String projectNumber = projectDetailInfo.getProjectNumber();
		// Only data from the server is compared, not data read back from the database. A positive
		// enjoyID means the server reports the project as downloaded, so the local copy is
		// rewritten; otherwise an existing local detail is removed together with its list row.
		if (!projectDetailInfo.isLocal()) {
			ProjectDetailInfo projectDetailInfoByNumber = getProjectDetailInfoByNumber(projectNumber);
			if (projectDetailInfo.enjoyID>0) {//说明是已下载
				insertCollectAndProjectDetail(projectDetailInfo);
			}else{
				if (projectDetailInfoByNumber!=null) {//说明是下载过，现在是下载查看状态--删除本地
					deleteProject(projectNumber);
				}
			}
		}
	}

	/**
	 * 插入已下载的数据
	 * @param  projectDetailInfo 工程详情对象
	 */
	public void insertCollectAndProjectDetail(ProjectDetailInfo projectDetailInfo) {
		String projectNumber= projectDetailInfo.getProjectNumber();
		if (projectNumber!=null) {
			// enjoyID is forced to 1 so the stored detail reads as downloaded when loaded back.
			projectDetailInfo.setEnjoyID(1);//说明是已下载
			deleteProjectByType(projectNumber,"1");//本地部分
			insertProjectDetail(projectDetailInfo);
			CollectCopy collectProjectByNumber = getCollectProjectByNumber(projectNumber);
			// A list row is built from the detail only when none exists, so an existing row keeps
			// its favoriteId and createdTime.
			if (collectProjectByNumber==null) {
				CollectCopy collect=new CollectCopy();
				collect.projectName=projectDetailInfo.getProjectName();
				collect.projectNumber=projectDetailInfo.getProjectNumber();
				collect.projectId=projectDetailInfo.getProjectID();
				collect.updatedAt=projectDetailInfo.getUpdated_at();
				// createdTime sets the entry's place in the newest-first order of
				// getAllOfflineProject.
				collect.createdTime= Tools.getCurrentTime();
				collect.hasPower=projectDetailInfo.getIsNormal();
				//本地收藏部分
				insertCollectProject(collect);
			}
		}
	}
	
	/**
	 * 插入项目列表中的对象
	 * @param  collect 线上项目列表中的对象
	 */
	public void insertCollectProject(CollectCopy collect) {
		offilneProjectDao.insertCollectProject(collect);
	}
	
	/**
	 * 插入工程下载详情数据
	 * @param  project 工程详情对象
	 */
	public void insertProjectDetail(ProjectDetailInfo project){
		offilneProjectDao.insertProjectDetail(project);
	}
	
	/**
	 * 不分类型删除  用于整工程删除
	 * @param  projectId
	 */
	public void deleteProject(String projectId){
		offilneProjectDao.deleteProject(projectId);
	}
	
	/**
	 * 根据类型删除
	 * @param  projectId
	 * @param  type 0:收藏列表数据 1：工程详情数据
	 */
	public void deleteProjectByType(String projectId,String type){
		// Type "0" selects list rows and "1" detail rows, always for the current user only.
		offilneProjectDao.deleteProjectByType(projectId, type);;
	}
	
	/**
	 * 根据工程ID获取工程详情的本地数据
	 * @param projectNumber 工程ID
	 */
	public ProjectDetailInfo getProjectDetailInfoByNumber(String projectNumber){
		return offilneProjectDao.getProjectDetailInfoByNumber(projectNumber);
	}
	
	/**
	 * 根据工程ID获取收藏列表的本地数据
	 * @param projectNumber 工程ID
	 */
	public CollectCopy getCollectProjectByNumber(String projectNumber){
		return offilneProjectDao.getCollectProjectByNumber(projectNumber);
	}
}
