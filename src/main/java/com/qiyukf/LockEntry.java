/*
 * Holds one lock's key, owner and expiry time, measured on the monotonic elapsedRealtime clock so
 * that wall-clock changes don't shorten or lengthen a hold. tryLock and unlock both synchronize on
 * the entry, so ownership checks and updates never interleave.
 */
package com.qiyukf;

import android.os.SystemClock;

/** A named lock, held by one owner (client and service id) until unlocked or its time runs out. */
final class LockEntry<T> {
    private T key;
    private ServiceInfo owner;
    private String ownerId;
    private long expiresAt;

    /**
     * Returns this so a recycled entry can be rekeyed in one chain; the owner fields are left as
     * they are.
     */
    LockEntry<T> withKey(T key) {
        this.key = key;
        return this;
    }

    /** Free, expired or already the owner's: taken (again) for ttl ms. */
    synchronized boolean tryLock(ServiceInfo owner, String ownerId, int ttl) {
        long now = SystemClock.elapsedRealtime();
        // Refused only when the lock is held, not expired and held by someone else; e.g. with
        // expiresAt = 1500, another owner gets false at now = 1000 but takes the lock at 1600.
        if (this.owner != null && now < expiresAt && !isOwner(owner, ownerId)) {
            return false;
        }
        this.owner = owner;
        this.ownerId = ownerId;
        // A renewal by the same owner restarts the ttl from now instead of adding to the old
        // expiry.
        this.expiresAt = now + ttl;
        return true;
    }

    /** Only the owner frees it; a freed entry may be recycled. */
    synchronized boolean unlock(ServiceInfo owner, String ownerId) {
        if (this.owner == null || !isOwner(owner, ownerId)) {
            return false;
        }
        // expiresAt is left as it is; a null owner alone marks the entry free.
        this.owner = null;
        this.ownerId = null;
        return true;
    }

    private boolean isOwner(ServiceInfo owner, String ownerId) {
        return ObjectUtils.equals(this.owner, owner) && ObjectUtils.equals(this.ownerId, ownerId);
    }
}
