package com.zalbevik.gcsupplier.activitys;

import com.zalbevik.gcsupplier.base.BaseActivity;

/**
 * 询价聊天相关页面（如重发对话框 MyAlertDialog）的基类
 */
public class chatBaseActivity extends BaseActivity {
}
