/*
 * Immutable pair of a one-time code and the seconds it stays valid, with value-based equals,
 * hashCode and toString.
 */
package app.sync2;

import kotlin.jvm.internal.Intrinsics;

public final class TotpResult {
  public final String code;
  public final int validForSeconds;

  public TotpResult(final String code, final int validForSeconds) {
    Intrinsics.checkNotNullParameter(code, "code");
    this.code = code;
    this.validForSeconds = validForSeconds;
  }

  public final boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof TotpResult)) return false;
    final TotpResult that = (TotpResult) other;
    if (!Intrinsics.areEqual(code, that.code)) return false;
    if (validForSeconds != that.validForSeconds) return false;
    return true;
  }

  public final int hashCode() {
    // Integer.hashCode returns the int itself, so the hash is code.hashCode() * 31 +
    // validForSeconds; a validity of 30 adds exactly 30.
    return Integer.hashCode(validForSeconds) + (code.hashCode() * 31);
  }

  public final String toString() {
    return "TotpResult(code=" + code + ", validForSeconds=" + validForSeconds + ')';
  }
}
