/*
 * holder must be set through setHolder before any callback runs, since each method reads it
 * without a null check. For start, item and completion signals the handler of holder's next
 * inbound node is looked up on every call and cast to Subscriber; if that child throws, the error
 * goes to the same child's onError instead of propagating to the caller.
 */
package com.qiyukf;

/**
 * A callback which passes onStart, onComplete and onNext calls on to the next subscriber.
 */
public class DelegatingCallback implements Subscriber {

    protected PipelineNode holder;

    @Override
    public void onStart() {
        PipelineNode nextNode = holder.nextInbound();
        // With no next inbound node the signal is dropped silently.
        Subscriber child = nextNode == null ? null : (Subscriber) nextNode.handler();

        if (child != null) {
            try {
                child.onStart();
            } catch (Throwable t) {
                child.onError(t);
            }
        }
    }

    @Override
    public void onComplete() {
        PipelineNode nextNode = holder.nextInbound();
        Subscriber child = nextNode == null ? null : (Subscriber) nextNode.handler();

        if (child != null) {
            try {
                child.onComplete();
            } catch (Throwable t) {
                child.onError(t);
            }
        }
    }

    @Override
    public void onNext(Object data) {
        PipelineNode nextNode = holder.nextInbound();
        Subscriber child = nextNode == null ? null : (Subscriber) nextNode.handler();

        if (child != null) {
            try {
                child.onNext(data);
            } catch (Throwable t) {
                child.onError(t);
            }
        }
    }

    /**
     * Unlike the other callbacks, errors are forwarded through getNext() rather than nextInbound().
     */
    @Override
    public final void onError(Throwable cause) {
        // Both the node and its handler are checked, so a missing stage ends the error chain
        // without an exception.
        if (holder.getNext() != null && holder.getNext().handler() != null) {
            holder.getNext().handler().onError(cause);
        }
    }

    @Override
    public final void setHolder(HandlerNode holder) {
        this.holder = holder;
    }
}
