package util.cache;

import java.util.Iterator;

/**
 * Walks the entries from start to expectedEnd, head to tail (kind 0, the only order the list
 * asks for). Entries removed while it walks are skipped, including the next one.
 */
public final class EntryIterator implements Iterator, RemovalListener {
  private Entry expectedEnd;
  private Entry next;

  public EntryIterator(Entry start, Entry expectedEnd, int kind) {
    this.next = start;
    this.expectedEnd = expectedEnd;
  }

  @Override
  public boolean hasNext() {
    return next != null;
  }

  @Override
  public Object next() {
    Entry result = next;
    next = nextNode();
    return result;
  }

  @Override
  public void onRemoved(Entry entry) {
    if (expectedEnd == entry && entry == next) {
      next = null;
      expectedEnd = null;
    }
    if (expectedEnd == entry) {
      expectedEnd = entry.prev;
    }
    if (next == entry) {
      next = nextNode();
    }
  }

  private Entry nextNode() {
    if (next == expectedEnd || expectedEnd == null) {
      return null;
    }
    return next.next;
  }
}
