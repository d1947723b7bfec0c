package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Alibaba HttpDNS's service, resolving with the machine's own resolver. Pre-resolved
 * hosts are answered at once; any other host is resolved in the background and answered from
 * then on. A host that is degraded or does not resolve is answered with null.
 */
public class HttpDnsService {
    private final Map<String, String[]> resolved = new ConcurrentHashMap<>();
    private DegradationFilter degradationFilter;
    private boolean expiredIPEnabled;
    private boolean preResolveAfterNetworkChanged;

    public void setPreResolveHosts(ArrayList<String> hosts) {
        for (String host : hosts) {
            resolve(host);
        }
    }

    public void setExpiredIPEnabled(boolean enabled) {
        expiredIPEnabled = enabled;
    }

    public void setPreResolveAfterNetworkChanged(boolean enabled) {
        preResolveAfterNetworkChanged = enabled;
    }

    public void setDegradationFilter(DegradationFilter filter) {
        degradationFilter = filter;
    }

    public String getIpByHostAsync(String host) {
        String[] ips = getIpsByHostAsync(host);
        return ips == null ? null : ips[0];
    }

    public String[] getIpsByHostAsync(final String host) {
        if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
            return null;
        }
        String[] ips = resolved.get(host);
        if (ips == null) {
            new Thread() {
                @Override
                public void run() {
                    resolve(host);
                }
            }.start();
        }
        return ips;
    }

    private void resolve(String host) {
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            String[] ips = new String[addresses.length];
            for (int i = 0; i < addresses.length; i++) {
                ips[i] = addresses[i].getHostAddress();
            }
            resolved.put(host, ips);
        } catch (UnknownHostException e) {
            resolved.remove(host);
        }
    }
}
