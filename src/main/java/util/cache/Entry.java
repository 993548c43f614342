/*
 * Node of a doubly linked cache list. The key and value are fixed when the node is built, while
 * next and prev are public so the list can relink it. Equality and hash follow the Map.Entry
 * contract, so an Entry equals any Map.Entry that has an equal key and value.
 */
package util.cache;

import java.util.Map;
import java.util.Objects;

/**
 * A key and value linked to its neighbours in a {@link LinkedEntryList}.
 */
public final class Entry implements Map.Entry {
  public final Object key;
  public final Object value;
  public Entry next;
  public Entry prev;

  public Entry(Object key, Object value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public Object getKey() {
    return key;
  }

  @Override
  public Object getValue() {
    return value;
  }

  @Override
  public Object setValue(Object value) {
    // Values are fixed; a new value needs a new Entry.
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Map.Entry)) return false;
    Map.Entry other = (Map.Entry) o;
    return Objects.equals(key, other.getKey()) && Objects.equals(value, other.getValue());
  }

  @Override
  public int hashCode() {
    // XOR of the two hashes, as Map.Entry specifies; a null key or value hashes to 0.
    return Objects.hashCode(key) ^ Objects.hashCode(value);
  }

  @Override
  public String toString() {
    return key + "=" + value;
  }
}
