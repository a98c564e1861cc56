/*
 * Shows an invoice web page in a WebView. The page's title and address come from the launching
 * intent, and the app's access token is added as an "accessToken" header. The page's script calls
 * back through an object named local_obj. That object can open new copies of this activity on the
 * invoice list or on one invoice's detail page, or it can start location selection for a result.
 * When that result returns under LOCATION_CODE, the chosen area code, city and company address are
 * passed into the page's setInvoiceAddress function.
 */
package com.zalbevik.gcsupplier.activitys.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.base.BasicWebView;
import com.zalbevik.gcsupplier.base.WebViewActity;
import com.zalbevik.gcsupplier.beans.HandleConstant;

import java.util.HashMap;

public class InvoiceActivity extends WebViewActity{
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_query_detail);
        bindView();
        bindData();
        bindEvent();
    }

    @Override
    public void bindView() {
        super.bindView();
        query_web_view = (BasicWebView) findViewById(R.id.query_detail_view);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_webview);
        context = this;
        extraHeaders = new HashMap<>();
        extraHeaders.put("accessToken", MyApplication.getInstance().access_token);

        // The launching intent must carry extras holding both "title" and "url"; each screen this
        // activity opens from itself supplies both.
        Intent myIntent = getIntent();
        Bundle getBundle = myIntent.getExtras();
        title = getBundle.getString("title");
        url = getBundle.getString("url");
        this.setWebProperty();
        // local_obj is the name the page's script uses to call the methods of
        // InJavaScriptLocalObj.
        query_web_view.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
    }

    @Override
    public void bindData() {
        super.bindData();
        tv_base_content.setText(title);
        iv_close_goback.setVisibility(View.VISIBLE);
        // Only a title of exactly 申请发票 shows the right-hand text, whose click opens the
        // application records.
        if("申请发票".equals(title)){
            right_text_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        right_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToApplyInvoiceRecord();
            }
        });
    }

    /**
     * Opens another copy of this activity on the fixed invoice list page, reachable both from the
     * right-hand text and from the page's script.
     */
    private void goToApplyInvoiceRecord(){
        Intent intent = new Intent(InvoiceActivity.this,InvoiceActivity.class);
        Bundle budle = new Bundle();
        budle.putString("url","https://www.supplier.example/html5/app/invoice/list");
        budle.putString("title", "申请记录");
        intent.putExtras(budle);
        InvoiceActivity.this.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only LOCATION_CODE leads to an action in the switch; any other code falls to default and
        // does nothing.
        if (requestCode == HandleConstant.LOCATION_CODE || data != null || !TextUtils.isEmpty(HandleConstant.getCity())) {
            switch (requestCode) {
                case HandleConstant.LOCATION_CODE: {
                    // The values are read from HandleConstant's static getters rather than from
                    // the result intent, so data itself is never read.
                    String areaCode = HandleConstant.getCode();
                    String cityCode = HandleConstant.getCity();
                    String companyaddress = HandleConstant.getCompanyaddress();
                    // Both arguments are escaped before going inside the single quotes; the second
                    // joins city and company address with one space.
                    query_web_view.loadUrl("javascript:setInvoiceAddress('" + escapeJs(areaCode) + "','" + escapeJs(cityCode +" "+ companyaddress) + "');");
                }
                break;
                default:
                    break;
            }
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            // Inside the quotes this reaches the page as the four-letter string null, not a
            // JavaScript null.
            return "null";
        }
        // Backslashes are doubled first so the ones added later for quotes and line breaks aren't
        // doubled again; O'Brien becomes O\'Brien.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    // Methods called from the page's JavaScript as "local_obj"
    class InJavaScriptLocalObj {
        @JavascriptInterface
        public void gotoInvoiceList(){
            goToApplyInvoiceRecord();
        }

        @JavascriptInterface
        public void gotoInvoiceDetail(String id){
            // Opens a new copy of this activity on the detail page for the id the script passes.
            Intent intent = new Intent(InvoiceActivity.this,InvoiceActivity.class);
            Bundle budle = new Bundle();
            budle.putString("url","https://www.supplier.example/html5/app/invoice/detail?id="+id);
            budle.putString("title", "发票详情");
            intent.putExtras(budle);
            InvoiceActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void selectInvoiceAddress(){
            Bundle bundle = new Bundle();
            bundle.putString("reqWhere", "exclusive_query_address");
            // The selection returns to onActivityResult under LOCATION_CODE, which hands the
            // address to the page.
            goToOtherForResult(HandleConstant.LOCATION_CODE, LocationSelectActivity.class, bundle);
        }
    }
}
