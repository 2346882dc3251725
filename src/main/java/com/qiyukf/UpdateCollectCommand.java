/*
 * CommandMapping registers this class for service 9, command "22". decode fills collectInfo from
 * the reader and returns null.
 */
package com.qiyukf;

/**
 * The reply to an update of a collected item: the item as it now is.
 */
@CommandMapping(service = 9, command = "22")
public class UpdateCollectCommand extends BaseCommand {
    private CollectInfo collectInfo;

    public CollectInfo getCollectInfo() {
        return collectInfo;
    }

    @Override
    public ByteReader decode(ByteReader in) {
        collectInfo = CollectInfo.read(in);
        return null;
    }
}
