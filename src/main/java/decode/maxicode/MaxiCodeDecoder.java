/*
 * Reads a MaxiCode symbol assumed to fill the image: it finds the bounding box of all black
 * pixels, samples a 30 by 33 grid from it with each odd row shifted half a cell, and hands the
 * grid to the ZXing MaxiCode Decoder. The decoded text and raw bytes come back as a Result with no
 * result points, plus the error correction level when the decoder reports one.
 */
package decode.maxicode;

import com.google.zxing.BinaryBitmap;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.maxicode.decoder.Decoder;

/**
 * This implementation can decode the MaxiCode format.
 */
public final class MaxiCodeDecoder implements Reader {

  private static final int MATRIX_WIDTH = 30;
  private static final int MATRIX_HEIGHT = 33;

  public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

  public final Decoder decoder = new Decoder();

  /**
   * Locates and decodes a MaxiCode in an image.
   */
  @Override
  public Result decode(BinaryBitmap image) {
    return decode(image, null);
  }

  @Override
  public Result decode(BinaryBitmap image, Map hints) {
    try {

      // Note that MaxiCode reader effectively always assumes PURE_BARCODE mode
      // and can't detect it in an image
      BitMatrix bits = image.getBlackMatrix();

      // Find the bounding box
      int left = bits.getWidth();
      // The box starts inverted, with left at the width, right at -1, top at the height and bottom
      // at -1, so the first black pixel replaces all four.
      int height = bits.getHeight();
      int right = -1;
      int top = height;
      int bottom = -1;

      for (int y = 0; y < height; y++) {
        // Rows are scanned as 32-bit words; an all-zero word holds no black pixel and is skipped
        // whole.
        for (int x32 = 0; x32 < bits.getRowSize(); x32++) {
          int theBits = bits.getRow(y, null).getBitArray()[x32];
          if (theBits != 0) {
            if (y < top) {
              top = y;
            }
            if (y > bottom) {
              bottom = y;
            }
            if (x32 << 5 < left) {
              int bit = 0;
              // Finds the lowest set bit: shifting left by 31 - bit keeps only bits 0 to bit, so
              // for a word with only bit 4 set the loop stops at 4, giving x32·32 + 4.
              while ((theBits << 31 - bit) == 0) {
                bit++;
              }
              if ((x32 << 5) + bit < left) {
                left = (x32 << 5) + bit;
              }
            }
            if ((x32 << 5) + 31 > right) {
              int bit = 31;
              // Finds the highest set bit the same way from the top; the word is nonzero, so both
              // loops end.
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

      // With no black pixel, right stays below left and this becomes a NotFoundException.
      int[] enclosingRectangle = right < left || bottom < top ? null : new int[]{left, top, right - left + 1, bottom - top + 1};
      if (enclosingRectangle == null) {
        throw NotFoundException.getNotFoundInstance();
      }

      int left1 = enclosingRectangle[0];
      int top1 = enclosingRectangle[1];
      int width1 = enclosingRectangle[2];
      int height1 = enclosingRectangle[3];

      // Now just read off the bits
      BitMatrix bits1 = new BitMatrix(MATRIX_WIDTH, MATRIX_HEIGHT);
      for (int y = 0; y < MATRIX_HEIGHT; y++) {
        int iy = top1 + (y * height1 + height1 / 2) / MATRIX_HEIGHT;
        for (int x = 0; x < MATRIX_WIDTH; x++) {
          // Odd rows add half a cell width; with a 300 by 330 box, cell (0,0) samples offset (5,5)
          // and cell (0,1) samples offset (10,15).
          int ix = left1 + (x * width1 + width1 / 2 + (y & 0x01) * width1 / 2) / MATRIX_WIDTH;
          if (bits.get(ix, iy)) {
            bits1.set(x, y);
          }
        }
      }

      DecoderResult decoderResult = decoder.decode(bits1, hints);
      Result result = new Result(decoderResult.getText(),
          decoderResult.getRawBytes(), EMPTY_POINTS, BarcodeFormat.MAXICODE);
      String ecLevel = decoderResult.getECLevel();
      if (ecLevel != null) {
        result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
      }
      return result;
    } catch (Throwable thrown) {
      // Checked ZXing exceptions such as NotFoundException leave through rethrow without being
      // wrapped.
      throw rethrow(thrown);
    }
  }

  @Override
  public void reset() {
    // do nothing
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
