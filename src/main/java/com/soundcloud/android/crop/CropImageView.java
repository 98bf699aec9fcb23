/*
 * Image view that holds a list of n objects (called areas), draws each one over the image, and
 * lets the user move or resize one by touch. Pans from the superclass are added to every area,
 * while zooms and layout reset each area to the unrotated matrix. When a drag ends, the view may
 * zoom and shifts the image so the touched area fits. Touches are ignored while the owning
 * CropImageActivity's a() returns true.
 */
package com.soundcloud.android.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

public class CropImageView extends q {
    /**
     * Must hold a CropImageActivity before any touch arrives, because onTouchEvent casts it.
     */
    Context c;
    /**
     * b is the area taking the current gesture and m is the handle value from its down event. k
     * and l (below) hold the last pointer position; all of these are set on down and read on move.
     */
    n b;
    private int m;
    private float k;
    private float l;
    ArrayList<n> a = new ArrayList<>();

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shifts the image just enough to bring the area's rectangle inside the view edges, trying
     * left and top overflow before right and bottom. Example: view left 0 and bounds.left -30 give
     * xPadding 30, a shift of 30; if the left edge already fits, a right overflow gives a negative
     * shift instead.
     */
    private void b(n area) {
        Rect bounds = area.b;
        int xPadding = Math.max(0, getLeft() - bounds.left);
        int xPadding2 = Math.min(0, getRight() - bounds.right);
        int yPadding = Math.max(0, getTop() - bounds.top);
        int yPadding2 = Math.min(0, getBottom() - bounds.bottom);
        int xPadding3 = xPadding != 0 ? xPadding : xPadding2;
        int yPadding3 = yPadding != 0 ? yPadding : yPadding2;
        if (xPadding3 != 0 || yPadding3 != 0) {
            b(xPadding3, yPadding3);
        }
    }

    private void c(n area) {
        Rect bounds = area.b;
        float widthF = bounds.width();
        float heightF = bounds.height();
        float xRatio = getWidth() / widthF;
        float yRatio = getHeight() / heightF;
        // Aims for the area to fill 60% of the view in its tighter dimension, and never goes below
        // scale 1. Example: view 1000 wide, area 300 wide, scale 1 gives xRatio about 3.33, times
        // 0.6 is 2.0.
        float targetScale = Math.max(1.0f, Math.min(xRatio * 0.6f, yRatio * 0.6f) * getScale());
        // Zooms only when target and current scale differ by more than 10% of the target. Example:
        // 2.0 against 1.0 differs by 50%, so the zoom runs, centred on the area's centre mapped
        // through the unrotated matrix.
        if (Math.abs(targetScale - getScale()) / targetScale > 0.1d) {
            float[] pts = {area.a.centerX(), area.a.centerY()};
            getUnrotatedMatrix().mapPoints(pts);
            a(targetScale, pts[0], pts[1], 300.0f);
        }
        // The edge shift runs whether or not a zoom started.
        b(area);
    }

    @Override
    protected void a(float dx, float dy) {
        super.a(dx, dy);
        Iterator<n> it = this.a.iterator();
        while (it.hasNext()) {
            n ar = it.next();
            // Each area's c gets the same delta after the superclass applies it.
            ar.c.postTranslate(dx, dy);
            ar.a();
        }
    }

    @Override
    protected void a(float scale, float centerX, float centerY) {
        super.a(scale, centerX, centerY);
        Iterator<n> it = this.a.iterator();
        while (it.hasNext()) {
            n ar = it.next();
            ar.c.set(getUnrotatedMatrix());
            ar.a();
        }
    }

    public void a(n ar) {
        this.a.add(ar);
        // Forces a redraw so the new area appears straight away.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<n> it = this.a.iterator();
        while (it.hasNext()) {
            n area = it.next();
            area.a(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Areas are reset only when f.b() is non-null; each area whose b() is true is then refit
        // through c.
        if (f.b() != null) {
            Iterator<n> it = this.a.iterator();
            while (it.hasNext()) {
                n area = it.next();
                area.c.set(getUnrotatedMatrix());
                area.a();
                if (area.b()) {
                    c(area);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (((CropImageActivity) this.c).a()) {
            return false;
        }
        // 0 = down, 1 = up, 2 = move
        switch (event.getAction()) {
            case 0:
                Iterator<n> it = this.a.iterator();
                while (it.hasNext()) {
                    n area = it.next();
                    // 1 means the touch missed this area; 32 means the whole area is dragged
                    int handle = area.a(event.getX(), event.getY());
                    if (handle != 1) {
                        this.m = handle;
                        this.b = area;
                        this.k = event.getX();
                        this.l = event.getY();
                        this.b.a(handle == 32 ? p.Move : p.Grow);
                        // Only the first area in list order that reports a hit takes the gesture.
                        break;
                    }
                }
                break;
            case 1:
                if (this.b != null) {
                    c(this.b);
                    this.b.a(p.None);
                }
                this.b = null;
                break;
            case 2:
                if (this.b != null) {
                    // Applies the delta since the last event, then stores the new position so the
                    // deltas do not pile up. Example: down at (100,100) and a move to (110,95)
                    // give a delta of (10,-5).
                    this.b.a(this.m, event.getX() - this.k, event.getY() - this.l);
                    this.k = event.getX();
                    this.l = event.getY();
                    b(this.b);
                    break;
                }
                break;
        }
        // a(true, true) runs on every up event, but on a move only when the scale is exactly 1.
        switch (event.getAction()) {
            case 1:
                a(true, true);
                break;
            case 2:
                if (getScale() == 1.0f) {
                    a(true, true);
                    break;
                }
                break;
        }
        // Every event is consumed unless the activity check above blocked it.
        return true;
    }
}
