package com.selvimex.androidutils.hotspot;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * One clickable area drawn on an image canvas. Its details (the JSON of the part reference it
 * stands for) travel in a Bundle under "HOTSPOT_DETAILS"; its bounds are those of the last draw.
 */
public class HotSpot {

    public static final String HOTSPOT_DETAILS = "HOTSPOT_DETAILS";

    private final ImageView imageView;
    private final Canvas canvas;
    private final Bundle hotSpotDetails;
    private final RectF bounds = new RectF();
    private String shape = "rectangle";

    public HotSpot(ImageView imageView, Canvas canvas, String details) {
        this.imageView = imageView;
        this.canvas = canvas;
        this.hotSpotDetails = new Bundle();
        hotSpotDetails.putString(HOTSPOT_DETAILS, details);
    }

    /**
     * Draws the hotspot outline in the given colour ("#rrggbb") and fills it with fillColour at
     * the given alpha (0 = no fill). The shape is "circle"/"oval" or anything else for a
     * rectangle. The image view is invalidated so the change shows at once.
     */
    public void drawHotSpot(String shape, String color, int x1, int y1, int x2, int y2, int fillColour, int alpha) {
        this.shape = shape != null ? shape.toLowerCase() : "rectangle";
        bounds.set(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
        if (canvas == null) {
            return;
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(fillColour);
        fill.setAlpha(Math.max(0, Math.min(255, alpha)));
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(3f);
        int strokeColour;
        try {
            strokeColour = Color.parseColor(color);
        } catch (Exception e) {
            strokeColour = Color.RED;
        }
        stroke.setColor(strokeColour);
        if (isRound()) {
            if (alpha > 0) {
                canvas.drawOval(bounds, fill);
            }
            canvas.drawOval(bounds, stroke);
        } else {
            if (alpha > 0) {
                canvas.drawRect(bounds, fill);
            }
            canvas.drawRect(bounds, stroke);
        }
        if (imageView != null) {
            imageView.invalidate();
        }
    }

    private boolean isRound() {
        return shape.equals("circle") || shape.equals("oval") || shape.equals("ellipse");
    }

    /** True when the point, in image pixel coordinates, lies inside the last drawn shape. */
    public boolean contains(float x, float y) {
        if (bounds.isEmpty() || !bounds.contains(x, y)) {
            return false;
        }
        if (!isRound()) {
            return true;
        }
        float rx = bounds.width() / 2f, ry = bounds.height() / 2f;
        float dx = (x - bounds.centerX()) / rx, dy = (y - bounds.centerY()) / ry;
        return dx * dx + dy * dy <= 1f;
    }

    public Bundle getHotSpotDetails() {
        return hotSpotDetails;
    }
}
