/*
 * Holds an ordered list of server routes and a current index, and decides which route's level
 * callers should use. recordRequest watches request times, and when two land within one second it
 * moves to the next route without wrapping. getCurrentLevel returns the current route's level and,
 * once 20 seconds have passed since the last switch, may wrap back to the first route.
 * setupServers must fill the list before any real level is reported, and every method that changes
 * state is synchronized on the instance.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 域名路由器
 */
public final class ServerSwitcher {
    private static volatile ServerSwitcher instance = null;

    /**
     * 当前服务器索引
     */
    private int index = 0;
    /**
     * 最后切换服务器的时间
     */
    private long lastSwitchTime = -1;
    /**
     * 每秒请求时间
     */
    private final LinkedList requestTimestamps = new LinkedList();
    /**
     * 域名路由列表
     */
    private ArrayList servers = new ArrayList<>();


    private ServerSwitcher() {
    }

    /**
     * Double-checked lazy creation, relying on the volatile field.
     */
    public static ServerSwitcher getInstance() {
        if (instance == null) {
            synchronized (ServerSwitcher.class) {
                if (instance == null) {
                    instance = new ServerSwitcher();
                }
            }
        }

        return instance;
    }

    /**
     * Stops at the last route: with three routes and index 2, nothing changes.
     */
    private synchronized void advance() {
        if (!CollectionUtils.isEmpty(this.servers)) {
            int size = this.servers.size();
            if (this.index < size - 1) {
                ++this.index;
                ServerRoute server = (ServerRoute) this.servers.get(this.index);
                if (server != null) {
                    this.lastSwitchTime = System.currentTimeMillis();
                    server.activate();
                }

            }
        }
    }

    /**
     * Wraps to the first route only when the index is already at the last one; otherwise it
     * returns the current route without touching lastSwitchTime.
     */
    private synchronized ServerRoute nextServer() {
        if (CollectionUtils.isEmpty(this.servers)) {
            return null;
        } else {
            int size = this.servers.size();
            if (this.index >= size - 1) {
                this.index = 0;
                ServerRoute server = this.currentServer();
                if (server != null) {
                    this.lastSwitchTime = System.currentTimeMillis();
                    server.activate();
                }

                return server;
            } else {
                return this.currentServer();
            }
        }
    }

    /**
     * Clears the list and always ends it with the ConfigCreator route; for example, 2 yields the
     * PreferredRoute route, the SingletonProvider route and then that one, while 4, 5 or any
     * unlisted value adds nothing before it.
     */
    public final synchronized void setupServers(int servers) {
        if (this.servers != null) {
            this.servers.clear();
            switch (servers) {
                case 1:
                    this.servers.add(SingletonProvider.instance.get());
                    break;
                case 2:
                    this.servers.add(PreferredRoute.FACTORY.create());
                    this.servers.add(SingletonProvider.instance.get());
                    break;
                case 3:
                    this.servers.add(AlternateRoute.FACTORY.create());
                    this.servers.add(SingletonProvider.instance.get());
                    break;
                case 4:
                case 5:
                default:
                    break;
                case 6:
                    this.servers.add(SpecialRoute.FACTORY.create());
            }

            this.servers.add(ConfigCreator.FACTORY.create());
        }
    }

    public final synchronized void reset() {
        this.index = 0;
        this.lastSwitchTime = -1L;
        this.servers.clear();
        this.requestTimestamps.clear();
    }

    public final synchronized int getCurrentLevel() {
        ServerRoute server = this.currentServer();
        if (server == null) {
            return 5;
        } else {
            int level = server.getLevel();
            if (this.lastSwitchTime == -1L) {
                return level;
            } else {
                long now = System.currentTimeMillis();
                // Within 20 seconds of a switch the current level stands; for example, if the
                // switch was at 10000 ms and the call comes at 25000 ms, the level is kept.
                if (now - this.lastSwitchTime < 20000L) {
                    return level;
                } else {
                    server = this.nextServer();
                    if (server == null) {
                        return 5;
                    } else {
                        level = server.getLevel();
                        return level;
                    }
                }
            }
        }
    }

    /**
     * Keeps at most one earlier time: with 500 stored, 1200 is 700 ms later, so the route advances
     * and the list empties, while 1600 instead replaces 500.
     */
    public final synchronized void recordRequest(long elapsed) {
        if (this.requestTimestamps != null) {
            if (this.requestTimestamps.size() < 1) {
                this.requestTimestamps.add(elapsed);
            } else if (elapsed - ((Long) this.requestTimestamps.get(0)) < 1000L) {
                this.advance();
                this.requestTimestamps.clear();
            } else {
                this.requestTimestamps.remove(0);
                this.requestTimestamps.add(elapsed);
            }

        }
    }

    /**
     * Returns null instead of throwing when the index is out of range, as happens after reset
     * empties the list.
     */
    private synchronized ServerRoute currentServer() {
        try {
            return (ServerRoute) this.servers.get(this.index);
        } catch (Exception e) {
            return null;
        }
    }
}
