/*
 * Draws page dots for a ViewPager. setViewPager attaches the pager and takes its current page, and
 * the pager's page listener then calls setCurrentItem as the user swipes. Measuring and drawing
 * both read the page count from the pager's adapter, which is 0 when there is no pager or adapter.
 * Radius and stroke are fixed in density-independent units in the constructor.
 */
package com.lorsato.club.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the attached ViewPager, centred in the view; the dot of the
 * current page is filled. The pager's page listener reports the page with setCurrentItem. Draws
 * nothing until a pager with pages is attached.
 */
public class CirclePageIndicator extends View {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager = null;
    private int currentItem = 0;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        // A 3dp dot radius: at density 2 this is 6px, and the 1dp stroke below is 2px.
        radius = 3 * density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1 * density);
        strokePaint.setColor(0xFFDDDDDD);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        currentItem = pager != null ? pager.getCurrentItem() : 0;
        // The page count decides the width, so a new pager needs a new layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        // Only the filled dot moves, so a redraw is enough. An item outside 0 to count - 1 leaves
        // every dot hollow.
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapped size: the dots, each followed by a gap of one dot, plus the padding.
        final int count = getPageCount();
        // Worked size: 3 pages with a 6px radius give (12 - 2) * 6 = 60px. The stroke width and
        // 1px more are added before the cast to int truncates.
        final float rowWidth = count > 0 ? (count * 4 - 2) * radius : 0;
        final int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + rowWidth
                + strokePaint.getStrokeWidth() + 1);
        final int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius
                + strokePaint.getStrokeWidth() + 1);
        // resolveSize lets an exact or at-most size from the parent win over the wanted size.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dot centres are 4 radii apart; the row is centred between the paddings.
        final float spacing = 4 * radius;
        final float rowWidth = (count - 1) * spacing;
        final float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // With 3 pages and a 6px radius, the centres span 48px. In a 100px content width, the
        // first centre therefore sits 26px past the left padding.
        final float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2;
        final float centerY = getPaddingTop() + contentHeight / 2;
        for (int i = 0; i < count; i++) {
            final float centerX = startX + i * spacing;
            // The fill goes first and the outline over it, so the current dot keeps the same grey
            // ring as the others.
            if (i == currentItem) {
                canvas.drawCircle(centerX, centerY, radius, fillPaint);
            }
            canvas.drawCircle(centerX, centerY, radius, strokePaint);
        }
    }
}
