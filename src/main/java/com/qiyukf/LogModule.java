/*
 * Subclasses name their module once, and log() then writes at info level under that name.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;

/** A part of the SDK that logs under its own module name. */
public abstract class LogModule {

    abstract String getModuleName();

    final void log(String msg) {
        AbsUnicornLog.i(getModuleName(), msg);
    }
}
