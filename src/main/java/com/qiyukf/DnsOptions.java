/*
 * Holds HTTP DNS settings that are filled in through the nested Builder and read back through
 * getters. The Builder starts with defaults, and build passes its own lists and regex set to the
 * private constructor without copying them. The constructor fixes the HTTP timeout at 12000
 * whatever the Builder holds. It also wraps each blacklist regex string in a MemoizingSupplier
 * around a PatternCompiler.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

/**
 * DNS 配置类
 */
public final class DnsOptions {

    private long userDefinedTtl;
    private ArrayList<String> domainBlackList;
    private ArrayList<String> domainHotList;

    private int httpTimeout;
    private int requestWaitTime;
    private int requestRetryCount;

    private HashSet<String> blackListRegexValueSet;
    private HashSet<MemoizingSupplier<Pattern>> blackListPatternSet;
    private boolean refreshExpiringCache;
    private String productKey;

    private DnsOptions(Builder builder) {
        this.userDefinedTtl = builder.userDefinedTtl;
        this.domainBlackList = builder.domainBlackList;
        this.domainHotList = builder.domainHotList;
        this.httpTimeout = 12000;
        this.requestWaitTime = builder.requestWaitTime;
        this.requestRetryCount = builder.requestRetryCount;
        this.blackListRegexValueSet = builder.blackListRegexValueSet;
        // Runs after blackListRegexValueSet is assigned because it reads that field. When the set
        // is null or empty, blackListPatternSet is left null.
        buildPatternSet();
        this.refreshExpiringCache = builder.refreshExpiringCache;
        this.productKey = builder.productKey;
    }

    /**
     * 获取用户设置的域名黑名单
     *
     * @return 域名黑名单，如果没有设置则返回null
     */
    public ArrayList<String> getDomainBlackList() {
        // Returns a copy, so callers can't change the stored blacklist through it, unlike
        // getDomainHotList, which returns the stored list itself.
        return this.domainBlackList == null ? null : new ArrayList<>(this.domainBlackList);
    }

    /**
     * 获取用户预置的域名热点
     *
     * @return 域名热点，如果没有设置则返回null
     */
    public ArrayList<String> getDomainHotList() {
        return this.domainHotList;
    }

    /**
     * 获取HTTP超时时间
     */
    public int getHttpTimeout() {
        return this.httpTimeout;
    }

    /**
     * 获取用户设置的产品代码
     *
     * @return 产品代码
     */
    public String getProductKey() {
        return this.productKey;
    }

    /**
     * 获取用户预置的ttl
     */
    public long getUserDefinedTtl() {
        return userDefinedTtl;
    }

    /**
     * 是否刷新过期域名
     */
    public boolean isRefreshExpiringCache() {
        return refreshExpiringCache;
    }

    @Override
    public String toString() {
        // Only the fields this class holds are printed from state; every other entry is a literal
        // false or null.
        return "DnsOptions{" +
                "isUseLazyLoad=" + false +
                ", isRefreshHotDomainCache=" + false +
                ", isOpenScope=" + false +
                ", userDefinedTTL=" + userDefinedTtl +
                ", domainBlackList=" + domainBlackList +
                ", domainHotList=" + domainHotList +
                ", httpTimeOut=" + httpTimeout +
                ", sp=" + null +
                ", httpRequest=" + null +
                ", requestWaitTime=" + requestWaitTime +
                ", requestRetryCount=" + requestRetryCount +
                ", isOpenMutiRequest=" + false +
                ", openScore=" + false +
                ", customSort=" + null +
                ", isMergeLocalDNS=" + false +
                ", mergeLocalRegexValue='" + null + '\'' +
                ", isOpenIpv6Request=" + false +
                ", isFilterBlackListWithRegular=" + false +
                ", blackListRegexValueSet=" + blackListRegexValueSet +
                ", blackListPatternSet=" + blackListPatternSet +
                ", isRefreshExpiringCache=" + refreshExpiringCache +
                ", isUseHttp=" + false +
                ", productKey='" + productKey + '\'' +
                ", customHttpDnsHost='" + null + '\'' +
                '}';
    }

    private void buildPatternSet() {
        final HashSet<MemoizingSupplier<Pattern>> suppliers = new HashSet<>();
        //如果黑名单正则集合为空的话，直接返回
        if (this.blackListRegexValueSet == null) {
            return;
        }
        // Iterates a copy of the set and gives each regex its own supplier. An invalid regex is
        // not rejected here, because PatternCompiler only returns null for it once it is called.
        HashSet<String> orderedSet = new HashSet<>(this.blackListRegexValueSet);
        if (orderedSet.isEmpty()) {
            return;
        }

        for (String value : orderedSet) {
            suppliers.add(new MemoizingSupplier<>(new PatternCompiler(value)));
        }
        this.blackListPatternSet = new HashSet<>(suppliers);
    }

    // ---------------------------------------------------------------------------------------------
    // 构造者
    public static final class Builder {

        private long userDefinedTtl;
        private ArrayList<String> domainBlackList;
        private ArrayList<String> domainHotList;
        private HashSet<String> blackListRegexValueSet;

        private String productKey;

        private int requestWaitTime;
        private int requestRetryCount;
        private boolean refreshExpiringCache;

        public Builder() {
            // Defaults are ttl -2, an empty blacklist, hot list and regex set, a wait of 3000 with
            // 5 retries, and expiring-cache refresh on. productKey stays null unless
            // setDefaultProductKey is called.
            userDefinedTtl = -2;
            domainBlackList = new ArrayList<>(8);
            domainHotList = new ArrayList<>(8);

            requestWaitTime = 3000;
            requestRetryCount = 5;
            blackListRegexValueSet = new HashSet<>(8);

            refreshExpiringCache = true;
        }

        /**
         * 设置默认的TTL
         */
        public void setDefaultTtl() {
            this.userDefinedTtl = 86400000;
        }

        /**
         * 设置默认的productKey
         */
        public void setDefaultProductKey() {
            this.productKey = "YOUR_PRODUCT_KEY";
        }


        /**
         * 构造DnsOptions
         *
         * @return
         */
        public DnsOptions build() {
            // Each call makes a new DnsOptions, but all of them share this Builder's lists and
            // regex set, so later changes to those collections show in every built instance.
            return new DnsOptions(this);
        }
    }
}
