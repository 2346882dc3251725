/*
 * Specializes EmitterBase to Parcelable payloads with EmitHandler and only passes the source up.
 */
package com.qiyukf;

import android.os.Parcelable;

import androidx.annotation.NonNull;

public final class ParcelableWrapper<Emit extends Parcelable> extends EmitterBase<Emit, EmitHandler<Emit>> {

    public ParcelableWrapper(@NonNull EmitSource<Emit> source) {
        super(source);
    }
}
