/*
 * The inbound side of a pipeline handler. setHolder gives it the HandlerNode it sits in.
 */
package com.qiyukf;

/**
 * An inbound handler: told when the channel starts and completes, of each message read, and of
 * errors.
 */
public interface Subscriber {
    void onStart();

    void onComplete();

    void onNext(Object data);

    void onError(Throwable cause);

    void setHolder(HandlerNode holder);
}
