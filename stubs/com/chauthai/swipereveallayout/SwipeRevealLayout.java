package com.chauthai.swipereveallayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Replacement for the swipe-reveal row: a layout of two children, the first the secondary (back)
 * view, laid out at the right edge, the second the main view on top of it. Swiping the main view
 * to the left reveals the back view; releasing past half opens it fully, else it closes again.
 */
public class SwipeRevealLayout extends ViewGroup {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** Told when the row comes to rest open or closed (used by ViewBinderHelper). */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout view, boolean opened);
    }

    private final int touchSlop;
    private SwipeListener swipeListener;
    StateListener stateListener;
    private boolean lockDrag;
    private boolean dragging;
    private boolean opened;
    private float downX;
    private float downY;
    private float downOffset;
    /** How far the main view is moved to the left, 0 (closed) to the back view's width (open). */
    private float offset;
    private ValueAnimator animator;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout attributes the library reads, such as drag edge, mode and fling velocity, are
        // ignored by this stub. It always keeps the back view at the right edge and reveals it by
        // a swipe to the left.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        settle(true, animation);
    }

    public void close(boolean animation) {
        settle(false, animation);
    }

    private View backView() {
        return getChildAt(0);
    }

    private View mainView() {
        return getChildAt(1);
    }

    private int range() {
        return getChildCount() < 2 ? 0 : backView().getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (getChildCount() < 2) {
            return;
        }
        View back = backView();
        back.layout(width - back.getMeasuredWidth(), 0, width, back.getMeasuredHeight());
        mainView().layout(0, 0, width, mainView().getMeasuredHeight());
        setOffset(opened && animator == null && !dragging ? range() : offset);
    }

    private void setOffset(float value) {
        float previous = offset;
        offset = Math.max(0, Math.min(value, range()));
        mainView().setTranslationX(-offset);
        if (swipeListener != null && range() > 0 && offset != previous) {
            swipeListener.onSlide(this, offset / range());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        handleTouch(event);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean wasDragging = dragging;
        handleTouch(event);
        if (dragging && !wasDragging) {
            // A drag is no click: end the press the row's own click handling began.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (dragging || wasDragging) {
            return true;
        }
        return super.onTouchEvent(event) || !lockDrag;
    }

    private void handleTouch(MotionEvent event) {
        if (lockDrag || getChildCount() < 2) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                downX = event.getX();
                downY = event.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    setOffset(downOffset - dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only the resting position decides here: the row opens when it has moved past
                    // half the back view's width. The library also opens or closes on a fast
                    // fling, whatever the distance.
                    settle(offset > range() / 2f, true);
                }
                dragging = false;
                break;
        }
    }

    private void settle(boolean open, boolean animation) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        boolean changed = open != opened;
        opened = open;
        float target = open ? range() : 0;
        if (!animation || getChildCount() < 2) {
            if (getChildCount() >= 2) {
                setOffset(target);
            }
            rested(changed);
            return;
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            setOffset((float) a.getAnimatedValue());
            if (a.getAnimatedFraction() == 1f) {
                animator = null;
                rested(changed);
            }
        });
        animator.start();
    }

    private void rested(boolean changed) {
        if (stateListener != null) {
            stateListener.onStateChanged(this, opened);
        }
        if (changed && swipeListener != null) {
            if (opened) {
                swipeListener.onOpened(this);
            } else {
                swipeListener.onClosed(this);
            }
        }
    }
}
