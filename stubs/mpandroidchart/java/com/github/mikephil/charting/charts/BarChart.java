/*
 * Stand-in for MPAndroidChart 2.x (com.github.PhilJay:MPAndroidChart), which no registry here
 * serves: only the members the app calls. It draws the groups of bars (one bar per data set at each
 * x index, scaled to the largest value), their values, the x labels, the left axis, a legend and the
 * description; a touch picks the bar under it and shows the marker view over that bar.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private static final float GROUP_SPACE = 0.2f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Handed out for the app's setters but never read or drawn here; MPAndroidChart draws a right
     * axis by default unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private BarData data;
    private MarkerView marker;
    private String description = "Description";
    private float phase = 1f;
    private int highlightSet = -1;
    private int highlightX = -1;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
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

    public void setMarkerView(MarkerView marker) {
        this.marker = marker;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
        highlightSet = -1;
        invalidate();
    }

    /** Grows the bars from the axis over the longer of the two durations. */
    public void animateXY(int durationX, int durationY) {
        // A single animator over the longer duration drives only the bar heights; MPAndroidChart
        // animates the X and Y phases separately, each over its own duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private boolean isEmpty() {
        return data == null || data.xVals.isEmpty();
    }

    private float lineHeight() {
        return paint.getFontSpacing();
    }

    private void measureContent() {
        float line = lineHeight();
        float left = axisLeft.enabled ? paint.measureText("000000") : line;
        content.set(left, 2 * line, getWidth() - line, getHeight() - 3 * line);
    }

    private float groupWidth() {
        return content.width() / data.xVals.size();
    }

    private float barWidth() {
        return groupWidth() * (1 - GROUP_SPACE) / data.dataSets.size();
    }

    private float barLeft(int setIndex, int xIndex) {
        return content.left + xIndex * groupWidth() + groupWidth() * GROUP_SPACE / 2 + setIndex * barWidth();
    }

    private float barTop(BarEntry entry) {
        float max = data.getYMax();
        return max <= 0 ? content.bottom : content.bottom - entry.getVal() / max * content.height() * phase;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap's ACTION_UP picks a bar and every other event is swallowed; MPAndroidChart's
        // bar chart also drags and pinch-zooms on touch by default, which this stub never does.
        if (isEmpty() || event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        measureContent();
        int xIndex = (int) Math.floor((event.getX() - content.left) / groupWidth());
        float inGroup = event.getX() - content.left - xIndex * groupWidth() - groupWidth() * GROUP_SPACE / 2;
        int setIndex = (int) Math.floor(inGroup / barWidth());
        highlightSet = -1;
        if (xIndex >= 0 && xIndex < data.xVals.size() && setIndex >= 0 && setIndex < data.dataSets.size()) {
            BarEntry entry = data.dataSets.get(setIndex).getEntryForXIndex(xIndex);
            if (entry != null) {
                highlightSet = setIndex;
                highlightX = xIndex;
                if (marker != null) {
                    marker.refreshContent(entry, setIndex);
                    marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
                }
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = lineHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        if (isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        measureContent();
        float max = data.getYMax();

        if (axisLeft.enabled) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int step = 0; step <= 4; step++) {
                float y = content.bottom - step * content.height() / 4;
                paint.setColor(Color.DKGRAY);
                canvas.drawText(String.valueOf(Math.round(max * step / 4)), content.left - line / 2, y + line / 3, paint);
                if (axisLeft.drawGridLines) {
                    paint.setColor(xAxis.gridColor);
                    canvas.drawLine(content.left, y, content.right, y, paint);
                }
            }
        }

        paint.setTextAlign(Paint.Align.CENTER);
        for (int x = 0; x < data.xVals.size(); x++) {
            float left = content.left + x * groupWidth();
            paint.setColor(xAxis.gridColor);
            canvas.drawLine(left, content.top, left, content.bottom, paint);
            paint.setColor(Color.DKGRAY);
            float labelY = xAxis.position == XAxis.XAxisPosition.BOTTOM ? content.bottom + line : content.top - line / 2;
            canvas.drawText(data.xVals.get(x), left + groupWidth() / 2, labelY, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);

        for (int s = 0; s < data.dataSets.size(); s++) {
            BarDataSet set = data.dataSets.get(s);
            for (int x = 0; x < data.xVals.size(); x++) {
                BarEntry entry = set.getEntryForXIndex(x);
                if (entry == null) {
                    continue;
                }
                float left = barLeft(s, x);
                float top = barTop(entry);
                paint.setColor(set.color);
                canvas.drawRect(left, top, left + barWidth(), content.bottom, paint);
                if (s == highlightSet && x == highlightX) {
                    paint.setColor(Color.argb(set.highLightAlpha, 0, 0, 0));
                    canvas.drawRect(left, top, left + barWidth(), content.bottom, paint);
                }
                paint.setColor(set.valueTextColor);
                canvas.drawText(String.format("%.1f", entry.getVal()), left + barWidth() / 2, top - line / 4, paint);
            }
            // legend: a colour square and the set's label, one after another along the bottom
            float legendX = line + s * getWidth() / 3f;
            paint.setColor(set.color);
            canvas.drawRect(legendX, getHeight() - line, legendX + line / 2, getHeight() - line / 2, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.label, legendX + line, getHeight() - line / 2, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        if (!description.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - line, getHeight() - line / 2, paint);
        }

        if (marker != null && highlightSet >= 0) {
            BarEntry entry = data.dataSets.get(highlightSet).getEntryForXIndex(highlightX);
            canvas.save();
            canvas.translate(barLeft(highlightSet, highlightX) + barWidth() / 2 + marker.getXOffset(),
                    barTop(entry) + marker.getYOffset());
            marker.draw(canvas);
            canvas.restore();
        }
    }
}
