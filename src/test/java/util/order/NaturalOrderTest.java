/*
 * Checks that reversing NaturalOrder sorts descending and that reversing ReverseOrder returns the
 * NaturalOrder singleton.
 */
package util.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class NaturalOrderTest {

  @Test
  public void ordersReverseIntoEachOther() {
    List<Integer> list = Arrays.asList(2, 3, 1);
    list.sort(NaturalOrder.INSTANCE.reversed());
    assertEquals(Arrays.asList(3, 2, 1), list);
    // assertSame demands the identical instance, not merely an equal one.
    assertSame(NaturalOrder.INSTANCE, ReverseOrder.INSTANCE.reversed());
  }
}
