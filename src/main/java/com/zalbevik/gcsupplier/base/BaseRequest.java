package com.zalbevik.gcsupplier.base;

/**
 * 基类请求参数
 */

public class BaseRequest {
}
