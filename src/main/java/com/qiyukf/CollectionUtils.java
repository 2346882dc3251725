/*
 * Small list helpers that treat null as empty. map calls the mapper once per item in order, so the
 * result has the input's size and order, with null items passed to the mapper too.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {

    public interface Mapper<A, B> {
        B map(A item);
    }

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Maps each item; a null list gives an empty one. */
    public static <A, B> ArrayList<B> map(List<A> list, Mapper<A, B> mapper) {
        ArrayList<B> result = new ArrayList<>();
        if (list != null) {
            for (A item : list) {
                result.add(mapper.map(item));
            }
        }
        return result;
    }
}
