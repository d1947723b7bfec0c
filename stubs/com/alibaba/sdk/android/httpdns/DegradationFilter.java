package com.alibaba.sdk.android.httpdns;

/**
 * Stand-in for Alibaba HttpDNS's degradation filter: true means the host is not to be resolved
 * through HttpDNS.
 */
public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostName);
}
