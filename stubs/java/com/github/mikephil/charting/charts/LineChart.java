// Stand-in for MPAndroidChart (not served by any registry): only what the app calls. A plain View that
// draws the data sets as lines with points (optionally filled) over the x/y range of the data, with
// axis labels, and reports the point nearest to a tap to the value-selected listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class LineChart extends View implements LineDataProvider {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn here, whereas MPAndroidChart shows right-axis labels unless that axis is
     * disabled.
     */
    private final YAxis axisRight = new YAxis();
    /**
     * Kept only for its settings and never drawn, whereas MPAndroidChart draws a legend by
     * default.
     */
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private OnChartValueSelectedListener selectedListener;
    private float minX, maxX, minY, maxY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These drag, scale, grid-background, drag-highlight and pinch-zoom setters ignore their
     * argument here, while MPAndroidChart applies them to its touch handling and drawing.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setData(LineData data) {
        this.data = data;
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minY = 0f;
        maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        axisLeft.setAxisMinimum(minY);
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    /** Draws the whole chart at once (no animation). */
    public void animateX(int durationMillis) {
        invalidate();
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    private float left() {
        return 40 * density();
    }

    private float bottom() {
        return getHeight() - 28 * density();
    }

    private float px(float x) {
        float w = getWidth() - left() - 16 * density();
        return maxX > minX ? left() + (x - minX) / (maxX - minX) * w : left() + w / 2;
    }

    private float py(float y) {
        float top = 16 * density();
        return bottom() - (y - minY) / (maxY - minY) * (bottom() - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || maxX < minX) {
            return;
        }
        float d = density();
        paint.setTextSize(xAxis.getTextSize() * d);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(xAxis.getTypeface());
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                // One integer label under each entry, with no value formatter or label count as
                // MPAndroidChart uses, and no grid or axis lines at all.
                canvas.drawText(String.valueOf((int) e.getX()), px(e.getX()), getHeight() - 8 * d, paint);
            }
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            // Only the minimum and maximum are labelled, where MPAndroidChart spaces several
            // labels along the axis.
            canvas.drawText(String.valueOf((int) minY), left() - 4 * d, bottom(), paint);
            canvas.drawText(String.valueOf((int) maxY), left() - 4 * d, py(maxY) + paint.getTextSize() / 2, paint);
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    line.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    line.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            if (set.isDrawFilledEnabled()) {
                float base = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : minY;
                Path fill = new Path(line);
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), py(base));
                fill.lineTo(px(set.getEntryForIndex(0).getX()), py(base));
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(60);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * d);
            canvas.drawPath(line, paint);
            paint.setStyle(set.isDrawCircleHoleEnabled() ? Paint.Style.STROKE : Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            paint.setTextAlign(Paint.Align.CENTER);
            // Entry values are never written beside the points, unlike MPAndroidChart, which draws
            // them by default.
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * d, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || selectedListener == null) {
            return super.onTouchEvent(event);
        }
        Entry nearest = null;
        int nearestSet = -1;
        float best = 24 * density();
        for (int s = 0; s < data.getDataSets().size(); s++) {
            ILineDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dist = Math.abs(px(e.getX()) - event.getX());
                if (dist <= best) {
                    best = dist;
                    nearest = e;
                    nearestSet = s;
                }
            }
        }
        if (nearest != null) {
            selectedListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
        } else {
            selectedListener.onNothingSelected();
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
