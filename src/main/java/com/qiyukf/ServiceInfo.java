/*
 * Identifies a client by name alone, with equals and hashCode both based on the name, so it works
 * as a map or set key.
 */
package com.qiyukf;

/**
 * A service-keeper client: its name is the namespace of its locks, and the same name means the same
 * client.
 */
public final class ServiceInfo {
    private final String name;

    public ServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceInfo && ObjectUtils.equals(name, ((ServiceInfo) o).name);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
