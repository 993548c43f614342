package util.cache;

import java.util.HashMap;

/**
 * A {@link LinkedEntryList} that also keeps a hash index from keys to their entries.
 */
public final class EntryCache extends LinkedEntryList {

  /**
   * The map of cached key and {@link Entry} entries.
   */
  public final HashMap index = new HashMap();

  @Override
  public final Entry findEntry(Object key) {
    return (Entry) index.get(key);
  }

  @Override
  public final Object removeEntry(Object key) {
    Object oldVal = super.removeEntry(key);
    index.remove(key);
    return oldVal;
  }

  /**
   * Appends a new entry at the tail unless the key is already present,
   * in which case the existing value is returned and nothing changes.
   */
  public final Object put(Object key, Object value) {
    Entry entry = findEntry(key);
    if (entry != null) {
      return entry.value;
    }

    entry = new Entry(key, value);
    size++;
    Entry last = tail;
    if (last == null) {
      head = entry;
      tail = entry;
    } else {
      last.next = entry;
      entry.prev = last;
      tail = entry;
    }
    index.put(key, entry);
    return null;
  }
}
