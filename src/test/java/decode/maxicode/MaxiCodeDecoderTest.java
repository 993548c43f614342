/*
 * Decodes a MaxiCode symbol that the test builds itself. symbol pads a message to 144 codewords,
 * adds Reed-Solomon check codewords over MaxiCode's 64-element field, and paints each set bit as a
 * black 2x2 module using zxing's own bit-position table, so the image matches what zxing's parser
 * reads. A blank white image must raise NotFoundException.
 */
package decode.maxicode;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;

public class MaxiCodeDecoderTest {

  // Mode 4 symbol: 10 primary + 10 EC codewords, then 84 secondary + 40 EC, interleaved even/odd.
  // Each module is 2x2 pixels, odd rows shifted by 1 pixel, laid out per zxing's BitMatrixParser.
  private static BinaryBitmap symbol(int[] message) throws Exception {
    int[] cw = new int[144];
    Arrays.fill(cw, 33);
    System.arraycopy(message, 0, cw, 0, message.length);
    ReedSolomonEncoder rs = new ReedSolomonEncoder(GenericGF.MAXICODE_FIELD_64);
    int[] primary = Arrays.copyOf(cw, 20);
    // encode overwrites the last 10 of the 20 slots with check codewords computed from the first
    // 10.
    rs.encode(primary, 10);
    System.arraycopy(primary, 0, cw, 0, 20);
    for (int parity = 0; parity < 2; parity++) {
      int[] half = new int[62];
      // Secondary codewords alternate between two halves: parity 0 takes indices 20, 22, 24 and
      // on, and parity 1 takes 21, 23 and on. Each half is 42 data plus 20 check codewords, so 20
      // + 2 × 62 = 144.
      for (int i = 0; i < 42; i++) half[i] = cw[20 + 2 * i + parity];
      rs.encode(half, 20);
      for (int i = 0; i < 62; i++) cw[20 + 2 * i + parity] = half[i];
    }
    // BITNR is private, so reflection reads it; each entry gives the bit index for one module, and
    // negative entries are skipped.
    Field f = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser").getDeclaredField("BITNR");
    f.setAccessible(true);
    int[][] bitnr = (int[][]) f.get(null);
    // 69 = 4-pixel margin + 30 modules × 2 + 1-pixel odd-row shift + 4; 74 = 4 + 33 rows × 2 + 4.
    int w = 69, h = 74;
    int[] pixels = new int[w * h];
    Arrays.fill(pixels, 0xFFFFFFFF);
    for (int y = 0; y < 33; y++) {
      for (int x = 0; x < 30; x++) {
        int bit = bitnr[y][x];
        // bit / 6 picks the codeword, and 5 - bit % 6 picks the bit within it from the top, so bit
        // 7 is mask 16 of codeword 1.
        if (bit >= 0 && (cw[bit / 6] & 1 << (5 - bit % 6)) != 0) {
          int px = 4 + 2 * x + (y & 1), py = 4 + 2 * y;
          pixels[py * w + px] = pixels[py * w + px + 1] = pixels[(py + 1) * w + px] = pixels[(py + 1) * w + px + 1] = 0xFF000000;
        }
      }
    }
    return image(pixels);
  }

  private static BinaryBitmap image(int[] pixels) {
    return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(69, 74, pixels)));
  }

  @Test
  public void decodesPureSymbol() throws Exception {
    // mode 4, then "HALLO" in code set A
    assertEquals("HALLO", new MaxiCodeDecoder().decode(symbol(new int[] {4, 8, 1, 12, 12, 15})).getText());
  }

  @Test(expected = NotFoundException.class)
  public void emptyImageIsNotFound() throws Exception {
    int[] white = new int[69 * 74];
    Arrays.fill(white, 0xFFFFFFFF);
    new MaxiCodeDecoder().decode(image(white));
  }
}
