/*
 * Lets the user tick project stages in a subscription-condition activity and hands the choices
 * back through callbackStageFun. The activity, cast to SetSubscribeCondition, can supply
 * ProjectStage rows or leave the fragment to build ten built-in ones, each with a text stage id.
 * Taps toggle isSelectStage on the shared rows, with row 0 standing for all stages, while
 * stageArray and stageIdArray hold names and ids set by setSelectItem for echoing earlier choices.
 * Rows render as ticked when flagged or named in stageArray, and getProjectStage collects the
 * flagged rows for the callback.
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
import com.zalbevik.gcsupplier.beans.ProjectStage;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SubscriptionProjectclassFragment extends BaseFragment {

	private ListView lv_sub_project_class;
	/**
	 * The two-argument constructor swaps this for the caller's list. The fragment flips flags on
	 * those same objects, and getList hands back that list.
	 */
	private ArrayList<ProjectStage> al = new ArrayList<ProjectStage>();
	private ArrayList<ProjectStage> newAl = new ArrayList<ProjectStage>();
	private MyAdapter adapter;
	private Activity mActivity;
	private SetSubscribeCondition city;
	private List<String> classList;
	/**
	 * Stage names to show as already chosen. setSelectItem installs the caller's lists as they
	 * are, so clicks that remove entries change the caller's lists as well.
	 */
	private  List<String> stageArray = new ArrayList<String>();
	private List<String> stageIdArray = new ArrayList<String>();
	/**
	 * Throws ClassCastException unless the activity implements SetSubscribeCondition, which
	 * receives getProjectStage's callback.
	 */
	public SubscriptionProjectclassFragment(Activity activity){
		super();
		this.mActivity = activity;
		city =  (SetSubscribeCondition) activity;
	}
	
	@SuppressLint("ValidFragment")
	public SubscriptionProjectclassFragment(Activity activity,
			ArrayList<ProjectStage> psList) {
		super();
		this.mActivity = activity;
		this.al = psList;
		city =  (SetSubscribeCondition) activity;
	}
	
	
	
	public ArrayList<ProjectStage> getList(){
		return al;
	}
	/**
	 * 回显已选好的项目阶段
	 */
	public void setSelectItem(List<String> ls,List<String> lsid){
		stageArray = ls;
		stageIdArray = lsid;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//设置监听
	    setListener();
	    // A null list is replaced first, so the later null test never holds and only an empty list
	    // loads the built-in stages.
	    if(al==null){
	    	al = new ArrayList<ProjectStage>();
	    }
	    if(al==null||al.size()==0){
	    	setData();
	    }else{
	    	adapter = new MyAdapter();
	    	lv_sub_project_class.setAdapter(adapter);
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
		// initView sets lv_sub_project_class here. onActivityCreated runs after onCreateView, so
		// the list view exists when the listener and adapter are attached.
		View subscription_project_class = inflater.inflate(R.layout.subscription_project_class, null);
		lv_sub_project_class = (ListView) subscription_project_class.findViewById(R.id.lv_sub_project_class);
		return subscription_project_class;
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	protected void setListener() {
		lv_sub_project_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Read straight from al because the adapter's getItem returns null.
				ProjectStage projectStage = al.get(position);
				// Row 0 toggles every stage at once. Turning it off clears both stage lists.
				if(position==0){//点击全部阶段这个条目
					if(projectStage.isSelectStage){
						projectStage.isSelectStage=false;
						//把所有条目置为false
						for(int i=0;i<al.size();i++){
							al.get(i).isSelectStage=false;
						}
						//移除stageArray和stageIdArray集合的值
						if(stageArray.size()>0||stageIdArray.size()>0){
							stageArray.removeAll(stageArray);
							stageIdArray.removeAll(stageIdArray);
						}
					}else{
						// Ticking the all row sets only the flags; stageArray is left unchanged.
						projectStage.isSelectStage=true;
						//把所有条目置为true
						for(int i=0;i<al.size();i++){
							al.get(i).isSelectStage=true;
						}
					}
				}else{//点击其他的条目
					if(projectStage.isSelectStage==false){//当前条目不是被选中状态，点击变为被选中状态
						projectStage.isSelectStage=true;
						//判断除了第一个之后的所有条目是否都是true
						ArrayList<ProjectStage> bl = (ArrayList<ProjectStage>) al.clone();//浅拷贝
						bl.remove(0);//把第一个条目移除掉
						boolean isContains=false;
						for(int i=0;i<bl.size();i++){
							if(!bl.get(i).isSelectStage){
								isContains = true;
							}
						}
						if(isContains==false){
							al.get(0).isSelectStage=true;
						}
					}else{
						// Unticking any row also unticks row 0 and drops its name from stageArray.
						// Without that, getView would see the name and tick the row again on
						// redraw.
						projectStage.isSelectStage=false;
						//把第一个置为false
						al.get(0).isSelectStage=false;
						stageArray.remove(al.get(0).getProjectStageName());
						
						// Both lists shrink only when the name was listed. stageIdArray is matched
						// on the getStageId text, which for row 6 is a single comma-joined string.
						if(stageArray.contains(projectStage.getProjectStageName())){
							stageArray.remove(projectStage.getProjectStageName());
							stageIdArray.remove(projectStage.getStageId());
						}
					}
				}
				// notifyDataSetChanged makes getView run again for the visible rows, where the new
				// flags and stageArray take effect.
				adapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	private void setData() {
		classList = new ArrayList<String>();
		classList.add("全部阶段");
		classList.add("构思");
		classList.add("设计");
		classList.add("文件草议");
		classList.add("施工招标");
		classList.add("截标后");
		classList.add("中标/施工");
		classList.add("内外装修");
		classList.add("工程分包");
		classList.add("竣工验收");
		for(int i=0;i<classList.size();i++){
			ProjectStage projectStage = new ProjectStage();
			projectStage.setProjectStageName(classList.get(i));
			// Index 0, the all row, falls to default and gets no stage id here; indexes 1 to 9
			// each get a fixed code.
			switch (i) {
				case 1:
					projectStage.setStageId("GS");
					break;
				case 2:
					projectStage.setStageId("SJ");
					break;
				case 3:
					projectStage.setStageId("WJCY");
					break;
				case 4:
					projectStage.setStageId("SGZB");
					break;
				case 5:
					projectStage.setStageId("JBH");
					break;
				case 6:
					projectStage.setStageId("SGDWZB,ZTSG");
					break;
				case 7:
					projectStage.setStageId("SHZX");
					break;
				case 8:
					projectStage.setStageId("GCFB");
					break;
				case 9:
					projectStage.setStageId("JGYS");
					break;
	
				default:
					break;
			}
			
			// Rows are appended to al, and onActivityCreated only lets this happen while al is
			// empty.
			al.add(projectStage);
		}
		
		adapter = new MyAdapter();
		lv_sub_project_class.setAdapter(adapter);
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
			tv_subscription.setText(al.get(position).getProjectStageName());
			ImageView iv_subscription = (ImageView) subscription_listview_item.findViewById(R.id.iv_subscription);
			// A listed name ticks its row and also sets the row's flag, so echoed stages count in
			// getProjectStage only after their row has been drawn.
			if(al.get(position).isSelectStage||stageArray.contains(al.get(position).getProjectStageName())){
				iv_subscription.setVisibility(View.VISIBLE);
				al.get(position).isSelectStage = true;
			}else{
				iv_subscription.setVisibility(View.GONE);
			}
			return subscription_listview_item;
		}
	}
	/**
	 * 获取选中的项目阶段
	 */
	public void getProjectStage(){
		// If al is empty, newAl is not cleared and still holds rows from an earlier call. The
		// callback then sends newAl with stageArray and stageIdArray, which carry only echoed
		// entries not removed by taps.
		if(al!=null&&al.size()>0){
			newAl.clear();
			for(int i=0;i<al.size();i++){
				if(al.get(i).isSelectStage==true){
					newAl.add(al.get(i));
				}
			}
		}
		//回调该接口
		city.callbackStageFun(newAl,stageArray,stageIdArray);
	}
	
}
