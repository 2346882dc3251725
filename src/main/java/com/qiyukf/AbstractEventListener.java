/*
 * Base EventListener with empty close, update and notify callbacks; dispatch goes to
 * getDelegate(), and local or remote status comes from whether the subclass also implements
 * LocalEventListener or RemoteEventListener.
 */
package com.qiyukf;

public abstract class AbstractEventListener implements EventListener {
    @Override
    public void onClose() {
    }

    @Override
    public void dispatch(DispatchEvent event) {
        getDelegate().dispatch(event);
    }

    @Override
    public boolean isLocal() {
        return this instanceof LocalEventListener;
    }

    @Override
    public boolean acceptsEvent(BlockNode node) {
        // The node is ignored; acceptance is the same as isLocal().
        return this instanceof LocalEventListener;
    }

    @Override
    public boolean isRemote() {
        return this instanceof RemoteEventListener;
    }

    @Override
    public void onUpdate(UpdateEvent update) {
    }

    @Override
    public void onNotify(InlineParserState state) {
    }
}
