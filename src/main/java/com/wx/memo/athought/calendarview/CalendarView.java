/*
 * Draws a seven-column day grid under a weekday header and turns taps and horizontal swipes into
 * selection, month paging and range picks. The selected day, the shown year and month and the
 * lazily built 42-cell grid are shared state: show() moves selected and, when the month differs,
 * updates shownYear and shownMonth and drops monthCells so getCurrentMonthCalendars rebuilds them.
 * Each path that may change the month passes show()'s result to fireMonthChange, so the month
 * listener hears only real changes. Week mode swaps the grid for the seven days around selected
 * and measures one row instead of six.
 */
package com.wx.memo.athought.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month grid (six weeks from Sunday, with the neighbour months' days around the month) or, once
 * CalendarLayout shrinks it, the selected day's week row. A tap selects the day under the finger, a
 * horizontal swipe moves a month (a week when shrunk). In range mode a tap sets the range start or
 * end instead.
 */
public class CalendarView extends View {

    /**
     * Header labels, index 0 for Sunday to 6 for Saturday, matching the columns dayOfWeek gives
     * each day.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Opaque colour for chosen-day circles and today's number; the range band uses the same colour
     * at alpha 0x33.
     */
    private static final int ACCENT = 0xFF3F7BF6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes fixed at construction; onMeasure, onDraw and the tap index in onTouchEvent all
     * use them, so a cell drawn and a cell hit stay the same.
     */
    private final int headerHeight;
    private final int rowHeight;
    /**
     * Largest movement on either axis for which a down/up pair still counts as a tap.
     */
    private final int touchSlop;

    /**
     * Starts on today; show() replaces it, and week mode builds its row from it.
     */
    private Calendar selected = Calendar.of(java.util.Calendar.getInstance());
    private int shownYear = selected.getYear();
    private int shownMonth = selected.getMonth();
    /**
     * Grid for shownYear/shownMonth; null means stale, and show() or a range-mode step sets it
     * null when the month changes.
     */
    private List<Calendar> monthCells;
    private boolean weekMode;
    /**
     * Marked days keyed by Calendar.toString(); onDraw looks up each cell's toString() here.
     */
    private final Map<String, Calendar> schemes = new HashMap<>();

    private boolean rangeMode;
    private boolean startRange = true;
    private Calendar rangeStart;
    private Calendar rangeEnd;

    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeListener;
    private OnMonthChangeListener monthListener;
    private OnViewChangeListener viewListener;

    /**
     * Where the finger went down; ACTION_UP measures the gesture from here, and a tap is located
     * by this point, not the up point.
     */
    private float downX;
    private float downY;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A month grid measures 30 + 6 × 44 = 294dp tall, a week row 30 + 44 = 74dp.
        headerHeight = CalendarUtil.dipToPx(context, 30);
        rowHeight = CalendarUtil.dipToPx(context, 44);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewListener = listener;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /**
     * java.util.Calendar counts months from 0, so one is added to match the months this view works
     * with.
     */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The 42 days of the shown month's grid, the neighbour months' days included. */
    public List<Calendar> getCurrentMonthCalendars() {
        // Built once and kept until show() or a range step clears it. The grid starts on the
        // Sunday on or before the 1st: if the 1st is a Wednesday, dayOfWeek gives 4, so it starts
        // 3 days earlier; the largest offset, 6, plus 31 days is 37, so 42 cells hold any month.
        if (monthCells == null) {
            Calendar first = new Calendar(shownYear, shownMonth, 1);
            Calendar day = first.plusDays(1 - dayOfWeek(first));
            monthCells = new ArrayList<>(42);
            for (int i = 0; i < 42; i++) {
                monthCells.add(day);
                day = day.plusDays(1);
            }
        }
        return monthCells;
    }

    /** Marks the days whose toString() keys the map; replaces the marks before. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        // Copies the entries, so later changes to the caller's map don't reach the view until it
        // is passed again.
        schemes.clear();
        schemes.putAll(schemeDates);
        invalidate();
    }

    public void clearSchemeDate() {
        schemes.clear();
        invalidate();
    }

    public void scrollToCurrent() {
        scrollToCalendar(getCurYear(), getCurMonth(), getCurDay());
    }

    /** Shows the day's month (or week) and selects the day. */
    public void scrollToCalendar(int year, int month, int day) {
        // isClick false tells the select listener the selection came from code, not from a tap.
        select(new Calendar(year, month, day), false);
    }

    /**
     * Goes one month back, or one week in week mode; see step().
     */
    public void scrollToPre(boolean smoothScroll) {
        step(-1);
    }

    public void scrollToNext(boolean smoothScroll) {
        step(1);
    }

    /** From now on taps pick a range (start and end) and go to the range listener. */
    public void setSelectRangeMode() {
        rangeMode = true;
        invalidate();
    }

    /**
     * Range mode stays on; only the chosen endpoints are cleared.
     */
    public void clearSelectRange() {
        rangeStart = null;
        rangeEnd = null;
        invalidate();
    }

    /** Whether the taps that follow set the range start (true) or its end (false). */
    public void setStartRange(boolean startRange) {
        this.startRange = startRange;
    }

    /** Starts the range on this day and shows and selects it. */
    public void setSelectStartCalendar(int year, int month, int day) {
        Calendar start = new Calendar(year, month, day);
        setSelectStartCalendar(start);
        // The month listener hears of it only when the day lies outside the shown month.
        fireMonthChange(show(start));
    }

    /** Starts the range on this day, where the calendar stands. */
    public void setSelectStartCalendar(Calendar calendar) {
        // Leaves selected and the shown month as they are; any end set before is dropped.
        rangeStart = calendar;
        rangeEnd = null;
        invalidate();
    }

    public void setSelectEndCalendar(Calendar calendar) {
        // Sets the end directly, without the key comparison a tapped end goes through.
        rangeEnd = calendar;
        invalidate();
    }

    /** Shows the selected week only (true) or the whole month (false); CalendarLayout calls it. */
    void setWeekMode(boolean week) {
        // A call with the current mode does nothing, so neither listener is told twice.
        if (weekMode == week) {
            return;
        }
        weekMode = week;
        // onMeasure switches between six rows and one, so a new layout pass is needed.
        requestLayout();
        // Re-showing the same day can still change the month, since a range-mode step may have
        // moved the shown month while selected stayed put; onViewChange then gets true when the
        // month grid returns.
        fireMonthChange(show(selected));
        if (viewListener != null) {
            viewListener.onViewChange(!week);
        }
    }

    /**
     * Week mode moves selected seven days per step and reports it as a non-click selection outside
     * range mode. Month mode finds the 1st of the month before or after; range mode only pages
     * there, otherwise today is selected if it falls in the new month, else the 1st.
     */
    private void step(int direction) {
        if (weekMode) {
            Calendar day = selected.plusDays(7 * direction);
            boolean changed = show(day);
            fireMonthChange(changed);
            if (!rangeMode && selectListener != null) {
                selectListener.onCalendarSelect(day, false);
            }
            return;
        }
        // java.util.Calendar.add carries across the year boundary, so month 12 plus one becomes
        // month 1 of the following year.
        java.util.Calendar c = new Calendar(shownYear, shownMonth, 1).toJava();
        c.add(java.util.Calendar.MONTH, direction);
        Calendar first = Calendar.of(c);
        if (rangeMode) {
            shownYear = first.getYear();
            shownMonth = first.getMonth();
            // Only the page moves; selected and the range endpoints stay, and the cells are
            // rebuilt for the new month.
            monthCells = null;
            invalidate();
            fireMonthChange(true);
        } else {
            Calendar today = Calendar.of(java.util.Calendar.getInstance());
            boolean thisMonth = today.getYear() == first.getYear() && today.getMonth() == first.getMonth();
            select(thisMonth ? today : first, false);
        }
    }

    private void select(Calendar day, boolean isClick) {
        fireMonthChange(show(day));
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    /** Selects the day and moves to its month; tells whether the month changed. */
    private boolean show(Calendar day) {
        // selected is assigned and redrawn even when the month is unchanged; returning true after
        // clearing monthCells is what lets callers fire onMonthChange.
        selected = day;
        invalidate();
        if (day.getYear() == shownYear && day.getMonth() == shownMonth) {
            return false;
        }
        shownYear = day.getYear();
        shownMonth = day.getMonth();
        monthCells = null;
        return true;
    }

    private void fireMonthChange(boolean changed) {
        if (changed && monthListener != null) {
            monthListener.onMonthChange(shownYear, shownMonth);
        }
    }

    private void onDayTapped(Calendar day) {
        if (!rangeMode) {
            select(day, true);
            return;
        }
        // A tap sets the end only after setStartRange(false) and only once a start exists; without
        // a start it begins a new range even in end mode.
        boolean isEnd = !startRange && rangeStart != null;
        if (!isEnd) {
            rangeStart = day;
            rangeEnd = null;
        } else if (day.key() < rangeStart.key()) {
            if (rangeListener != null) {
                rangeListener.onSelectOutOfRange(day, true);
            }
            return;
        } else {
            // An end with the same key as the start is accepted.
            rangeEnd = day;
        }
        // Range taps also move selected, which is what week mode's row follows.
        fireMonthChange(show(day));
        if (rangeListener != null) {
            rangeListener.onCalendarRangeSelect(day, isEnd);
        }
    }

    /**
     * Week mode builds a fresh row each call, from the Sunday on or before selected; month mode
     * returns the cached grid.
     */
    private List<Calendar> shownCells() {
        if (!weekMode) {
            return getCurrentMonthCalendars();
        }
        List<Calendar> week = new ArrayList<>(7);
        Calendar day = selected.plusDays(1 - dayOfWeek(selected));
        for (int i = 0; i < 7; i++) {
            week.add(day);
            day = day.plusDays(1);
        }
        return week;
    }

    /** 1 for Sunday to 7 for Saturday. */
    private static int dayOfWeek(Calendar day) {
        // DAY_OF_WEEK values don't depend on the locale's first weekday, so a date always lands in
        // the same column.
        return day.toJava().get(java.util.Calendar.DAY_OF_WEEK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted height unless the parent's spec caps or fixes it; width
        // takes whatever the parent offers.
        int height = headerHeight + rowHeight * (weekMode ? 1 : 6);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        // 40% of the smaller cell side keeps the circle inside the cell: 1080px wide gives about
        // 154px cells, and 44dp rows at density 3 are 132px, so the radius is 52.8px.
        float radius = Math.min(cellWidth, rowHeight) * 0.4f;
        paint.setTextSize(headerHeight * 0.45f);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cellWidth * i + cellWidth / 2, headerHeight * 0.65f, paint);
        }
        paint.setTextSize(rowHeight * 0.36f);
        Calendar today = Calendar.of(java.util.Calendar.getInstance());
        List<Calendar> cells = shownCells();
        for (int i = 0; i < cells.size(); i++) {
            Calendar day = cells.get(i);
            float left = cellWidth * (i % 7);
            float cx = left + cellWidth / 2;
            // Row is index / 7 and column index % 7, so cell 9 sits in row 1, column 2 (Tuesday).
            float cy = headerHeight + rowHeight * (i / 7) + rowHeight / 2f;
            // In range mode the two endpoints are circled instead of the selected day.
            boolean chosen = rangeMode ? day.equals(rangeStart) || day.equals(rangeEnd) : day.equals(selected);
            // Days strictly between the endpoints get a translucent band as tall as the circle;
            // the endpoints themselves get the circle.
            if (rangeMode && rangeStart != null && rangeEnd != null
                    && day.key() > rangeStart.key() && day.key() < rangeEnd.key()) {
                paint.setColor(0x333F7BF6);
                canvas.drawRect(left, cy - radius, left + cellWidth, cy + radius, paint);
            }
            if (chosen) {
                paint.setColor(ACCENT);
                canvas.drawCircle(cx, cy, radius, paint);
            }
            // Text colour goes by priority: white on a circle, then light grey for neighbour-month
            // days (month grid only), then the accent for today, else dark grey.
            if (chosen) {
                paint.setColor(Color.WHITE);
            } else if (!weekMode && day.getMonth() != shownMonth) {
                paint.setColor(Color.LTGRAY);
            } else if (day.equals(today)) {
                paint.setColor(ACCENT);
            } else {
                paint.setColor(Color.DKGRAY);
            }
            // Lowering the baseline by 35% of the text size puts the digits roughly centred on cy.
            canvas.drawText(String.valueOf(day.getDay()), cx, cy + paint.getTextSize() * 0.35f, paint);
            // Scheme dot under the number, white on a chosen circle so it stays visible.
            if (schemes.containsKey(day.toString())) {
                paint.setColor(chosen ? Color.WHITE : 0xFFFF7043);
                canvas.drawCircle(cx, cy + radius * 0.7f, radius * 0.1f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A swipe needs horizontal travel over a fifth of the width and more than its
                // vertical travel; on 1080px that is over 216px. A leftward swipe (dx < 0) goes
                // forward.
                if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(dy)) {
                    step(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop && downY >= headerHeight) {
                    // Row from the height below the header, column from x scaled to 0–6, with
                    // min(6, …) catching x at the right edge. A down 1.5 rows below the header in
                    // the fourth seventh of the width gives 1 × 7 + 3 = 10.
                    int index = (int) ((downY - headerHeight) / rowHeight) * 7 + Math.min(6, (int) (downX * 7 / getWidth()));
                    List<Calendar> cells = shownCells();
                    // Rows past the shown cells, such as below week mode's single row, are
                    // ignored.
                    if (index < cells.size()) {
                        onDayTapped(cells.get(index));
                    }
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so this view receives the ACTION_UP that follows its
        // ACTION_DOWN.
        return true;
    }
}
