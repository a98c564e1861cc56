/*
 * Collects a minimum and a maximum for one numeric search field, with labels and starting values
 * taken from intent extras. On confirm it passes the two raw strings to
 * SeniorSearchActivity.numberInputSelectListener and closes. Input is rejected when both fields
 * are empty, or when isGreater finds the minimum above a non-empty maximum. Either field alone may
 * be left blank.
 */
package com.zalbevik.gcsupplier.activitys.seniorsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.TitleBarActivity;

public class NumberInputSearchActivity  extends TitleBarActivity{
	 
	private TextView min_name_textView;
	private EditText min_editText;
	private TextView min_unit_textView;
	private TextView max_name_textView;
	private EditText max_editText;
	private TextView max_unit_textView;
	private Button determine_button;
	private String  titleName;		//标题名称
	private String  unit;			//名称对应的单位
	private String  name;			//输入项的名称
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.numbe_input_activity);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		min_name_textView = (TextView) findViewById(R.id.min_name_textView);
		min_editText = (EditText) findViewById(R.id.min_editText);
		min_unit_textView = (TextView) findViewById(R.id.min_unit_textView);
		max_name_textView = (TextView) findViewById(R.id.max_name_textView);
		max_editText = (EditText) findViewById(R.id.max_editText);
		max_unit_textView = (TextView) findViewById(R.id.max_unit_textView);
		determine_button = (Button) findViewById(R.id.determine_button);
		Intent intent = getIntent();
		titleName = intent.getStringExtra("titleName");
		tv_base_content.setText(titleName);		//标题
		unit = intent.getStringExtra("unit");
		name = intent.getStringExtra("name");
		min_name_textView.setText("最小" + name); 
		max_name_textView.setText("最大" + name);
		// The total-cost title swaps the min/max wording set just above for lowest/highest.
		if(titleName.equals("总造价")){
			min_name_textView.setText("最低" + name); 
			max_name_textView.setText("最高" + name);
		}
		min_unit_textView.setText(unit);	//单位
		max_unit_textView.setText(unit);
		// Earlier bounds come back through the minValue and maxValue extras, so reopening the
		// screen shows them.
		min_editText.setText(intent.getStringExtra("minValue"));	
		max_editText.setText(intent.getStringExtra("maxValue"));
		//显示软键盘
		showKeyBord(min_editText);
	}

	@Override
	public void bindData() {
		super.bindData();
	}

	@Override
	public void bindEvent() {
		super.bindEvent();
		
		//确定事件
		determine_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String minValue = min_editText.getText().toString();
				String maxValue = max_editText.getText().toString();
				if (TextUtils.isEmpty(minValue) && TextUtils.isEmpty(maxValue)) {
					Toast.makeText(NumberInputSearchActivity.this, "请输入" + titleName, Toast.LENGTH_SHORT).show();
				}else if (isGreater(minValue, maxValue) && !TextUtils.isEmpty(maxValue)) {
					Toast.makeText(NumberInputSearchActivity.this, min_name_textView.getText().toString()+"不能大于" + max_name_textView.getText().toString(), Toast.LENGTH_SHORT).show();
				}else {
					if (SeniorSearchActivity.numberInputSelectListener != null) {
						// Values are passed as typed, with no trimming or numeric conversion.
						SeniorSearchActivity.numberInputSelectListener.determineClick(titleName, minValue, maxValue);
					}
					NumberInputSearchActivity.this.finish();
				}
			}
		});
	}

	//按数值比较，无法解析时按字符串比较
	private boolean isGreater(String minValue, String maxValue) {
		try {
			// Numeric comparison avoids string order: "10" against "9" gives true here, while
			// compareTo alone would put "10" first. If either side fails to parse, the strings are
			// compared by character instead.
			return Double.parseDouble(minValue) > Double.parseDouble(maxValue);
		} catch (NumberFormatException e) {
			return minValue.compareTo(maxValue) > 0;
		}
	}
}
