/*
 * A TextView that switches, on each click, between a shortened text ending in "...Continue
 * Reading" and its full text. The full text and the trim settings come from XML attributes or from
 * setters. setText(String) stores the text, and applyText draws the current state, optionally
 * styling the suffix with a highlight span.
 */
package com.lorsato.club.utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorsato.jito.R;

public class ExpandableTextView extends TextView implements View.OnClickListener {
    private TextAppearanceSpan highlightSpan;
    private boolean expanded = false;                                                            //标记是否展开
    private int trimLength = 0;                                                                 //显示的最大长度
    private String fullText = null;                                                             //原始的全部Text
    private int spanLength = 0;
    private boolean spannable = false;
    /**
     * 19, the length of the suffix added to trimmed text. It is also the default span length and
     * the size of the highlighted tail.
     */
    public static final int ellipsisLength = "...Continue Reading".length();

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        highlightSpan = new TextAppearanceSpan(context, R.style.TextHiglight);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
            // Attributes are read by index into the styleable array: trim length defaults to 80,
            // text to null, span length to 19 and spannable to false.
            trimLength = a.getInt(0, 80);
            fullText = a.getString(1);
            spanLength = a.getInt(2, ellipsisLength);
            spannable = a.getBoolean(3, false);
            a.recycle();
        }

        bindClick();
    }

    private void applyText() {

        if (!expanded) {
            // Collapsed text is set as SPANNABLE so that the cast to Spannable below holds.
            super.setText(getTrimmedText() + "", BufferType.SPANNABLE);
            if (spannable) {
                // Only text longer than 80 characters gets the highlight. Because trimmed text
                // carries the 19-character suffix, it takes a trim length of 62 or more to pass
                // this check.
                if (getText().length() > 80) {
                    if (spanLength >= ellipsisLength) {
                        Spannable str = (Spannable) getText();
                        // The highlight covers the last 19 characters, which is exactly the
                        // suffix; for a 99-character trimmed text that is characters 80 to 99.
                        str.setSpan(highlightSpan, getText().length() - ellipsisLength, getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } else {
            super.setText(fullText + "", BufferType.SPANNABLE);
        }
    }

    private void bindClick() {
        setOnClickListener(this);
    }


    private String getTrimmedText() {
        // Only text over 80 characters is trimmed; shorter text is returned whole. For example,
        // trimLength 80 on a 120-character text gives 80 characters plus the suffix, 99 in all. A
        // trimLength longer than the text makes substring throw.
        if (!TextUtils.isEmpty(fullText) && fullText.length() > 80 && trimLength >= 0) {
            return fullText.substring(0, trimLength) + "...Continue Reading";
        }
        return fullText;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onClick(View v) {
        // The flag flips even when there is no text, so the next setText draws the toggled state.
        expanded = !expanded;
        if (!TextUtils.isEmpty(fullText)) {
            applyText();
        }
    }

    public void setExpanded(boolean expanded) {
        // Only the flag changes. The text is not redrawn until the next click or the next setText.
        this.expanded = expanded;
    }

    public void setSpanLength(int spanLength) {
        this.spanLength = spanLength;
    }

    public void setSpannable(boolean isSpannable) {
        this.spannable = isSpannable;
    }

    /**
     * An empty or null string is stored but leaves the displayed text as it was.
     */
    public void setText(String fullText) {
        this.fullText = fullText;
        if (!TextUtils.isEmpty(this.fullText)) {
            applyText();
        }
    }

    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
    }
}
