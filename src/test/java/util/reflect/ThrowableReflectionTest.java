/*
 * Checks that ADD_SUPPRESSED holds the public Throwable.addSuppressed(Throwable) method.
 */
package util.reflect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ThrowableReflectionTest {

  @Test
  public void findsAddSuppressed() throws Exception {
    assertEquals(Throwable.class.getMethod("addSuppressed", Throwable.class), ThrowableReflection.ADD_SUPPRESSED);
  }
}
