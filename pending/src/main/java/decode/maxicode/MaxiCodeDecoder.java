package decode.maxicode;

import c2.e_2;

import java.util.Map;

import o3.h_2;
import o3.j_2;
import o3.l_2;
import o3.m_2;
import o3.n_2;

import u3.b_2;

import y3.c_2;

/**
 * This implementation can decode the MaxiCode format.
 */
public final class MaxiCodeDecoder implements j_2 {

  private static final int MATRIX_WIDTH = 30;
  private static final int MATRIX_HEIGHT = 33;

  public static final n_2[] EMPTY_POINTS = new n_2[0];

  public final c_2 decoder = new c_2(1);

  /**
   * Locates and decodes a MaxiCode in an image.
   */
  @Override
  public l_2 a(e_2 image) {
    return b(image, null);
  }

  /**
   * hints are passed straight to the decoder; nothing here reads them.
   */
  @Override
  public l_2 b(e_2 image, Map hints) {
    try {

      // Note that MaxiCode reader effectively always assumes PURE_BARCODE mode
      // and can't detect it in an image
      b_2 bits = image.r();

      // Find the bounding box
      int left = bits.c;
      // top starts past the last row and right and bottom at -1, so any set pixel moves them; with
      // no set pixel they stay crossed.
      int height = bits.d;
      int right = -1;
      int top = height;
      int bottom = -1;

      for (int y = 0; y < height; y++) {
        for (int x32 = 0; x32 < bits.e; x32++) {
          int theBits = bits.f[y * bits.e + x32];
          if (theBits != 0) {
            if (y < top) {
              top = y;
            }
            if (y > bottom) {
              bottom = y;
            }
            // Each int word covers 32 columns and x32 << 5 is its first column; word 3 starts at
            // column 96. The low bit is searched first as the leftmost column.
            if (x32 << 5 < left) {
              int bit = 0;
              // Ends because theBits is non-zero; bit becomes the index of the lowest set bit.
              while ((theBits << 31 - bit) == 0) {
                bit++;
              }
              if ((x32 << 5) + bit < left) {
                left = (x32 << 5) + bit;
              }
            }
            if ((x32 << 5) + 31 > right) {
              int bit = 31;
              // Counts down to the highest set bit, which gives the rightmost column in this word.
              while (theBits >>> bit == 0) {
                bit--;
              }
              if ((x32 << 5) + bit > right) {
                right = (x32 << 5) + bit;
              }
            }
          }
        }
      }

      // The rectangle is left, top, width, height; a box with right 40 and left 10 is 31 wide.
      int[] enclosingRectangle = right < left || bottom < top ? null : new int[]{left, top, right - left + 1, bottom - top + 1};
      if (enclosingRectangle == null) {
        // An image with no set pixel fails here, before any sampling.
        throw h_2.e;
      }

      int left1 = enclosingRectangle[0];
      int top1 = enclosingRectangle[1];
      int width1 = enclosingRectangle[2];
      int height1 = enclosingRectangle[3];

      // Now just read off the bits
      b_2 bits1 = new b_2(MATRIX_WIDTH, MATRIX_HEIGHT);
      for (int y = 0; y < MATRIX_HEIGHT; y++) {
        // Samples the middle of each of the 33 rows; with height1 66, row 0 reads top1 + 1.
        int iy = top1 + (y * height1 + height1 / 2) / MATRIX_HEIGHT;
        for (int x = 0; x < MATRIX_WIDTH; x++) {
          // Odd rows are offset by half a cell; with width1 60, column 0 reads left1 + 1 on even
          // rows and left1 + 2 on odd rows.
          int ix = left1 + (x * width1 + width1 / 2 + (y & 0x01) * width1 / 2) / MATRIX_WIDTH;
          if (bits.c(ix, iy)) {
            bits1.g(x, y);
          }
        }
      }

      u3.e_2 decoderResult = decoder.e(bits1, hints);
      l_2 result = new l_2((String) decoderResult.e,
          (byte[]) decoderResult.d, EMPTY_POINTS, o3.a_2.MAXICODE);
      String ecLevel = (String) decoderResult.f;
      if (ecLevel != null) {
        result.b(m_2.ERROR_CORRECTION_LEVEL, ecLevel);
      }
      return result;
    } catch (Throwable thrown) {
      // Every failure, checked or not, leaves this method unwrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void c() {
    // do nothing
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
