// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no package registry serves; written from the app's calls. See the class comment.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for WeChat and its payment service, which can't be had here (a billing service).
 * It says WeChat is installed with the payment API level 0x22000001. A request sent with sendReq
 * is kept as the last request, and WeChat answers it as it answers an app: it starts the app's
 * &lt;package&gt;.wxapi.WXPayEntryActivity with the answer in the intent, and handleIntent there
 * hands the answer to the handler. The answer is unpaid: errCode ERR_USER_CANCEL (-2). Only a
 * test may change the next answer, with setNextAnswerForTest. When it answers a payment as done,
 * it first tells the merchant's server, as WeChat Pay does: a POST of {"prepay_id": ...} to
 * /pay/notify of the app's backend (the address that the setting gcsupplier.server names; without
 * the setting no notice is sent).
 */
public class WXAPIImplementation implements IWXAPI {

    /** The payment API level of the stand-in's WeChat: the lowest one that can pay. */
    public static final int SUPPORTED_API = 0x22000001;

    private static final String EXTRA_COMMAND_TYPE = "wxapi_command_type";
    private static final String EXTRA_ERROR_CODE = "wxapi_baseresp_errcode";
    private static final String EXTRA_PREPAY_ID = "wxapi_payresp_prepayid";

    private static BaseReq lastRequest;
    private static int nextAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;

    private final Context context;
    private String registeredAppId;

    WXAPIImplementation(Context context, String appId) {
        this.context = context;
        this.registeredAppId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return SUPPORTED_API;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        int answer;
        synchronized (WXAPIImplementation.class) {
            lastRequest = req;
            answer = nextAnswer;
            nextAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
        }
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.putExtra(EXTRA_COMMAND_TYPE, req.getType());
        intent.putExtra(EXTRA_ERROR_CODE, answer);
        if (req instanceof PayReq) {
            intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
            if (answer == BaseResp.ErrCode.ERR_OK) {
                notifyMerchant(((PayReq) req).prepayId);
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Reports the prepay order paid to the merchant's server, on a thread of its own; waits for it. */
    private static void notifyMerchant(final String prepayId) {
        final String server = System.getProperty("gcsupplier.server");
        if (server == null || server.isEmpty()) {
            return;
        }
        Thread notice = new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(server.replaceAll("/$", "") + "/pay/notify").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(("{\"prepay_id\":\"" + prepayId + "\"}").getBytes(StandardCharsets.UTF_8));
                    out.close();
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        notice.start();
        try {
            // sendReq waits here until the notice is answered, so the server hears of the payment
            // before the entry activity does. The SDK's sendReq makes no network call.
            notice.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_COMMAND_TYPE)) {
            return false;
        }
        // Only payment answers reach the handler here, and onReq is never called; the SDK also
        // passes on WeChat's requests and other responses.
        if (intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERROR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        handler.onResp(resp);
        return true;
    }

    /** The last request sent to WeChat, or null. */
    public static synchronized BaseReq getLastRequest() {
        return lastRequest;
    }

    /**
     * Test only: the answer (a BaseResp.ErrCode) WeChat gives to the next request, after which it
     * answers unpaid again. Nothing in the app calls this.
     */
    public static synchronized void setNextAnswerForTest(int errCode) {
        nextAnswer = errCode;
    }
}
