/*
 * A FrameLayout the user drags with one finger inside its parent, optionally snapping to the left
 * or right edge on release. ACTION_DOWN records the touch point and the parent's size and window
 * top, ACTION_MOVE shifts the view by the finger's movement clamped inside the parent, and
 * ACTION_UP animates x to the nearer side. Both behaviours come from XML attributes, and dragging
 * can be toggled at runtime with setDrag.
 */
package com.pelvebex.chat.bambu.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import com.pelvebex.chat.bambu.R

class BambuDragSmallFrameLayout(context: Context,attrs: AttributeSet?) : FrameLayout(context, attrs){
    /**
     * Raw screen position of the last accepted touch; move deltas and the release side are
     * measured from it.
     */
    private  var lastX: Float = 0f
    private var lastY: Float = 0f
    /**
     * Captured on each ACTION_DOWN, so a parent resized between gestures is picked up on the next
     * one.
     */
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    private var parentTop :Int = 0
    private var simpleSnap : Boolean = true
    private var canDrag :  Boolean = true

    init {
        readAttributes(context,attrs)
    }

    private fun readAttributes( context: Context , attrs: AttributeSet?) {
        attrs?.let {
            // simpleSnap and canDrag both default to true.
            val ta =  context.obtainStyledAttributes(it, R.styleable.BambuDragSmallFrameLayout)
            simpleSnap = ta.getBoolean(R.styleable.BambuDragSmallFrameLayout_bb_drag_snap, true)
            canDrag = ta.getBoolean(R.styleable.BambuDragSmallFrameLayout_bb_drag_enabled, true)
            ta.recycle()
        }
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event != null){
            if(canDrag) {
                val rawX = event.rawX
                val rawY = event.rawY
                when (event.action) {


                    MotionEvent.ACTION_DOWN -> {

                        lastX = rawX
                        lastY = rawY
                        // If the parent is not a ViewGroup the previous measurements stay in use.
                        val parentLayout = parent
                        if (parentLayout is ViewGroup) {
                            var location : IntArray= IntArray(2)
                            parentLayout.getLocationInWindow(location)
                            parentWidth = parentLayout.measuredWidth
                            parentHeight = parentLayout.measuredHeight
                            parentTop = location[1]
                        }
                    }



                    MotionEvent.ACTION_MOVE -> {
                        // Touches outside the parent are consumed without moving the view or
                        // updating lastX/lastY, so the next accepted move applies the full
                        // displacement since the last accepted point.
                        if (rawX < 0 || rawX > parentWidth || rawY < parentTop || rawY > parentTop + parentHeight) {
                            return true
                        }

                        val deltaX = rawX - lastX
                        val deltaY = rawY - lastY
                        val xDistance: Float = this.x
                            .plus(deltaX)
                        val yDistance: Float = this.y
                            .plus(deltaY)
                        val maxWidth = parentWidth.minus(width).toFloat()
                        val maxHeight = parentHeight.minus(height).toFloat()
                        val x = 0f;
                        val y = 0f;
                        // Clamps x to 0..parentWidth-width; with parentWidth 1080, width 200, x
                        // 850 and deltaX 100, 950 exceeds 880 and the view stops at 880.
                        val adjustX: Float = if (xDistance < x) {
                            x
                        } else if (xDistance > maxWidth) {
                            maxWidth
                        } else {
                            xDistance
                        }

                        val adjustY: Float = if (yDistance < y) {
                            y
                        } else if (yDistance > maxHeight) {
                            maxHeight
                        } else {
                            yDistance
                        }

                        this.setY(adjustY)
                        this.setX(adjustX)
                        lastX = rawX
                        lastY = rawY

                    }

                    // The side is chosen from lastX, the last accepted move position, not the
                    // release point.
                    MotionEvent.ACTION_UP -> {

                        if (simpleSnap.not()) {
                            return true
                        }

                        // snap to the nearer horizontal edge of the parent
                        val middle = parentWidth / 2
                        // With parentWidth 1080 the middle is 540; lastX 600 sends a 200-wide view
                        // right to x 880, and AnticipateInterpolator pulls it back briefly before
                        // it moves.
                        if (lastX <= middle) {
                            this.animate()
                                .setInterpolator(AnticipateInterpolator())
                                .setDuration(500)
                                .x(0f)
                                .start()
                            return true
                        }

                        this.animate()
                            .setInterpolator(AnticipateInterpolator())
                            .setDuration(500)
                            .x(parentWidth - width.toFloat())
                            .start()

                    }


                }
            }
        }
        // While dragging is enabled every event is consumed, including unhandled actions, so
        // FrameLayout's own handling such as clicks is skipped.
        if(canDrag){
            return true
        }else{
            return super.onTouchEvent(event)
        }
    }
    fun setDrag(canDrag : Boolean){
        this.canDrag = canDrag
    }
}
