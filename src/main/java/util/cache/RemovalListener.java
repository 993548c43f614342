package util.cache;

/**
 * Told by a {@link LinkedEntryList} about an entry before it is unlinked.
 */
public interface RemovalListener {
  void onRemoved(Entry entry);
}
