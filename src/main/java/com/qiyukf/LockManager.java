/*
 * Grants and releases named locks requested over IPC messages, grouping them by the service name
 * in the message's ServiceInfo. Each request carries the lock key as a StringParcel value and a
 * service unique id in the extras. tryLock creates an entry on demand, taken from a pool. release
 * removes the entry and returns it to the pool once the entry agrees to unlock. Both methods throw
 * IllegalArgumentException when any part is missing, then work under a monitor on the interned key
 * string, so calls on equal keys run one at a time even across services.
 */
package com.qiyukf;

import android.os.BaseBundle;
import android.os.Parcelable;

import java.util.concurrent.ConcurrentHashMap;

public final class LockManager implements LockService {
    /**
     * Outer map is keyed by service name; each inner map goes from lock key to its entry.
     */
    private final ConcurrentHashMap<String, ConcurrentHashMap<String, LockEntry<String>>> lockMap;
    /**
     * Reuses LockEntry objects so that they are not allocated per lock; new ones come from
     * LockFactory.
     */
    private final ObjectPool<LockEntry<String>> lockPool;

    public LockManager() {
        this.lockMap = new ConcurrentHashMap<>();
        this.lockPool = new ObjectPool<>(new LockFactory());
    }

    @Override
    public final boolean release(IpcMessage ipcMessage) {
        IpcParams ipcParams = ipcMessage.getParams();
        ServiceInfo serviceInfo = ipcParams.getServiceInfo();
        String skcId = serviceInfo.getName();
        if (skcId == null) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]release, skcName is null !"));
        }

        Parcelable pack = ipcMessage.getContent();
        if (!(pack instanceof StringParcel)) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]release, ipcPack content must instance of StringParcel !"));
        }

        BaseBundle paramExtra = ipcParams.getExtras();
        if (paramExtra == null) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]release, ipcPack paramExtra is null !"));
        }

        String serviceUniqueId = paramExtra.getString("LOCK__SERVICE_UNIQUE_ID");
        // A whitespace-only id counts as empty because of trim, while the content check below
        // rejects only zero length.
        boolean isEmpty = serviceUniqueId == null || serviceUniqueId.trim().length() <= 0;
        if (isEmpty) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]release, ipcPack paramExtra serviceUniqueId is null !"));
        }

        StringParcel param = (StringParcel) pack;

        String content = param.getValue();
        isEmpty = content == null || content.length() <= 0;
        if (isEmpty) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]release, ipcPack content is null !"));
        }

        // Interning yields one shared monitor per key value, so this block and the one in tryLock
        // exclude each other for equal keys.
        synchronized (("" + content).intern()) {
            ConcurrentHashMap<String, LockEntry<String>> stringLockEntryMap = this.lockMap.get(skcId);
            // An unknown service or key makes release return false rather than throw.
            if (stringLockEntryMap == null || stringLockEntryMap.isEmpty()) {
                return false;
            }

            LockEntry<String> stringLockEntry = stringLockEntryMap.get(content);
            if (stringLockEntry == null) {
                return false;
            }

            // The entry decides from the caller's ServiceInfo and unique id whether it may unlock;
            // if it refuses, the entry stays mapped and held.
            if (!stringLockEntry.unlock(serviceInfo, serviceUniqueId)) {
                return false;
            }
            // The entry is removed from the map before it is recycled, so a pooled entry is never
            // still reachable through the map.
            stringLockEntryMap.remove(content);
            this.lockPool.recycle(stringLockEntry);

        }
        return true;
    }

    @Override
    public final boolean tryLock(IpcMessage ipcMessage) {

        IpcParams ipcParams = ipcMessage.getParams();

        ServiceInfo serviceInfo = ipcParams.getServiceInfo();
        String skcId = serviceInfo.getName();
        if (skcId == null) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]tryLock, skcName is null !"));
        }
        Parcelable pack = ipcMessage.getContent();
        if (!(pack instanceof StringParcel)) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]tryLock, ipcPack content must instance of StringParcel !"));
        }
        StringParcel param = (StringParcel) pack;
        String content = param.getValue();
        boolean isEmpty = content == null || content.length() <= 0;
        if (isEmpty) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]tryLock, ipcPack content is null !"));
        }

        BaseBundle paramExtra = ipcParams.getExtras();
        if (paramExtra == null) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]tryLock, ipcPack paramExtra is null !"));
        }
        // The TTL falls back to 15000 when the extras lack LOCK__TTL.
        int ttl = paramExtra.getInt("LOCK__TTL", 15000);
        String serviceUniqueId = paramExtra.getString("LOCK__SERVICE_UNIQUE_ID");
        isEmpty = serviceUniqueId == null || serviceUniqueId.trim().length() <= 0;
        if (isEmpty) {
            throw new IllegalArgumentException(PathUtil.concat("[","","]tryLock, ipcPack paramExtra serviceUniqueId is null !"));
        }
        synchronized (("" + content).intern()) {
            // The first request for a service name creates its inner map through MapFactory.
            ConcurrentHashMap<String, LockEntry<String>> stringLockEntryMap = (ConcurrentHashMap<String, LockEntry<String>>) MapUtil.getOrPut(this.lockMap, skcId, new MapFactory());
            LockEntry<String> stringLockEntry = stringLockEntryMap.get(content);
            if (stringLockEntry == null) {
                // A pooled entry is re-keyed to this content before it is stored.
                stringLockEntry = this.lockPool.obtain().withKey(content);
                stringLockEntryMap.put(content, stringLockEntry);
            }

            // The entry stays in the map even when this returns false, so a failed attempt leaves
            // the current holder's lock in place.
            return stringLockEntry.tryLock(serviceInfo, serviceUniqueId, ttl);
        }
    }
}
