package com.alibaba.sdk.android.httpdns;

import android.content.Context;

/**
 * Stand-in for Alibaba HttpDNS's entry point. The HttpDNS server can't be had here; the service
 * resolves with the machine's own resolver.
 */
public class HttpDns {
    public static HttpDnsService getService(Context context, String accountId) {
        return new HttpDnsService();
    }
}
