/*
 * Contract for a drag source: its URIs, clip description, payload and drag-end hook.
 */
package app.scan;

import android.content.ClipDescription;
import android.net.Uri;

public interface DropSource {
  Uri getContentUri();

  ClipDescription getClipDescription();

  Object getPayload();

  Uri getUri();

  void onDragEnd();
}
