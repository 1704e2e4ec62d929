package com.tencent.mm.sdk.modelbase;

/**
 * 微信 SDK BaseReq 的替身：微信发给应用的请求，这里用不到它的字段。
 */
public class BaseReq {
}
