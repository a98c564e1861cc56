// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no package registry serves; written from the app's calls. See the class comment.
package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the WeChat SDK's constants: the command type of a WeChat Pay request/response.
 */
public interface ConstantsAPI {

    int COMMAND_PAY_BY_WX = 5;
}
