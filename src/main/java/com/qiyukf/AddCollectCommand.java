package com.qiyukf;

/**
 * The reply to adding a collected item: the item as the server keeps it.
 */
@CommandMapping(service = 9, command = "20")
public final class AddCollectCommand extends UpdateCollectCommand {
}
