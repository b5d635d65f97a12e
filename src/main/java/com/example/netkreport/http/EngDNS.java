package com.example.netkreport.http;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * The system lookup with the IPv4 addresses moved to the front, in their original order.
 */
public class EngDNS implements Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = new ArrayList<>(Dns.SYSTEM.lookup(hostname));
        Collections.sort(addresses, (a, b) ->
                Boolean.compare(b instanceof Inet4Address, a instanceof Inet4Address));
        return addresses;
    }
}
