/*
 * Shows a list of strings in a dialog whose rows are single-choice items, closes on a tap and
 * passes the tap on to an optional listener. The constructor runs initView first, which inflates
 * the layout and finds the title, scroll and list views. It then runs initData, which needs that
 * ListView to attach a SingleChoicAdapter built from the given list. A tap marks the row as
 * selected in the adapter, dismisses the dialog and then calls the listener with the same
 * arguments.
 */
package com.zalbevik.gcsupplier.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.interfaces.OnDialogItemClieckListener;

import java.util.List;

/**
 * 单选弹出窗口
 */
public class SingleChoiceDialog extends Dialog implements android.widget.AdapterView.OnItemClickListener{
    protected Context mContext;
    protected View mParentView;
    protected ListView mListView;
    protected ScrollView mScrollView;
    protected View mRootView;
    protected TextView mTVTitle;
    private SingleChoicAdapter<String> mSingleChoicAdapter;
    protected List<String> mList;
    private OnDialogItemClieckListener dialogItemClieckListener;


    public SingleChoiceDialog(Context context, List<String> list) {
        super(context);
        mContext = context;
        this.mList = list;
        initView(mContext);
        initData();
    }

    protected void initView(Context context) {
        // Must come before setContentView, because the platform rejects feature requests once
        // content is set; the tvTitle view takes the place of the removed title, and
        // setTitle(String) writes to it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popwindow_listview_layout);
        mRootView =  findViewById(R.id.rootView);
        // 0x00FF00 has a zero alpha byte, so the root view and, below, the dialog window both get
        // a fully transparent background.
        mRootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mTVTitle = (TextView) findViewById(R.id.tvTitle);
        mListView = (ListView) findViewById(R.id.listView);


        Window dialogWindow = getWindow();
        dialogWindow.getAttributes();
        ColorDrawable dw = new ColorDrawable(0x00FF00);
        dialogWindow.setBackgroundDrawable(dw);
    }

    /*设置单选项选中*/
    public void setSelectItem(int position){
        // Only positions 0, 1 and 2 are passed on and any other value is ignored, so no row after
        // the third can be preselected.
        if(position ==2 ||position==0||position==1){
            mSingleChoicAdapter.setSelectItem(position);
        }
    }
    /*设置标题*/
    public void  setTitle(String title){
        mTVTitle.setText(title);
    }

    protected void initData() {
        mSingleChoicAdapter = new SingleChoicAdapter<String>(mContext,mList, R.drawable.selector_checkbox2);
        mListView.setAdapter(mSingleChoicAdapter);
        Utils.setListViewHeightBasedOnChildren(mListView);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // The choice is recorded and the dialog dismissed before the listener runs; with no
         // listener set, the tap only records the choice.
         mSingleChoicAdapter.setSelectItem(position);
        dismiss();
        if (dialogItemClieckListener != null) {
            dialogItemClieckListener.onItemClick(parent, view, position ,id);
        }
    }

    public OnDialogItemClieckListener getDialogItemClieckListener() {
        return dialogItemClieckListener;
    }

    public void setDialogItemClieckListener(OnDialogItemClieckListener dialogItemClieckListener) {
        this.dialogItemClieckListener = dialogItemClieckListener;
    }
}
