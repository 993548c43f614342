/*
 * Singleton comparator ordering Comparable values ascending; it rejects null arguments, and
 * reversed hands back the ReverseOrder singleton, whose own reversed returns this one.
 */
package util.order;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class NaturalOrder implements Comparator
{
    public static final NaturalOrder INSTANCE = new NaturalOrder();

    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments that are not Comparable fail at these casts.
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        Intrinsics.checkNotNullParameter(comparable, "a");
        Intrinsics.checkNotNullParameter(comparable2, "b");
        return comparable.compareTo(comparable2);
    }

    @Override
    public final Comparator reversed() {
        return ReverseOrder.INSTANCE;
    }
}
