package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

/**
 * Replacement for the wheel library's WheelView: a vertical wheel drawing its adapter's items as
 * text, the selected one in the middle between two lines. It scrolls with a drag, flings, snaps to
 * an item and reports the selected index.
 */
public class WheelView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    /** Scroll position in items: currentItem when at rest, fractional while moving. */
    private float position;
    private int gravity = Gravity.CENTER;
    private boolean cyclic;
    private int visibleCount = 7;
    private float lineSpacing = 1.6f;
    private boolean alphaGradient;
    private float lastY;
    private long lastTime;
    /** Finger speed in pixels a second, from the last move. */
    private float velocity;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        stop();
        int count = count();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        position = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacing = multiplier;
        requestLayout();
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Items are drawn flat here, evenly spaced and at one size. The library's WheelView bends them
     * over a cylinder, so items shrink and crowd toward the top and bottom edges.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float h = itemHeight();
        float center = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, paint);
        canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, paint);
        if (count == 0) {
            return;
        }
        int half = visibleCount / 2 + 1;
        int first = (int) Math.floor(position) - half;
        for (int k = first; k <= first + 2 * half + 1; k++) {
            if (!cyclic && (k < 0 || k >= count)) {
                continue;
            }
            Object item = adapter.getItem(((k % count) + count) % count);
            String text = item instanceof Integer && (Integer) item >= 0 && (Integer) item < 10
                    ? "0" + item : String.valueOf(item);
            float distance = Math.abs(k - position);
            paint.setColor(distance < 0.5f ? 0xFF333333 : 0xFFAAAAAA);
            if (alphaGradient) {
                paint.setAlpha((int) (255 * Math.max(0f, 1f - distance / half)));
            }
            float width = paint.measureText(text);
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            float x = horizontal == Gravity.LEFT ? getPaddingLeft()
                    : horizontal == Gravity.RIGHT ? getWidth() - getPaddingRight() - width
                    : (getWidth() - width) / 2;
            float y = center + (k - position) * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stop();
                velocity = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                long elapsed = event.getEventTime() - lastTime;
                if (elapsed > 0) {
                    velocity = (event.getY() - lastY) * 1000f / elapsed;
                }
                position = clamp(position - (event.getY() - lastY) / itemHeight());
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getEventTime() - lastTime > 100) {
                    velocity = 0;
                }
                // A fling travels about a third of a second's worth of its speed.
                settleAt(Math.round(clamp(position - velocity * 0.3f / itemHeight())));
                break;
        }
        lastY = event.getY();
        lastTime = event.getEventTime();
        return true;
    }

    private float clamp(float value) {
        return cyclic ? value : Math.max(0, Math.min(value, count() - 1));
    }

    /** Scrolls smoothly to the item at the unwrapped index k, then selects it. */
    private void settleAt(final int k) {
        animator = ValueAnimator.ofFloat(position, k);
        animator.setDuration((long) Math.min(600, 120 + 60 * Math.abs(k - position)));
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
            if (a.getAnimatedFraction() == 1f) {
                select(k);
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void select(int k) {
        int count = count();
        int index = ((k % count) + count) % count;
        position = index;
        animator = null;
        invalidate();
        if (index != currentItem) {
            currentItem = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }
}
