// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no package registry serves; written from the app's calls. See the class comment.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's handler of what WeChat sends back: a request from WeChat, or the
 * response to the app's own request.
 */
public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
