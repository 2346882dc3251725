/*
 * Covers small value helpers: OptionGroup's parsing of its JSON item list, StringPair's
 * concatenation, ByteArrayKey's equality and copying of its bytes, and ByteArrayUtils.concatBytes.
 */
package com.qiyukf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

    @Test
    public void optionGroupParsesObjectItemsAndKeepsThemOnEmptyJson() {
        OptionGroup group = new OptionGroup();
        // The bare number 7 is not an object and is skipped, so only one item comes back; the
        // entryid key fills the created-at value.
        group.itemsJson = "[{\"id\":3,\"label\":\"Wi-Fi\",\"type\":2,\"entryid\":44},7]";
        List<NetworkInfo> items = group.parseItems();
        assertEquals(1, items.size());
        NetworkInfo info = items.get(0);
        assertEquals(3, info.getId());
        assertEquals("Wi-Fi", info.getName());
        assertEquals(2, info.getType());
        assertEquals(44, info.getCreatedAt());
        group.itemsJson = "";
        // Empty JSON does not replace the last parse: the very same list instance is returned.
        assertSame(items, group.parseItems());
    }

    @Test
    public void stringPairConcatenatesFirstThenSecondSkippingNulls() {
        assertArrayEquals(new String[]{"a", "b", "c"},
                new StringPair(new String[]{"a"}, new String[]{"b", "c"}).concat());
        assertArrayEquals(new String[]{"b"}, new StringPair(null, new String[]{"b"}).concat());
        assertArrayEquals(new String[0], new StringPair(null, null).concat());
    }

    @Test
    public void byteArrayKeysMatchByContentAndVersionOnCopies() {
        byte[] data = {1, 2};
        ByteArrayKey key = new ByteArrayKey(data, 1);
        // Changing the caller's array after construction leaves the key equal to a fresh key over
        // the original bytes, so the constructor keeps its own copy.
        data[0] = 9;
        ByteArrayKey same = new ByteArrayKey(new byte[]{1, 2}, 1);
        assertEquals(same, key);
        assertEquals(same.hashCode(), key.hashCode());
        // The exact hash is pinned, so any change to the hashing formula fails here.
        assertEquals(197633, key.hashCode());
        // A different version alone, or a different byte alone, is enough to make two keys
        // unequal.
        assertNotEquals(new ByteArrayKey(new byte[]{1, 2}, 2), key);
        assertNotEquals(new ByteArrayKey(new byte[]{1, 3}, 1), key);
        // Writing into what getData returns also leaves the key unchanged.
        key.getData()[0] = 9;
        assertEquals(same, key);
        assertArrayEquals(new byte[]{1, 2, 3, 4},
                ByteArrayUtils.concatBytes(new byte[]{1}, new byte[]{2, 3}, new byte[]{4}));
    }
}
