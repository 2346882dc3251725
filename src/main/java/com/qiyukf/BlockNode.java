package com.qiyukf;

/**
 * Base Class for all block nodes.
 */
public abstract class BlockNode extends Node {

    @Override
    protected final void setParent(Node parent) {
        // A null parent also fails this check, so a block can only be attached under another
        // block.
        if (!(parent instanceof BlockNode)) {
            throw new IllegalArgumentException("Parent of block must also be block (can not be inline)");
        }
        super.setParent(parent);
    }

    @Override
    public final Node getParent() {
        // Since setParent only accepts BlockNode parents, the parent here is either null or a
        // block.
        return (BlockNode) super.getParent();
    }

    /**
     * Get parent as block for convenience.
     *
     * @return parent block node
     */
    public final BlockNode getParentBlock() {
        return (BlockNode) super.getParent();
    }
}
