package com.bridanix.library.base.external;

/** A module that BaseExternal hands the requests named for it to. */
public interface ExternalModule {
    /** The answer, or null for an action the module doesn't know. */
    Response obtain(Request request);
}
