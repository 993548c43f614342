/*
 * Singleton comparator ordering Comparable values descending by calling compareTo on the second
 * argument; null arguments are rejected, and reversed returns NaturalOrder.
 */
package util.order;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class ReverseOrder implements Comparator
{
    public static final ReverseOrder INSTANCE = new ReverseOrder();

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable comparable = (Comparable) obj;
        Comparable comparable2 = (Comparable) obj2;
        Intrinsics.checkNotNullParameter(comparable, "a");
        Intrinsics.checkNotNullParameter(comparable2, "b");
        // The operands are swapped, so compare(1, 2) returns 2.compareTo(1), which is 1 for
        // Integers.
        return comparable2.compareTo(comparable);
    }

    @Override
    public final Comparator reversed() {
        return NaturalOrder.INSTANCE;
    }
}
