/*
 * Shows a checkable list of project categories inside a subscription-condition activity and
 * reports the chosen ones back to it. The host activity, cast to SetSubscribeCondition, either
 * hands in a category list or gets a built-in one from setData, and row 0 acts as a select-all
 * row. Taps flip the isSelected flag on the shared ProjectType objects, while typeArray and
 * typeIdArray carry names and ids of earlier choices given through setSelectItem. getView checks
 * any row whose flag is set or whose name is in typeArray, and getSaveProjectType gathers the
 * flagged rows and passes them to callbackType.
 */
package com.zalbevik.gcsupplier.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.SetSubscribeCondition;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.ProjectType;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部类别
 */
@SuppressLint("ValidFragment")
public class SubscriptionAllProjectFragment extends BaseFragment {

	private ListView lv_sub_all_project;
	/**
	 * Rows shown by the list. The two-argument constructor replaces it with the caller's list
	 * itself, so flag changes are seen by whoever holds that list and by getList.
	 */
	private ArrayList<ProjectType> al = new ArrayList<ProjectType>();
	private ArrayList<ProjectType> newAl = new ArrayList<ProjectType>();//过滤后的新集合
	private MyAdapter adapter;
	private SetSubscribeCondition city;
	private Activity mActivity;
	private List<String> titleList;
	/**
	 * Names of earlier chosen categories; a name here makes getView check and flag its row.
	 * setSelectItem swaps in the caller's own lists, so removals done by clicks change them too.
	 */
	private List<String> typeArray = new ArrayList<String>();
	private List<String> typeIdArray = new ArrayList<String>();
	/**
	 * The activity must implement SetSubscribeCondition, or the cast throws ClassCastException;
	 * getSaveProjectType sends its result to it.
	 */
	public SubscriptionAllProjectFragment(Activity activity){
		super();
		this.mActivity = activity;
		city = (SetSubscribeCondition) activity;
	}
	@SuppressLint("ValidFragment")
	public SubscriptionAllProjectFragment(Activity activity,
			ArrayList<ProjectType> ptList) {
		super();
		this.mActivity = activity;
		this.al = ptList;
		city = (SetSubscribeCondition) activity;
	}
	
