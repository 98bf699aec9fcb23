/*
 * Loads font files from the app's assets and hands them out from a static cache keyed by file
 * name. It also wraps strings in a span that sets that font. getTypeface is the only loader;
 * loadTypeface and the many styled-text methods are aliases that end in getTypeface or applyFont.
 * Nothing in this class removes a cache entry, so a loaded typeface stays for the life of the
 * process.
 */
package com.lorsato.club.utility;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.HashMap;

/**
 * The app's fonts, kept in assets/fonts (e.g. "Roboto_Regular.ttf", "Roboto_Medium.ttf"). A
 * typeface is loaded once per file name and then served from the cache. The styled-text helpers
 * give text that carries its font as a CustomTypefaceSpan, for titles, messages, buttons, menu
 * items and toasts that take a CharSequence.
 */
public final class FontUtils {
    /**
     * Shared by all callers and guarded only by getTypeface's class lock, since a HashMap is not
     * safe for concurrent use on its own.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private FontUtils() {
    }

    /**
     * The typeface of assets/fonts/fontFile, loaded on first use.
     */
    public static synchronized Typeface getTypeface(final Resources res, final String fontFile) {
        // The lookup and the put happen under one lock, so two threads asking for a new file at
        // once load it only once.
        Typeface typeface = typefaces.get(fontFile);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(res.getAssets(), "fonts/" + fontFile);
            // The key is fontFile exactly as given, so the same font reached under two different
            // strings is loaded and cached twice.
            typefaces.put(fontFile, typeface);
        }
        return typeface;
    }

    /**
     * Same as getTypeface.
     */
    public static Typeface loadTypeface(final Resources res, final String fontFile) {
        return getTypeface(res, fontFile);
    }

    /**
     * The whole text set in the font of assets/fonts/fontFile. A null text gives empty text.
     */
    public static CharSequence applyFont(final Context context, final String text, final String fontFile) {
        // A SpannableString is built even for null or empty text, so callers always get a
        // CharSequence they can show.
        final SpannableString styled = new SpannableString(text == null ? "" : text);
        // The span runs from 0 to the length with exclusive ends, so it styles exactly the given
        // characters and would not spread to text inserted at either edge.
        styled.setSpan(new CustomTypefaceSpan(context, fontFile), 0, styled.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    /**
     * Same as applyFont.
     */
    public static CharSequence applyTypeface(final Context context, final String text, final String fontFile) {
        return applyFont(context, text, fontFile);
    }

    /**
     * Same as applyFont.
     */
    public static CharSequence getStyledText(final Context context, final String text, final String fontFile) {
        return applyFont(context, text, fontFile);
    }

    /**
     * Same as applyFont.
     */
    public static CharSequence getFontText(final Context context, final String text, final String fontFile) {
        return applyFont(context, text, fontFile);
    }

    /**
     * Same as applyFont.
     */
    public static CharSequence styleText(final Context context, final String text, final String fontFile) {
        return applyFont(context, text, fontFile);
    }

    /**
     * Same as applyFont.
     */
    public static CharSequence styledText(final Context context, final String text, final String fontFile) {
        return applyFont(context, text, fontFile);
    }

    /**
     * Same as applyFont.
     */
    public static CharSequence createTitle(final Context context, final String text, final String fontFile) {
        return applyFont(context, text, fontFile);
    }

    /**
     * Same as applyFont.
     */
    public static CharSequence getStyledTitle(final Context context, final String text, final String fontFile) {
        return applyFont(context, text, fontFile);
    }

    /**
     * Same as applyFont.
     */
    public static CharSequence styleMessage(final Context context, final String text, final String fontFile) {
        return applyFont(context, text, fontFile);
    }
}
