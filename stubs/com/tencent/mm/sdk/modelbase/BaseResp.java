// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no package registry serves; written from the app's calls. See the class comment.
package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response base: WeChat's answer to a request, with its error code
 * (ErrCode.ERR_OK when done, ERR_USER_CANCEL when the user backed out, ERR_COMM when it failed).
 */
public abstract class BaseResp {

    /**
     * The SDK also defines ERR_SENT_FAILED, ERR_AUTH_DENIED and ERR_UNSUPPORT; this stub has only
     * these three.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public String errStr;

    public abstract int getType();
}
