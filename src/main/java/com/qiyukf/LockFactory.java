package com.qiyukf;

final class LockFactory implements ObjectFactory {

    @Override
    public final Object call() {
        return new LockEntry<>();
    }
}
