/*
 * Shows the landing page of the project search screen: the saved search history as a list,
 * followed by a footer of fixed category shortcuts and a clear-history link. History is read once
 * in initView from a colon-separated stored string. Tapping a history row or a shortcut builds a
 * Bundle with the search text and a tag ("3" for history, "1" for the first eight shortcuts, "2"
 * for the last three) and passes it to the host, which must be a HomeSearchProjectActivity for the
 * casts to succeed. Clearing history wipes both the stored string and the in-memory list, and the
 * adapter's getCount switches the empty and clear labels each time the list is redrawn.
 */
package com.zalbevik.gcsupplier.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeSearchProjectActivity;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.SaveHistoryConditon;

import java.util.Arrays;
import java.util.List;

public class HomSearchProjectConditionFragment extends BaseFragment {
	private ListView lv_home_search;
	/**
	 * Null when nothing is stored or after clearing; the adapter and the row click handler both
	 * read this field directly.
	 */
	private List<String> histories;
	private SaveHistoryConditon save;
	private TextView tv_no_history;
	private TextView tv_clear_history;
	private TextView tv_zhuzai;
	private TextView tv_shequ;
	private TextView tv_jiudian;
	private TextView tv_bangonglou;
	private TextView tv_yiliao;
	private TextView tv_gongye;
	private TextView tv_wenyukangle;
	private TextView tv_jiaoyukeyan;
	private TextView tv_sheji;
	private TextView tv_shigongzhaobiao;
	private TextView tv_shigongzhongbiao;
	private SearchAdapter searchAdapter;
	private View line;


	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.home_search_project_fragment,
				null);
		lv_home_search = (ListView) view.findViewById(R.id.lv_home_search);
		View bottomView = View.inflate(getActivity(),
				R.layout.home_search_bottom, null);
		tv_clear_history = (TextView) bottomView
				.findViewById(R.id.tv_clear_history);
		tv_no_history = (TextView) bottomView.findViewById(R.id.tv_no_history);
		tv_zhuzai = (TextView) bottomView.findViewById(R.id.tv_zhuzai);
		tv_shequ = (TextView) bottomView.findViewById(R.id.tv_shequ);
		tv_jiudian = (TextView) bottomView.findViewById(R.id.tv_jiudian);
		tv_bangonglou = (TextView) bottomView.findViewById(R.id.tv_bangonglou);
		tv_yiliao = (TextView) bottomView.findViewById(R.id.tv_yiliao);
		tv_gongye = (TextView) bottomView.findViewById(R.id.tv_gongye);
		tv_wenyukangle = (TextView) bottomView.findViewById(R.id.tv_wenyukangle);
		tv_jiaoyukeyan = (TextView) bottomView.findViewById(R.id.tv_jiaoyukeyan);
		tv_sheji = (TextView) bottomView.findViewById(R.id.tv_sheji);
		tv_shigongzhaobiao = (TextView) bottomView.findViewById(R.id.tv_shigongzhaobiao);
		tv_shigongzhongbiao = (TextView) bottomView.findViewById(R.id.tv_shigongzhongbiao);
		line = bottomView.findViewById(R.id.view);
		// The footer is added as a selectable row, so it also reaches the item click handler, at
		// position equal to the history count.
		lv_home_search.addFooterView(bottomView,null,true);
		// baseShareference is inherited from BaseFragment and is used here while the view is first
		// built.
		String historyStr = baseShareference.getProjectSearchHomeHistoty();
		if (!TextUtils.isEmpty(historyStr)) {
			// Split on the colon separator: "A:B" gives two rows, A and B, and split drops
			// trailing empty pieces, so "A:" gives only A.
			histories = Arrays.asList(historyStr.split("\\:"));
		}
		return view;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The adapter holds no copy of the data; reassigning histories and calling
		// notifyDataSetChanged is enough to change what is shown.
		searchAdapter = new SearchAdapter();
		lv_home_search.setAdapter(searchAdapter);
	}

	@Override
	protected void setListener() {
		tv_clear_history.setOnClickListener(this);
		tv_zhuzai.setOnClickListener(this);
		tv_shequ.setOnClickListener(this);
		tv_jiudian.setOnClickListener(this);
		tv_bangonglou.setOnClickListener(this);
		tv_yiliao.setOnClickListener(this);
		tv_gongye.setOnClickListener(this);
		tv_wenyukangle.setOnClickListener(this);
		tv_jiaoyukeyan.setOnClickListener(this);
		tv_sheji.setOnClickListener(this);
		tv_shigongzhaobiao.setOnClickListener(this);
		tv_shigongzhongbiao.setOnClickListener(this);
		lv_home_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Filters out the footer row: with two histories, positions 0 and 1 search and
				// position 2 (the footer) does nothing.
				if (histories != null && position < histories.size()) {
					String key = histories.get(position);
					Bundle budle = new Bundle();
					budle.putString("SearchContent", key);
					budle.putString("tag", "3");
					((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle);
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Building-type shortcuts search for the label's own text with tag "1".
		case R.id.tv_zhuzai:
			Bundle budle1 = new Bundle();
			budle1.putString("SearchContent", "住宅");
			budle1.putString("tag", "1");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle1);
			break;
		case R.id.tv_shequ:
			Bundle budle2 = new Bundle();
			budle2.putString("SearchContent", "社区");
			budle2.putString("tag", "1");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle2);
			break;
		case R.id.tv_jiudian:
			Bundle budle3 = new Bundle();
			budle3.putString("SearchContent", "酒店");
			budle3.putString("tag", "1");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle3);
			break;
		case R.id.tv_bangonglou:
			Bundle budle4 = new Bundle();
			budle4.putString("SearchContent", "办公楼");
			budle4.putString("tag", "1");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle4);
			break;
		case R.id.tv_yiliao:
			Bundle budle5 = new Bundle();
			budle5.putString("SearchContent", "医疗");
			budle5.putString("tag", "1");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle5);
			break;
		case R.id.tv_gongye:
			Bundle budle6 = new Bundle();
			budle6.putString("SearchContent", "工业");
			budle6.putString("tag", "1");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle6);
			break;
		case R.id.tv_wenyukangle:
			Bundle budle7 = new Bundle();
			budle7.putString("SearchContent", "文娱康乐");
			budle7.putString("tag", "1");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle7);
			break;
		case R.id.tv_jiaoyukeyan:
			Bundle budle8 = new Bundle();
			budle8.putString("SearchContent", "教育科研");
			budle8.putString("tag", "1");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle8);
			break;
		
		// These three shortcuts use tag "2" instead of "1".
		case R.id.tv_sheji:
			Bundle budle9 = new Bundle();
			budle9.putString("SearchContent", "设计");
			budle9.putString("tag", "2");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle9);
			break;
		case R.id.tv_shigongzhaobiao:
			Bundle budle10 = new Bundle();
			budle10.putString("SearchContent", "施工招标");
			budle10.putString("tag", "2");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle10);
			break;
		case R.id.tv_shigongzhongbiao:
			Bundle budle11 = new Bundle();
			budle11.putString("SearchContent", "中标/施工");
			budle11.putString("tag", "2");
			((HomeSearchProjectActivity) getActivity()).replactToResultFragment(budle11);
			break;
		case R.id.tv_clear_history:
			// Clears the stored history as well as the list; with histories null, getCount
			// short-circuits before reading the stored string again.
			baseShareference.setProjectSearchHomeHistoty(null);
			histories = null;
			searchAdapter.notifyDataSetChanged();
			break;
		}
		// After the switch, every click is also passed on to BaseFragment's onClick.
		super.onClick(v);

	}

	class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// As a side effect each count query sets the label visibility: rows plus the clear
			// link only when the list is non-empty and the stored string is not "", otherwise zero
			// rows and the no-history label.
			if (histories != null && histories.size() > 0
					&& !baseShareference.getProjectSearchHomeHistoty().equals("")) {
				tv_no_history.setVisibility(View.GONE);
				tv_clear_history.setVisibility(View.VISIBLE);
				return histories.size();
			} else {
				tv_clear_history.setVisibility(View.GONE);
				tv_no_history.setVisibility(View.VISIBLE);
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed through the adapter; click handling reads histories by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a new row on every call instead of reusing convertView, and reads histories
			// at the same position that getCount counted.
			View view = View.inflate(getActivity(),
					R.layout.home_history_conditon, null);
			TextView tv_save_conditon = (TextView) view
					.findViewById(R.id.tv_save_conditon);
			tv_save_conditon.setText(histories.get(position));

			return view;
		}
	}

}
