/*
 * Callbacks for a streamed operation: begin, data chunks with loaded and total bytes, messages,
 * errors and end.
 */
package com.qiyukf;

/**
 * 事件回调接口
 */
public interface EventSink {

    void onBegin(StreamEvent event);

    void onData(Object partialResponseData, long loadedBytes, long totalBytes);

    /**
     * @param msg 信息
     */
    void onMessage(String msg);

    void onError(StreamEvent error);

    void onEnd(StreamEvent finalData);
}
