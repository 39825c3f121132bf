/*
 * A custom view that records finger strokes into one Path and paints it as black, round-capped,
 * 5-pixel lines. Touch handling appends to the path and sets the signed flag once a stroke moves
 * or lifts, and clear resets both. save draws a whole LinearLayout, by default the one given at
 * construction, onto a white bitmap, so the bitmap holds everything that layout shows, not just
 * the path.
 */
package com.selvimex.androidutils.imageannotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawing pad for a handwritten signature. save() renders the container to a bitmap, or returns
 * null when nothing has been drawn.
 */
public class SignatureImageView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final LinearLayout container;
    private final String format;
    /**
     * Set on a move or up event, never by a down alone; save returns null while it is false.
     */
    private boolean signed;

    public SignatureImageView(Context context, AttributeSet attrs, LinearLayout container, String format) {
        super(context, attrs);
        this.container = container;
        this.format = format;
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(5f);
    }

    /** Image format the signature is meant to be saved in ("png" or "jpg"). */
    public String getFormat() {
        return format;
    }

    public void clear() {
        path.reset();
        signed = false;
        invalidate();
    }

    /** Draws the given layout (the signature's container) into a bitmap; null when unsigned. */
    public Bitmap save(LinearLayout layout) {
        LinearLayout target = layout != null ? layout : container;
        // A layout that has not been laid out has zero size, and Bitmap.createBitmap throws for a
        // zero dimension, so null is returned instead.
        if (!signed || target == null || target.getWidth() <= 0 || target.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Paints a white background first so transparent areas of the layout stay white in the
        // saved image.
        canvas.drawColor(Color.WHITE);
        target.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while the user signs.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.moveTo(x, y);
                // Returning true on down is what makes the view receive the move and up events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical points are the samples batched into this one event; adding them keeps
                // fast strokes smooth instead of cutting corners.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(x, y);
                signed = true;
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                signed = true;
                break;
            // Other actions, such as cancel, are not consumed and do not trigger a redraw.
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
