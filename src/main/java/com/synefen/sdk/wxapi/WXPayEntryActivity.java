package com.synefen.sdk.wxapi;

/**
 * WeChat answers a payment here; WXEntryActivity handles both kinds of answer.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
