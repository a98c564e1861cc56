/*
 * Lets the user pick an earliest and a latest date for one search field and hands both to
 * SeniorSearchActivity.timeSelectListener. The title and the two starting dates arrive as intent
 * extras. Each date is kept as yyyy-MM-dd text in the second child of its row layout, and that
 * text is the only state the pickers and the confirm button share. Tapping a row opens a
 * DoubleDatePickerDialog seeded from that row's text, and the confirm button checks the two
 * strings before reporting them and finishing.
 */
package com.zalbevik.gcsupplier.activitys.seniorsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.dialog.DoubleDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 时间选择
 */
public class TimeSelectActivity extends TitleBarActivity{
    private LinearLayout earliest_layout;//最早时间
    private LinearLayout latest_layout;//最晚时间
    private Button determine_button;//确定按钮

    /**
     * Parses a row's text back into a date to seed its picker; the pickers write their result in
     * this same pattern.
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_select_activity);
        bindView();
        bindData();
        bindEvent();
    }

    @Override
    public void bindView() {
        super.bindView();
        Intent intent = getIntent();
        tv_base_content.setText(intent.getStringExtra("titleName"));

        // Index 1 of each layout is the TextView that holds its date, filled below from the
        // startDate and endDate extras; if an extra is absent, that date starts empty.
        earliest_layout = (LinearLayout)findViewById(R.id.earliest_layout);
        latest_layout = (LinearLayout)findViewById(R.id.latest_layout);
        determine_button = (Button)findViewById(R.id.determine_button);

        ((TextView)earliest_layout.getChildAt(1)).setText(intent.getStringExtra("startDate"));
        ((TextView)latest_layout.getChildAt(1)).setText(intent.getStringExtra("endDate"));

    }

    @Override
    public void bindData() {
        super.bindData();
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        earliest_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Calendar starts at the current time. When the text is empty or not a date,
                // the ParseException is only logged and the picker opens on today.
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sf.parse(((TextView)earliest_layout.getChildAt(1)).getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The picker receives Calendar.MONTH, which counts from 0, so onDateSet adds 1:
                // month index 0 and day 7 are written as -01-07 after the year.
                new DoubleDatePickerDialog(TimeSelectActivity.this, 0, new DoubleDatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear,
                                          int startMonthOfYear, int startDayOfMonth) {
                        // 补零，使日期字符串可按字典序比较
                        String textString = String.format("%d-%02d-%02d", startYear,
                                startMonthOfYear + 1, startDayOfMonth);
                        ((TextView)earliest_layout.getChildAt(1)).setText(textString);
                    }
                } , c.get(Calendar.YEAR), // 传入年份
                        c.get(Calendar.MONTH), // 传入月份
                        c.get(Calendar.DAY_OF_MONTH), // 传入天数
                        true).show();
            }
        });
        latest_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                try {
                    c.setTime(sf.parse(((TextView)latest_layout.getChildAt(1)).getText().toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Same flow as the earliest row, but reading and writing the latest row's text.
                new DoubleDatePickerDialog(TimeSelectActivity.this, 0, new DoubleDatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear,
                                          int startMonthOfYear, int startDayOfMonth) {
                        // 补零，使日期字符串可按字典序比较
                        String textString = String.format("%d-%02d-%02d", startYear,
                                startMonthOfYear + 1, startDayOfMonth);
                        ((TextView)latest_layout.getChildAt(1)).setText(textString);
                    }
                } , c.get(Calendar.YEAR), // 传入年份
                        c.get(Calendar.MONTH), // 传入月份
                        c.get(Calendar.DAY_OF_MONTH), // 传入天数
                        true).show();
            }
        });

        determine_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read from the row texts at tap time, so any dates picked since
                // the screen opened are included.
                String startDate = ((TextView)earliest_layout.getChildAt(1)).getText().toString();
                String endDate = ((TextView)latest_layout.getChildAt(1)).getText().toString();
                // At least one date is required; either one on its own may stay empty.
                if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)){
                    Toast.makeText(TimeSelectActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
                    return;
                }else if (startDate.compareTo(endDate) > 0 && !TextUtils.isEmpty(endDate)){
                    // Reached when the start sorts after a non-empty end, and the screen stays
                    // open. Zero-padded yyyy-MM-dd strings sort in date order: within one year,
                    // "-10-01" compares greater than "-09-30" because '1' > '0' at the first
                    // differing character. An empty end skips this check, and an empty start sorts
                    // below any end, so a one-sided range passes.
                    Toast.makeText(TimeSelectActivity.this, "最早时间不能大于最晚时间", Toast.LENGTH_SHORT).show();
                }else{
                    // Without a listener the dates are not reported, but the screen still closes.
                    if (SeniorSearchActivity.timeSelectListener != null){
                        SeniorSearchActivity.timeSelectListener.determineClick(tv_base_content.getText().toString(), startDate, endDate);
                    }
                    finish();
                }
            }
        });
    }



}
