/*
 * Holds three independent boolean marks for a block; each starts false, can only be switched on by
 * its mark method and never cleared, and is read through the matching is method.
 */
package com.qiyukf;

final class BlockFlags implements FlagHolder {
    private boolean primarySet = false;
    private boolean secondarySet = false;
    private boolean tertiarySet = false;

    BlockFlags() {
    }

    final boolean isSecondarySet() {
        return this.secondarySet;
    }

    final boolean isPrimarySet() {
        return this.primarySet;
    }

    final boolean isTertiarySet() {
        return this.tertiarySet;
    }

    final void markSecondary() {
        this.secondarySet = true;
    }

    final void markPrimary() {
        this.primarySet = true;
    }

    final void markTertiary() {
        this.tertiarySet = true;
    }
}
