/*
 * Runs a matching animation: a rotating arrow, the signed-in user's avatar in the centre, and a
 * ring of slots that pulse in and out showing other users' avatars. Each constructor inflates the
 * layout, collects the slots from v_head_parent and posts five calls to showNextAvatar at random
 * delays. Each call animates one slot, and PulseAnimListener starts the next call when that pulse
 * ends, so five independent chains run at once. The chains share frameIndex, which picks both slot
 * and user, and stop() ends every chain after its current pulse.
 */
package com.pelvebex.chat.bambu.module_view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import app.util.BambuGlobalDataUtil
import com.pelvebex.chat.bambu.R
import kotlin.math.floor

class BambuMatchView : RelativeLayout{
    private var mainView: RelativeLayout? = null
    private var headParent: RelativeLayout? = null
    /**
     * Children of v_head_parent in child order; each must be a BambuHeadImageView because
     * showNextAvatar casts them.
     */
    private var views: Array<View> = arrayOf()
    private var viewCount = 0
    /**
     * Shared by all pulse chains and advanced once per shown avatar, so successive pulses from any
     * chain move on to the next slot and the next user.
     */
    private var frameIndex = 0
    private val initialCount = 5
    private var running = true
    private val maxDuration = 7
    private val minDuration = 3
    private val minScale = 0.7f
    private val maxScale = 1.2f
    /**
     * Size of userShows, read once at construction; zero makes showNextAvatar return at once, so
     * no pulse ever starts.
     */
    private var userCount = 0
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
            userCount = BambuGlobalDataUtil.getInstance().userShows?.size ?: 0
        val view = LayoutInflater.from(context).inflate(R.layout.bambu_lyt_match_diy, this, true)
        if (view != null) {
            mainView = view.findViewById(R.id.main_view)
            val imgArrow = view.findViewById<ImageView>(R.id.iv_arrow)
            imgArrow?.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.bambu_anim_match_rotate))
            val avatar = view.findViewById<BambuHeadImageView>(R.id.iv_avatar)
            avatar?.setAvatar(BambuGlobalDataUtil.getInstance().userInfo.avatar,BambuGlobalDataUtil.getInstance().userInfo.avatarFrameId)
            headParent = view.findViewById(R.id.v_head_parent)
            views = Array(headParent!!.childCount) { headParent!!.getChildAt(it) }
            viewCount = views.size
            // Each of the five posts waits a random 0 to 1999 ms, so the first pulses do not fire
            // in step.
            for (i in 0 until initialCount) {
                mainView?.postDelayed({
                    showNextAvatar()
                }, (Math.random() * 2000).toLong())
            }
        }
    }

    /**
     * Does the same setup as the two-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        userCount = BambuGlobalDataUtil.getInstance().userShows?.size ?: 0
        val view = LayoutInflater.from(context).inflate(R.layout.bambu_lyt_match_diy, this, true)
        if (view != null) {
            mainView = view.findViewById(R.id.main_view)
            val imgArrow = view.findViewById<ImageView>(R.id.iv_arrow)
            imgArrow?.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.bambu_anim_match_rotate))
            val avatar = view.findViewById<BambuHeadImageView>(R.id.iv_avatar)
            avatar?.setAvatar(BambuGlobalDataUtil.getInstance().userInfo.avatar,BambuGlobalDataUtil.getInstance().userInfo.avatarFrameId)
            headParent = view.findViewById(R.id.v_head_parent)
            views = Array(headParent!!.childCount) { headParent!!.getChildAt(it) }
            viewCount = views.size
            for (i in 0 until initialCount) {
                mainView?.postDelayed({
                    showNextAvatar()
                }, (Math.random() * 2000).toLong())
            }


        }
    }

    private fun showNextAvatar() {
        if (mainView == null || !running || userCount == 0) {
            return
        }
        // Slot and user both cycle by modulo of the same counter; with 6 slots, 4 users and
        // frameIndex 9, slot 3 shows user 1.
        val view = views[frameIndex % viewCount] as BambuHeadImageView
        val userInfo = BambuGlobalDataUtil.getInstance().userShows[frameIndex % userCount]
        view.setAvatar(userInfo.avatar,userInfo.avatarFrameId)
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 0f)
        val scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", minScale, maxScale, minScale)
        val scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", minScale, maxScale, minScale)

        val animSet = AnimatorSet()
        animSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim)
        // whole seconds, randomly between minDuration and maxDuration
        val pulseSeconds =
            floor(Math.random() * (maxDuration - minDuration + 1)
                    + minDuration)
        // Example: Math.random() 0.5 gives 0.5*5+3 = 5.5, floored to 5, so the pulse lasts 5000
        // ms; the range is 3 to 7 s.
        animSet.duration = (pulseSeconds.toLong() * 1000)
        animSet.addListener(PulseAnimListener(view,this@BambuMatchView))
        animSet.start()
        frameIndex++

    }

    /**
     * Only clears the flag: running pulses finish, then their onAnimationEnd calls showNextAvatar,
     * which returns and ends each chain.
     */
    fun stop() {
        running = false
    }

    private class PulseAnimListener(view: BambuHeadImageView,matchView: BambuMatchView) : Animator.AnimatorListener {
        var view : BambuHeadImageView = view
        var matchView : BambuMatchView = matchView
        override fun onAnimationStart(animation: Animator) {
            view.visibility = VISIBLE
        }

        /**
         * Hiding the slot and requesting the next avatar here keeps each chain going; a chain ends
         * only when showNextAvatar returns early.
         */
        override fun onAnimationEnd(animation: Animator) {
            view.visibility = INVISIBLE
            matchView.showNextAvatar()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

}
