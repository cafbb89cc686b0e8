/*
 * Static factory overloads each build one framework object from their arguments and return it: an
 * adaptive icon drawable, a locale list, a precomputed-text params builder or a display cutout. A
 * no-argument overload does nothing. The overloads share no state and differ only by parameter
 * types.
 */
package androidx.core.os;

import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.LocaleList;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.DisplayCutout;

import java.util.List;
import java.util.Locale;

public final class TraceCompat$$ExternalSyntheticApiModelOutline0 {
    /**
     * Empty body, so calling it has no effect.
     */
    public static void m() {
    }

    public static AdaptiveIconDrawable m(Drawable backgroundDrawable, Drawable foregroundDrawable) {
        return new AdaptiveIconDrawable(backgroundDrawable, foregroundDrawable);
    }

    /**
     * The array goes to the LocaleList constructor as given, with no checks done here.
     */
    public static LocaleList m(Locale[] arr) {
        return new LocaleList(arr);
    }

    public static PrecomputedText.Params.Builder m(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    /**
     * Both arguments reach the DisplayCutout constructor unchanged.
     */
    public static DisplayCutout m(Rect homeBounds, List<Rect> boundingRects) {
        return new DisplayCutout(homeBounds, boundingRects);
    }
}
