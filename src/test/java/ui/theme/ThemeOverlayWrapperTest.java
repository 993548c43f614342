/*
 * Checks that wrapWithThemeOverlay reads the materialThemeOverlay attribute from an attribute set
 * and returns a context themed with that overlay style.
 */
package ui.theme;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.view.ContextThemeWrapper;
import nl.ixrovel.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayWrapperTest {

  @Test
  public void wrapsContextInMaterialThemeOverlay() {
    AttributeSet attrs = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark").build();
    Context wrapped = ThemeOverlayWrapper.wrapWithThemeOverlay(RuntimeEnvironment.getApplication(), attrs, 0, 0);
    // The cast holds only if an appcompat ContextThemeWrapper came back; any other context type
    // fails with ClassCastException.
    assertEquals(R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
  }
}
