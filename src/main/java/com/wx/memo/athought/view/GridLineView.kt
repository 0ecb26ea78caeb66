package com.wx.memo.athought.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The base of a month page: until the week rows are in, it draws an empty grid of six weeks of
 * seven days; showGrid(false) takes the grid away.
 */
class GridLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var show = true
    private val paint = Paint().apply {
        color = Color.parseColor("#EEEEEE")
        strokeWidth = resources.displayMetrics.density / 2
    }

    init {
        setWillNotDraw(false)
    }

    fun showGrid(show: Boolean) {
        if (this.show != show) {
            this.show = show
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!show) return
        for (i in 1..6) {
            val x = width * i / 7f
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
        }
        for (i in 1..5) {
            val y = height * i / 6f
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
    }
}
