/*
 * A MessageReceiver for the IpcMessages addressed to its service id.
 */
package com.qiyukf;

/** Takes the IpcMessages sent to its service id. */
public interface IpcReceiver extends MessageReceiver {
    void onReceive(IpcMessage message);
}
