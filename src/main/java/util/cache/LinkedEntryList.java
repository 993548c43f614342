package util.cache;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * A double linked list with an ordered navigation.
 *
 * 每添加一个元素都是添加到尾部的（置为tail）。
 *
 */
public class LinkedEntryList implements Iterable {
  public final WeakHashMap iterators = new WeakHashMap();

  /**
   * 不是final。
   */
  public int size = 0;

  /**
   * The mutable head of this {@link LinkedEntryList}.
   */
  public Entry head;

  /**
   * The mutable tail of this {@link LinkedEntryList}.
   */
  public Entry tail;

  /**
   * Finds the {@link Entry} in this {@link LinkedEntryList} that is associated
   * to the provided key. Returns {@code null} if no {@link Entry} is found for
   * the provided key.
   *
   * @param key to find the {@link Entry} for.
   * @return the {@link Entry} found for the provided key or {@code null}.
   */
  public Entry findEntry(Object key) {
    Entry entry = head;
    while (entry != null && !entry.key.equals(key))
      entry = entry.next;

    return entry;
  }

  /**
   * This method removes the provided key and its associated {@link Entry} from
   * this {@link LinkedEntryList}.
   *
   * @param key to remove.
   * @return the value associated with the provided key, {@code null} if none.
   */
  public Object removeEntry(Object key) {
    Entry entry = findEntry(key);
    if (entry == null)
      return null;

    size--;
    /**
     * 所有的Iterator删除接口调用这个方法的时候，将被通知处理。
     * 这个必须放在next，和prev置为null钱面。否则iterator里面就不能调用。
     */
    if (!iterators.isEmpty()) {
      for (RemovalListener removalListener : (Set<RemovalListener>) iterators.keySet()) {
        removalListener.onRemoved(entry);
      }
    }

    final Entry next = entry.next;
    final Entry prev = entry.prev;
    if (prev != null) {
      prev.next = next;
    } else {
      // 此时要删除的entry是头部
      head = next;
    }

    if (next != null) {
      next.prev = prev;
    } else {
      // 此时要删除的entry是尾部
      tail = prev;
    }
    entry.next = null;
    entry.prev = null;

    return entry.value;
  }

  /**
   * <code>
   * (new LinkedEntryList()).equals(new LinkedEntryList());
   * </code> returns true (and does not go into infinite loop).
   */
  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof LinkedEntryList)) return false;
    final LinkedEntryList other = (LinkedEntryList) o;
    if (size != other.size) return false;
    Iterator it = this.iterator();
    Iterator otherIt = other.iterator();
    while (it.hasNext() && otherIt.hasNext()) {
      Map.Entry e = (Map.Entry) it.next();
      Object otherEntry = otherIt.next();
      if ((e == null && otherEntry != null) || (e != null && !e.equals(otherEntry))) {
        return false;
      }
    }
    return !it.hasNext() && !otherIt.hasNext();

  }

  @Override
  public final int hashCode() {

    int hashCode = 0;
    for (Iterator it = this.iterator(); it.hasNext(); ) {
      Map.Entry e = (Map.Entry) it.next();
      hashCode += e.hashCode();
    }
    return hashCode;
  }

  @Override
  public final Iterator iterator() {
    EntryIterator entryIterator = new EntryIterator(head, tail, 0);
    // registered so that the iterator is told about later removals
    iterators.put(entryIterator, Boolean.FALSE);
    return entryIterator;

  }


  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("[");
    for (Iterator it = this.iterator(); it.hasNext(); ) {
      Map.Entry e = (Map.Entry) it.next();
      sb.append(e.toString());
      if (it.hasNext()) sb.append(", ");
    }
    sb.append("]");
    return sb.toString();
  }
}
