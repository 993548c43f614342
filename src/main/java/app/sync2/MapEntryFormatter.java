/*
 * Kotlin function object that turns a map entry into a "key: value" string, or a lone value into
 * its formatted text. In every case the value's text comes from ContactApi.formatValue.
 */
package app.sync2;

import java.util.Map;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class MapEntryFormatter extends Lambda implements Function1 {
  // 0 and 1 format map entries; any other kind formats a single value
  public final int kind;
  public final ContactApi owner;

  public MapEntryFormatter(final ContactApi owner, final int kind) {
    super(1);
    this.kind = kind;
    this.owner = owner;
  }

  public final CharSequence formatEntry(final Map.Entry entry) {
    switch (kind) {
      case 0: {
        Intrinsics.checkNotNullParameter(entry, "<name for destructuring parameter 0>");
        // Kind 0 casts the key to String, so a non-String key throws ClassCastException, and a
        // null key prints as "null".
        return (String) entry.getKey() + ": " + owner.formatValue(entry.getValue());
      }
      default: {
        Intrinsics.checkNotNullParameter(entry, "<name for destructuring parameter 0>");
        Object name = entry.getKey();
        Object value = entry.getValue();
        // Kind 1 reaches this branch through invoke and swaps a null key for the fixed label
        // instead of printing null.
        if (name == null) name = "veld";
        final String formatted = owner.formatValue(value);
        return name + ": " + formatted;
      }
    }
  }

  @Override
  public final Object invoke(final Object object) {
    switch (kind) {
      case 0:
        return formatEntry((Map.Entry) object);
      case 1:
        return formatEntry((Map.Entry) object);
      default:
        return owner.formatValue(object);
    }
  }
}
