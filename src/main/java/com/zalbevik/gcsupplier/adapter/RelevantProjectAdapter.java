/*
 * Shows related projects as rows with name, address, stage, release date and a cost label. getView
 * reuses a passed-in row but looks up its child views on every call. It trims the date and builds
 * the cost text through formatProjectCost.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.contact.RelevantProjectInfo;

import java.math.BigDecimal;
import java.util.List;

public class RelevantProjectAdapter extends BaseAdapter {

	private Context mContext;
	private List<RelevantProjectInfo> relevantProjectList;

	public RelevantProjectAdapter(Context mContext, List<RelevantProjectInfo> relevantProjectList){
		this.mContext = mContext;
		this.relevantProjectList = relevantProjectList;
	}

	@Override
	public int getCount() {
		return relevantProjectList.size();
	}

	@Override
	public Object getItem(int position) {
		return relevantProjectList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when given; only a missing row is inflated.
		if(convertView==null){
			 convertView = View.inflate(mContext,R.layout.relevant_project_info, null);
		}
		RelevantProjectInfo projectInfo = relevantProjectList.get(position);
		TextView project_name = (TextView)convertView.findViewById(R.id.project_name);
		TextView project_adress = (TextView)convertView.findViewById(R.id.project_adress);
		TextView project_price = (TextView)convertView.findViewById(R.id.project_price);
		TextView project_date = (TextView)convertView.findViewById(R.id.project_date);
		TextView project_stage = (TextView)convertView.findViewById(R.id.project_stage);
		project_name.setText(projectInfo.getViewName());
		project_adress.setText(projectInfo.getAddress());
		project_stage.setText(projectInfo.getStage());
		// Only dates longer than ten characters are trimmed to "yyyy-MM-dd" length; shorter ones
		// are shown as they are.
		if(projectInfo.getReleaseTime().length()>10){
			project_date.setText(projectInfo.getReleaseTime().substring(0,10));
		}else{
			project_date.setText(projectInfo.getReleaseTime());
		}
		CharSequence pCost = formatProjectCost(projectInfo.getTotalProjectCost());
		project_price.setText(pCost);
		return convertView;
	}

	private CharSequence formatProjectCost(String projectCost) {
		// The parsed cost is multiplied by 1,000,000 and shown in 亿 (10^8), or in 万 (10^4) when
		// below one 亿. For "50": 5.0E7 / 10^8 = 0.5 is below 1, so 5.0E7 / 10^4 = 5000.0 gives
		// "5000.00万". For "250": 2.5E8 / 10^8 = 2.5 gives "2.50亿".
		Double cost= Double.valueOf(projectCost) *1000000;
		String costString="";
		Double yiCost = cost/100000000;//1亿
		if(yiCost<1){
			 yiCost = cost/10000;//1万
			 // Building the BigDecimal from the Double's string avoids the binary value's extra
			 // digits; setScale then rounds half up to two places.
			 costString=new BigDecimal( yiCost.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"万";
		}else{
			costString=new BigDecimal( yiCost.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"亿";
		}
		return costString;
	}

	public List<RelevantProjectInfo> getRelevantProjectList() {
		return relevantProjectList;
	}

	public void setRelevantProjectList(
			List<RelevantProjectInfo> relevantProjectList) {
		this.relevantProjectList = relevantProjectList;
	}
}
