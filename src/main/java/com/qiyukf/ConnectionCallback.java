/*
 * Four no-argument callbacks, one for each stage a scope goes through.
 */
package com.qiyukf;

/** A scope's life on the IPC service: started when attached, then paused, stopped and destroyed. */
public interface ConnectionCallback {
    void onStart();

    void onPause();

    void onStop();

    void onDestroy();
}
