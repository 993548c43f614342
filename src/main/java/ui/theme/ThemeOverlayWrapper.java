/*
 * Wraps a view's context in the theme overlay named by its materialThemeOverlay attribute, then
 * reapplies any theme set on the view itself so that this theme stays on top of the overlay.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import nl.ixrovel.app.R;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayWrapper {
    public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int resId;
        int overlayResId;
        int baseResId;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        overlayResId = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        boolean isSameOverlay = (context instanceof ContextThemeWrapper)
                && ((ContextThemeWrapper) context).getThemeResId() == overlayResId;
        // With no overlay, or with a context already wrapped in this same overlay, the context is
        // returned as is, so repeat calls do not stack wrappers.
        if (overlayResId == 0 || isSameOverlay) {
            return context;
        }
        ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, overlayResId);
        int[] themeAttrs = THEME_ATTRS;
        TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
        // Index 0 and 1 follow the order of THEME_ATTRS; a missing attribute reads as 0.
        resId = ta.getResourceId(0, 0);
        baseResId = ta.getResourceId(1, 0);
        ta.recycle();
        // The platform theme attribute wins over the app theme attribute
        if (resId != 0) {
            baseResId = resId;
        }
        if (baseResId != 0) {
            // force=true lets the view's own theme replace values the overlay already set.
            wrappedContext.getTheme().applyStyle(baseResId, true);
        }
        return wrappedContext;
    }
}
