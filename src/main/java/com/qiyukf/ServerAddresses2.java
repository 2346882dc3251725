/*
 * Fixed lists of server endpoints, one of IPv4 literals and one of IPv6 literals.
 */
package com.qiyukf;

/**
 * 服务器地址
 */
public interface ServerAddresses2 {

    String[] ipv4Addresses = new String[]{"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4"};
    String[] ipv6Addresses = new String[]{"2001:db8::3", "2001:db8::4", "2001:db8::1", "2001:db8::2"};
}
