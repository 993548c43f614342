/*
 * Checks that two Triples built from equal data characters and finder patterns are equal, hash
 * alike and print in the expected form.
 */
package model;

import static org.junit.Assert.assertEquals;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;
import org.junit.Test;

public class TripleTest {

  @Test
  public void equalsHashAndText() {
    Triple triple = new Triple(new DataCharacter(1, 2), new DataCharacter(3, 4), new FinderPattern(5, new int[] {0, 1}, 0, 1, 7));
    Triple same = new Triple(new DataCharacter(1, 2), new DataCharacter(3, 4), new FinderPattern(5, new int[] {0, 1}, 0, 1, 7));
    assertEquals(same, triple);
    assertEquals(same.hashCode(), triple.hashCode());
    // Each data character prints as its value with its checksum portion in brackets, and the
    // finder pattern prints by its value.
    assertEquals("[ 1(2) , 3(4) : 5 ]", triple.toString());
  }
}
