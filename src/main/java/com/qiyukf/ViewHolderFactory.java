/*
 * create builds a new holder on every call through the class's no-argument constructor, found by
 * reflection.
 */
package com.qiyukf;

import com.qiyukf.uikit.common.adapter.BaseViewHolder;

/** Makes the row holders of a list, one per row view, from the holder's class. */
public final class ViewHolderFactory {

    private final Class<? extends BaseViewHolder> holderClass;

    public ViewHolderFactory(Class<? extends BaseViewHolder> holderClass) {
        this.holderClass = holderClass;
    }

    public BaseViewHolder create() {
        try {
            // A holder class without an accessible no-argument constructor, or whose constructor
            // throws, fails here with IllegalStateException.
            return holderClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
