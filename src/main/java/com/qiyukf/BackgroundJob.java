/*
 * A thread named Unicorn-DNS that runs the given job once started.
 */
package com.qiyukf;

/** A job on a thread of its own. */
final class BackgroundJob extends Thread {

    BackgroundJob(Runnable job) {
        super(job, "Unicorn-DNS");
    }
}
