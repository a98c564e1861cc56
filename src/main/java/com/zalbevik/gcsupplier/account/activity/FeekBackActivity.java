/*
 * Collects a feedback text and posts it with the current access token as action 363, closing the
 * screen when the server reports success. The intro text is built as HTML so the highlighted
 * phrases render in colour, and the suggestion field gets the keyboard on open. Each of the four
 * back controls sets the application's isOpen flag to "1" before finishing.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.FeekBackBaseBean;
import com.zalbevik.gcsupplier.beans.FeekBackResult;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈界面
 *
 */
public class FeekBackActivity extends BaseActivity {
	private EditText addPhoneNumber;
	private EditText addSuggest;
	private FrameLayout suggestion;
	private TextView suggestionConfirm;
	private ImageView backHome;
	private ImageView back;
	private FrameLayout fl_sug_back;
	private FrameLayout fl_suggest_back_home;
	private TextView suggestionContent;
	@Override
	public void init() {
		setContentView(R.layout.feek_back_activity);
		initView();
	}
	
	private void initView(){
		addSuggest = (EditText) findViewById(R.id.et_add_suggest);
		addPhoneNumber = (EditText) findViewById(R.id.et_add_phonenumber);
		suggestion = (FrameLayout) findViewById(R.id.fl_suggestion);
		suggestionConfirm = (TextView) findViewById(R.id.tv_suggestion_confirm);
		backHome = (ImageView) findViewById(R.id.iv_suggestion_back_home);
		back = (ImageView) findViewById(R.id.iv_suggestion_back);
		
		fl_sug_back=(FrameLayout) findViewById(R.id.fl_sug_back);
		fl_suggest_back_home=(FrameLayout) findViewById(R.id.fl_suggest_back_home);
		suggestionContent=(TextView) findViewById(R.id.tv_suggestion_content);
		
		// Html.fromHtml treats a plain newline as ordinary whitespace, so each "\n" becomes "<br
		// />" to keep the three lines apart.
		String contentStr="亲，欢迎您来这吐槽。您可以将您的<font color=\"#F63B34\">使用体会</font>、<font color=\"#F63B34\">发现的问题</font>、<font color=\"#F63B34\">遇到的难处</font>、<font color=\"#F63B34\">项目的建议</font>提交给我们。\n"+
		"您的反馈我们会认真及时的处理！\n"+"优秀反馈者，将会获得我们赠送的礼品。";
		String s = contentStr.replace("\n", "<br />");
		suggestionContent.setText(Html.fromHtml(s));
		showKeyBord(addSuggest);
	}

	@Override
	public void setListener() {
		
		// Created once here and reused for every submit; each submit overwrites its token and
		// content.
		feekBack = new FeekBackBaseBean();
		suggestionConfirm.setOnClickListener(this);
		backHome.setOnClickListener(this);
		back.setOnClickListener(this);
		
		fl_sug_back.setOnClickListener(this);
		fl_suggest_back_home.setOnClickListener(this);
	}

	private FeekBackBaseBean feekBack;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_suggest_back_home:
			// All four back controls set the same flag before finishing.
			MyApplication.getInstance().isOpen="1";
			finish();
			break;
		case R.id.iv_suggestion_back_home:
			MyApplication.getInstance().isOpen="1";
			finish();
			break;
		case R.id.fl_sug_back:
			MyApplication.getInstance().isOpen="1";
			finish();
			break;
		case R.id.iv_suggestion_back:
			MyApplication.getInstance().isOpen="1";
			finish();
			break;
		case R.id.tv_suggestion_confirm:
			// Collapses every whitespace run to one space and trims, so "  hi\t\tthere\n" is sent
			// as "hi there" and input of only whitespace is rejected as empty.
			String suggest = addSuggest.getText().toString().trim();
			suggest=replaceBlank(suggest).trim();
			if(!TextUtils.isEmpty(suggest)&&!suggest.equals(" ")){
				feekBack.setAccessToken(MyApplication.getInstance().access_token);
				feekBack.setContent(suggest);
				new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, JsonResult result) {
						// The screen closes only when action is non-zero and success is "true";
						// other replies leave it open with the text kept.
						if (action != 0 && "true".equals(result.success)) {
							Toast.makeText(FeekBackActivity.this, "提交成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					}
				}, 363, FeekBackResult.class)
						.execute(feekBack);
			}else{
				Toast.makeText(this, "请留下您的宝贵意见！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	/**
	 * Every run of whitespace becomes a single space, since \s+ already covers tab, CR and LF;
	 * null gives "".
	 */
	public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s+|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll(" ");
        }
        return dest;
    }
	
	@Override
	public void showpre() {
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

}
