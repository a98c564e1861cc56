/*
 * Starts a WeChat payment from the WxBean that MemberOrderPayActivity passes in. initData reads
 * the bean, and genPayReq copies its app, merchant and prepay ids into a PayReq. It adds a nonce
 * and a timestamp in seconds, then signs the fields with an MD5 digest that ends in the merchant
 * secret. sendPayReq hands the request to the WeChat API, shows a loading dialog and closes both
 * after two seconds. The payment outcome is reported elsewhere, through WXPayEntryActivity.
 */
package com.zalbevik.gcsupplier.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseBindActivity;
import com.zalbevik.gcsupplier.bean.WxBean;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.component.dialog.LoadingDialog;
import com.zalbevik.gcsupplier.utils.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

public class PayActivity extends BaseBindActivity {

    private static final String TAG = "MicroMsg.SDKSample.PayActivity";

    PayReq req;
    /**
     * Built in a field initializer with a null app id. The app id is registered in onCreate and
     * again before each send.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Collects the signing text across calls, and it is never cleared.
     */
    StringBuffer sbs;
    private WxBean wxBean;
    private LoadingDialog mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pay);
        super.onCreate(savedInstanceState);
        req = new PayReq();
        sbs = new StringBuffer();
        msgApi.registerApp(SystemConstant.appid);
        mProgressBar = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // The WxBean extra must be present; a missing one leaves wxBean null, and genPayReq then
        // fails on it.
        wxBean = (WxBean) this.getIntent().getSerializableExtra("WxBean");
        genPayReq(wxBean);
    }

    /**
     * Joins names[i]=values[i]& pairs in the order given, so the caller must pass the names
     * already sorted. Both arrays must be the same length, because the loop runs over values. The
     * string ends with key= and the merchant secret, and the uppercased MD5 digest of that text is
     * the sign.
     */
    private String genAppSign(String[] values, String[] names) {
        StringBuilder sb = new StringBuilder();
        //加入参与签名API
        for (int i = 0; i < values.length; i++) {
            sb.append(names[i]);
            sb.append('=');
            sb.append(values[i]);
            sb.append('&');
        }
        sb.append("key=");
        sb.append(SystemConstant.mchSecret);

        sbs.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    private String genNonceStr() {
        Random random = new Random();
        // The nonce is the MD5 digest of a random integer from 0 to 9999.
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000)).getBytes());
    }


    private long genTimeStamp() {
        // Seconds since the epoch: a clock of 1700000000123 ms gives 1700000000.
        return System.currentTimeMillis() / 1000;
    }


    private void genPayReq(WxBean wxbean) {
        req.appId = wxbean.getAppid();
        req.partnerId = wxbean.getMch_id();
        req.prepayId = wxbean.getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());
        // Field order here matches the sorted names: appid, noncestr, package, partnerid,
        // prepayid, timestamp.
        req.sign = genAppSign(new String[]{req.appId, req.nonceStr, req.packageValue, req.partnerId, req.prepayId,
                req.timeStamp}, new String[]{"appid", "noncestr", "package", "partnerid", "prepayid",
                "timestamp"});
        sendPayReq();
    }

    private void sendPayReq() {
        msgApi.registerApp(SystemConstant.appid);
        mProgressBar.show();
        msgApi.sendReq(req);
        // After 2000 ms the dialog is closed and the activity finishes, whether or not WeChat has
        // answered yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.close();
                }
                finish();
            }
        }, 2000);
    }
}
