/*
 * Maps service 9, command 21 to a reply holding a list of CollectInfo, which the getter returns as
 * is.
 */
package com.qiyukf;

import java.util.ArrayList;

/**
 * The reply to a query of collected items (CollectResponse): the items.
 */
@CommandMapping(service = 9, command = "21")
public final class SaveCollectCommand extends BaseCommand {
    private final ArrayList<CollectInfo> collectInfos = new ArrayList<>();

    public ArrayList<CollectInfo> getCollectInfos() {
        return collectInfos;
    }

    @Override
    public ByteReader decode(ByteReader in) {
        // The count comes first, then that many items in order; a count of 0 leaves the list
        // empty.
        int size = ListCodec.decode(in);
        for (int i = 0; i < size; i++) {
            collectInfos.add(CollectInfo.read(in));
        }
        return null;
    }
}