	public ArrayList<ProjectType> getList(){
		return al;
	}
	/**
	 * 回显已选好的项
	 */
	public void setSelectItem(List<String> ls,List<String> lsid){
		typeArray=ls;
		typeIdArray=lsid;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//设置监听
		setListener();
		// A null or empty list falls back to the built-in categories, and setData also creates the
		// list when it is null. setListener runs first, but taps only arrive after the adapter is
		// set here.
		if(al==null||al.size()==0){
			setData();
		}else{
			adapter = new MyAdapter();
			lv_sub_all_project.setAdapter(adapter);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = initView(inflater);
		return view;
	}
	
	@Override
	protected View initView(LayoutInflater inflater) {
		View subscription_all_project = inflater.inflate(R.layout.subscription_all_project, null);
		lv_sub_all_project = (ListView) subscription_all_project.findViewById(R.id.lv_sub_all_project);
		return subscription_all_project;
	}

	@Override
	protected void setListener() {
		lv_sub_all_project.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are read straight from al by position, since the adapter's getItem returns
				// null.
				ProjectType projectModel = al.get(position);
				if(position==0){//点击全部类型这个条目
					if(projectModel.isSelected){
						projectModel.isSelected=false;
						//把所有条目置为false
						for(int i=0;i<al.size();i++){
							al.get(i).isSelected=false;
						}
						//移除typeArray和typeIdarray集合的值
						if(typeArray.size()>0||typeIdArray.size()>0){
							// removeAll(itself) empties the list. Both lists are cleared whenever
							// either holds entries.
							typeArray.removeAll(typeArray);
							typeIdArray.removeAll(typeIdArray);
						}
					}else{
						// Selecting the all row only sets flags; no names are added to typeArray.
						projectModel.isSelected=true;
						//把所有条目置为true
						for(int i=0;i<al.size();i++){
							al.get(i).isSelected=true;
						}
					}
				}else{//点击其他的条目
					if(!projectModel.isSelected){//当前条目不是被选中状态，点击变为被选中状态
						projectModel.isSelected=true;
						//判断除了第一个之后的所有条目是否都是true
						ArrayList<ProjectType> bl = (ArrayList<ProjectType>) al.clone();//浅拷贝
						bl.remove(0);//把第一个条目移除掉
						boolean isContains=false;
						for(int i=0;i<bl.size();i++){
							if(!bl.get(i).isSelected){
								isContains = true;
							}
						}
						if(isContains==false){
							al.get(0).isSelected=true;
						}
					}else{
						// Deselecting any other row also unchecks row 0. Both names must leave
						// typeArray, or getView would find them there and check the rows again on
						// the next redraw.
						projectModel.isSelected=false;
						//把第一个置为false
						al.get(0).isSelected=false;
						typeArray.remove(al.get(0).getProjectTypeName());
						
						// The id is removed only when the name was in typeArray, so a row chosen
						// by tap alone leaves both lists untouched.
						if(typeArray.contains(projectModel.getProjectTypeName())){
							typeArray.remove(projectModel.getProjectTypeName());
							// The id list holds the ids as text, so getId is compared as text.
							if(typeIdArray.contains(String.valueOf(projectModel.getId()))){
								typeIdArray.remove(String.valueOf(projectModel.getId()));
							}
						}
					}
				}
				// The redraw runs getView for the visible rows, which is where the flags and
				// typeArray as changed above take effect.
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	

	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return al.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View subscription_listview_item = View.inflate(getActivity(),
					R.layout.subscription_listview_item, null);
			TextView tv_subscription = (TextView) subscription_listview_item.findViewById(R.id.tv_subscription);
			ImageView iv_subscription = (ImageView) subscription_listview_item.findViewById(R.id.iv_subscription);
			tv_subscription.setText(al.get(position).getProjectTypeName());
			// A row counts as chosen if it is flagged or its name is in typeArray. The second case
			// also sets the flag, so echoed choices join what getSaveProjectType collects once
			// their row has been drawn.
			if(al.get(position).isSelected||typeArray.contains(al.get(position).getProjectTypeName())){
				iv_subscription.setVisibility(View.VISIBLE);
				al.get(position).isSelected=true;
			}else{
				iv_subscription.setVisibility(View.GONE);
			}
			return subscription_listview_item;
		}
	}
	/**
	 * 设置数据
	 */
	protected void setData(){
		if(al==null){
			al = new ArrayList<ProjectType>();
		}
		// Row 0 is the all entry that the click handler treats specially, so it must stay first.
		titleList = new ArrayList<String>();
		titleList.add("全部类别");
		titleList.add("社区");
		titleList.add("酒店");
		titleList.add("医疗");
		titleList.add("工业");
		titleList.add("基础建设");
		titleList.add("文娱康乐");
		titleList.add("教育科研");
		titleList.add("展览");
		titleList.add("司法");
		titleList.add("办公楼");
		titleList.add("石油燃气");
		titleList.add("住宅");
		titleList.add("交通运输");
		titleList.add("零售");
		titleList.add("公园设施");
		titleList.add("农牧业");
		titleList.add("新区开发");
		// Ids follow list position except for two entries: the one at index 16 gets 16+85 = 101
		// and the one at index 17 gets 17+120 = 137.
		for(int i=0;i<titleList.size();i++){
			ProjectType projectType = new ProjectType();
			projectType.setProjectTypeName(titleList.get(i));
			if(titleList.get(i).toString().equals("农牧业")){
				projectType.setId(i+85);
			}else if(titleList.get(i).toString().equals("新区开发")){
				projectType.setId(i+120);
			}else{
				projectType.setId(i);
			}
			// Rows are appended, and onActivityCreated only calls this while al is empty.
			al.add(projectType);
		}
		adapter = new MyAdapter();
		lv_sub_all_project.setAdapter(adapter);
	}
	
	/**
	 * 获取选中的项目类别
	 */
	public void getSaveProjectType(){
		// With a null or empty al, newAl is not cleared and keeps what an earlier call put there.
		// The callback gets typeArray and typeIdArray as they stand, holding only echoed entries
		// not removed by taps; tapped selections reach it through newAl.
		if(al!=null&&al.size()>0){
			newAl.clear();
			for(int i=0;i<al.size();i++){
				if(al.get(i).isSelected==true){
					newAl.add(al.get(i));
				}
			}
		}
		//回调该接口
		city.callbackType(newAl,typeArray,typeIdArray);
	}
}
