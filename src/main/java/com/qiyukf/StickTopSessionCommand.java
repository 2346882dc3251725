/*
 * decode reads one KeyValueMap from the reader and builds a StickTopSessionInfo from it. It
 * returns null rather than a reader. A subclass can read leading fields first and then call this
 * decode for the map.
 */
package com.qiyukf;

/**
 * A stick-top session: the reply to an add (12) or an update (14), or the push of one made
 * elsewhere (112, 114).
 */
@CommandMapping(service = 23, command = {"12", "14", "112", "114"})
public class StickTopSessionCommand extends BaseCommand {
    private StickTopSessionInfo stickTopSession;

    public StickTopSessionInfo getStickTopSession() {
        return stickTopSession;
    }

    @Override
    public ByteReader decode(ByteReader in) {
        KeyValueMap map = new KeyValueMap();
        map.readFrom(in);
        stickTopSession = new StickTopSessionInfo(map);
        return null;
    }
}
