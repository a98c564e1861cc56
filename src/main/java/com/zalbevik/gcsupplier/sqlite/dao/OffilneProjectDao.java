/*
 * Reads and writes the offilne_project table. Each row holds one serialized object as a blob, plus
 * its project number, favorite id, owner user id and a type: "0" for a CollectCopy list entry, "1"
 * for a ProjectDetailInfo. Every query and delete is limited to userId, which the service sets
 * through setUserId, and inserts tag rows with it. The writable and readable handles are opened
 * once in the constructor and reused by all methods.
 */
package com.zalbevik.gcsupplier.sqlite.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.beans.ProjectDetailInfo;
import com.zalbevik.gcsupplier.sqlite.db.OffilneProjectSQliteOpenHelper;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.zalbevik.gcsupplier.util.SerializationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OffilneProjectDao {

	private OffilneProjectSQliteOpenHelper openHelper;
	private SQLiteDatabase writeDb;
	private SQLiteDatabase readDb;
	/**
	 * Owner of every row read, written or deleted; it has to be set before the first query.
	 */
	private String userId;
	
	public OffilneProjectDao(Context context) {
		openHelper = new OffilneProjectSQliteOpenHelper(context);
		writeDb = openHelper.getWritableDatabase();
		readDb=openHelper.getReadableDatabase();
	}

	/**
	 * 插入项目列表中的对象
	 * @param  collect 线上项目列表中的对象
	 */
	public void insertCollectProject(CollectCopy collect) {
		// favoriteId is stored as text through String.valueOf; projectId holds the project number.
		writeDb.execSQL("INSERT INTO offilne_project (projectId,favoriteId,projectContet,userId,type) VALUES (?,?,?,?,?)", new Object[] {collect.projectNumber,String.valueOf(collect.favoriteId),SerializationUtils.ObjectToByte(collect), userId,"0"});
	}
	
	/**
	 * 插入工程下载详情数据
	 * @param  project 工程详情对象
	 */
	public void insertProjectDetail(ProjectDetailInfo project){
		// Detail rows carry an empty favoriteId.
		writeDb.execSQL("INSERT INTO offilne_project (projectId,favoriteId,projectContet,userId,type) VALUES (?,?,?,?,?)", new Object[] {project.getProjectNumber(),"",SerializationUtils.ObjectToByte(project), userId,"1"});
	}
	
	/**
	 * 不分类型删除  用于整工程删除
	 * @param  projectId
	 */
	public void deleteProject(String projectId){
		writeDb.execSQL("delete from offilne_project where projectId=? and userId=?", new Object[] { projectId,userId});
	}

	/**
	 * 根据类型删除
	 * @param  projectId
	 * @param  type 0:收藏列表数据 1：工程详情数据
	 */
	public void deleteProjectByType(String projectId,String type){
		writeDb.execSQL("delete from offilne_project where projectId=? and userId=? and type=?", new Object[] { projectId,userId,type});
	}
	
	/**
	 * 读取用户所有收藏工程数据
	 */
	public List<CollectCopy> getAllOfflineProject(){
		List<CollectCopy> collectList=new ArrayList<CollectCopy>();
		// Reads only the current user's list rows; the blob is column 1 (projectContet).
		Cursor cursor = readDb.rawQuery("select projectId,projectContet,userId from offilne_project where userId=? and type=?", new String[]{userId,"0"});
		if (cursor!=null&&cursor.getCount()!=0) {
			while (cursor.moveToNext()) {
				CollectCopy collect = (CollectCopy)SerializationUtils.byteToObject(cursor.getBlob(1));
				if (collect!=null) {
					collect.isLocal=true;
					collectList.add(collect);
				}else {
					// Reading stops at the first blob that fails to deserialize, so later rows are
					// left out of the result.
					break;
				}
			}
			// Comparing rhs to lhs sorts by createdTime text in descending order, newest first.
			Collections.sort(collectList, new Comparator<CollectCopy>() {
				public int compare(CollectCopy lhs, CollectCopy rhs) {
					return rhs.createdTime.compareTo(lhs.createdTime);
				}
			});
		}
		return collectList;
	}

	/**
	 * 根据工程ID获取工程详情的本地数据
	 * @param projectNumber 工程ID
	 */
	public ProjectDetailInfo getProjectDetailInfoByNumber(String projectNumber){
		ProjectDetailInfo projectDetailInfo=null;
		String projectNumber2 = CommUtils.nullToEmpty(projectNumber);
		Cursor cursor = readDb.rawQuery("select projectId,projectContet,userId from offilne_project where userId=? and type=? and projectId=?", new String[]{userId,"1",projectNumber2});
		if (cursor!=null&&cursor.getCount()!=0) {
			// With several matching rows the last one is returned. A blob that fails to
			// deserialize sets the result to null before the loop breaks, so the method then
			// returns null.
			while (cursor.moveToNext()) {
				projectDetailInfo = (ProjectDetailInfo)SerializationUtils.byteToObject(cursor.getBlob(1));
				if (projectDetailInfo!=null) {
					projectDetailInfo.setLocal(true);
				}else {
					break;
				}
			}
		}else {
			// No matching row returns null.
			return null;
		}
		return projectDetailInfo;
	}
	

	/**
	 * 根据工程ID获取收藏列表的本地数据
	 * @param projectNumber 工程ID
	 */
	public CollectCopy getCollectProjectByNumber(String projectNumber){
		CollectCopy collect=null;
		Cursor cursor = readDb.rawQuery("select projectId,projectContet,userId from offilne_project where userId=? and type=? and projectId=?", new String[]{userId,"0",projectNumber});
		if (cursor!=null&&cursor.getCount()!=0) {
			while (cursor.moveToNext()) {
				// As with detail rows, a failed blob leaves collect null and ends the loop; a
				// returned entry is flagged isLocal.
				collect = (CollectCopy)SerializationUtils.byteToObject(cursor.getBlob(1));
				if (collect!=null) {
					collect.isLocal=true;
				}else {
					break;
				}
			}
			
		}else {
			if (cursor!=null) {
				cursor.close();
			}
			return null;
		}
		cursor.close();
		return collect;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
