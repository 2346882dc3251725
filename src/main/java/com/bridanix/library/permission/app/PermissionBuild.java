/*
 * Holds the host of a runtime permission request; each constructor sets exactly one of activity or
 * fragment and leaves the other null.
 */
package com.bridanix.library.permission.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Runtime-permission builder for an activity or a fragment host. */
public class PermissionBuild {
    final FragmentActivity activity;
    final Fragment fragment;

    public PermissionBuild(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionBuild(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }
}
