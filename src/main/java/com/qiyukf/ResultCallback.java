package com.qiyukf;

/**
 * A handler of the pipeline: told of the node it is added in, and of a Throwable through onError.
 */
public interface ResultCallback {
    void handlerAdded(HandlerNode node);

    void onError(Throwable throwable);
}
