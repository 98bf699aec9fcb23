/*
 * A text span that puts a typeface, loaded from the app's fonts asset folder, on both the draw
 * paint and the measure paint, so spanned text is drawn and laid out in that font. Loaded
 * typefaces sit in a static 12-entry cache keyed by file name and shared by every span.
 */
package com.lorsato.club.utility;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    /** An <code>LruCache</code> for previously loaded typefaces. */
    private static LruCache typefaceCache = new LruCache(12);

    private Typeface typeface;

    /**
     * Load the {@link Typeface} and apply to a {@link android.text.Spannable}.
     */
    public CustomTypefaceSpan(Context context, String typefaceName) {
        // A cache hit skips reading the asset again; a second span for the same font name reuses
        // the first Typeface.
        typeface = (Typeface) typefaceCache.get(typefaceName);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), String.format("fonts/%s", typefaceName));

            // Cache the loaded Typeface
            typefaceCache.put(typefaceName, typeface);
        }
    }

    @Override
    public void updateDrawState(TextPaint p) {
        p.setTypeface(typeface);
        // Subpixel positioning is added to the flags already set rather than replacing them.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
