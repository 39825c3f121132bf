// Plain stand-in for the Baidu map SDK (not served by any registry): no tiles; only what the app calls.
// Draws the markers as dots on a plain background (equirectangular, centred on the map target, scaled by
// zoom), hands a tap on a marker to the marker-click listener and shows the info window view over it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Paints a flat background and a red dot for each marker, with no tiles and no marker icons, where
 * the SDK's MapView draws the map and each marker's icon.
 */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These do nothing here, while the SDK's MapView pauses and resumes its rendering through
     * them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    private float[] toScreen(LatLng p) {
        MapStatus status = map.getMapStatus();
        float pxPerDegree = (float) (getWidth() / 360.0 * Math.pow(2, status.zoom - 1));
        return new float[]{
                (float) (getWidth() / 2f + (p.longitude - status.target.longitude) * pxPerDegree),
                (float) (getHeight() / 2f - (p.latitude - status.target.latitude) * pxPerDegree)};
    }

    void showInfoWindowView(InfoWindow window) {
        if (window.view.getParent() != null) {
            ((android.view.ViewGroup) window.view.getParent()).removeView(window.view);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        float[] xy = toScreen(window.position);
        params.leftMargin = Math.max(0, (int) xy[0]);
        params.topMargin = Math.max(0, (int) xy[1] + window.yOffset);
        addView(window.view, params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(229, 227, 223));
        float r = 6 * getResources().getDisplayMetrics().density;
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                float[] xy = toScreen(((Marker) overlay).getPosition());
                paint.setColor(Color.RED);
                canvas.drawCircle(xy[0], xy[1], r, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            float best = 24 * getResources().getDisplayMetrics().density;
            Marker nearest = null;
            for (Overlay overlay : map.overlays) {
                if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                    float[] xy = toScreen(((Marker) overlay).getPosition());
                    float dist = (float) Math.hypot(xy[0] - event.getX(), xy[1] - event.getY());
                    if (dist <= best) {
                        best = dist;
                        nearest = (Marker) overlay;
                    }
                }
            }
            if (nearest != null) {
                map.markerClickListener.onMarkerClick(nearest);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
