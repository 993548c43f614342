/*
 * Immutable value holding two RSS data characters and a finder pattern, compared field by field,
 * with null allowed in any of the three slots.
 */
package model;

import java.util.Objects;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class Triple {
    public final DataCharacter first;
    public final DataCharacter second;
    public final FinderPattern third;

    public Triple(DataCharacter first, DataCharacter second, FinderPattern third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Triple)) {
            return false;
        }
        Triple triple = (Triple) other;
        return Objects.equals(this.first, triple.first) &&
                Objects.equals(this.second, triple.second) &&
                Objects.equals(this.third, triple.third);
    }

    @Override
    public final int hashCode() {
        // XOR of the three hashes ignores order, so swapping first and second gives the same hash
        // while equals still tells the two apart; equal first and second cancel out, leaving only
        // the hash of third.
        return Objects.hashCode(this.first) ^
                Objects.hashCode(this.second) ^
                Objects.hashCode(this.third);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        sb.append(this.first);
        sb.append(" , ");
        sb.append(this.second);
        sb.append(" : ");
        // The pattern shows as its getValue() number, so a pattern of value 3 ends the text with "
        // : 3 ]"; a missing pattern prints null.
        Object thirdValue = this.third == null ? "null" : Integer.valueOf(this.third.getValue());
        sb.append(thirdValue);
        sb.append(" ]");
        return sb.toString();
    }
}
