package com.qiyukf;

/** HTTP-DNS statistics, made by DnsStatsFactory. */
final class DnsStats {
}
