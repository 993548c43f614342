/*
 * Pins down EntryCache behaviour: put keeps the first value for a key and returns it, entries keep
 * insertion order, and an open iterator keeps working when entries are removed.
 */
package util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Iterator;
import org.junit.Test;

public class EntryCacheTest {

  private static EntryCache cache() {
    EntryCache cache = new EntryCache();
    cache.put("a", 1);
    cache.put("b", 2);
    cache.put("c", 3);
    return cache;
  }

  @Test
  public void keepsFirstValueInInsertionOrder() {
    EntryCache cache = cache();
    assertEquals(1, cache.put("a", 9));
    assertEquals("[a=1, b=2, c=3]", cache.toString());
  }

  @Test
  public void iteratorSurvivesRemovalOfCurrentEntry() {
    EntryCache cache = cache();
    Iterator it = cache.iterator();
    it.next();
    // Removing the entry the iterator just returned must not break it; iteration continues with
    // the next one.
    cache.removeEntry("a");
    assertEquals("b=2", it.next().toString());
    assertEquals("c=3", it.next().toString());
    assertFalse(it.hasNext());
  }

  @Test
  public void iteratorSkipsRemovedNextEntry() {
    EntryCache cache = cache();
    Iterator it = cache.iterator();
    it.next();
    cache.removeEntry("b");
    assertEquals("c=3", it.next().toString());
    assertFalse(it.hasNext());
  }
}
