/*
 * Binds chat message rows: it sizes voice bubbles by length, shows a message's send status on its
 * row's progress bar and error view, and sets click listeners for resend and for voice playback.
 * The send status code keeps the attach listener that spins the progress bar in the row view's
 * tag, so each rebind can remove the earlier one. A voice click starts or stops the shared
 * VoicePlayerManager player. The player's callbacks then drive the SVGA animation and the duration
 * text, and some of those text updates are posted to the main thread through runOnMainThread.
 */
package app.chat.bambu.utils

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.store.model.voice.VoicePlayListener
import app.util.VoicePlayerManager
import app.util.AppUtils
import app.util.TimeFormatUtils
import com.pelvebex.chat.bambu.R
import com.pelvebex.chat.bambu.bb_model.msg.BambuContentHolderBean
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import io.rong.imlib.model.Message
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object BambuMessageChatUtils {

    /**
     * Returns pixels: 100dp plus three times voiceSeconds in dp, capped at 240dp. For example, 20
     * gives 160dp, 50 gives 250dp capped to 240dp, and 0 or less gives 100dp.
     */
    fun calcBambuWidth(context: Context, voiceSeconds: Float): Int {
        val baseWidth = AppUtils.dpToPx(context, 100f)
        var finalWidth = baseWidth
        if (voiceSeconds > 0) {
            val extraWidth = AppUtils.dpToPx(context, voiceSeconds)
            val maxWidth = AppUtils.dpToPx(context, 240f)
            finalWidth = baseWidth + extraWidth * 3
            if (finalWidth > maxWidth) {
                finalWidth = maxWidth
            }
        }
        return finalWidth
    }

    /**
     * Each call makes a fresh scope on the main dispatcher, so the block is queued to the main
     * thread whichever thread called. The returned Job can cancel it, but the callers here ignore
     * it.
     */
    fun runOnMainThread(run: () -> Unit): Job {
        return CoroutineScope(Dispatchers.Main).launch {
            run()
        }
    }

    fun bindSendStatus(holder: BambuContentHolderBean, message: Message, onClickBambu: ChatEventListener) {
        // A message with no send status leaves the row untouched, and statuses other than the
        // three handled below change nothing either.
        val sentStatus = message.sentStatus ?: return
        when (sentStatus) {
            Message.SentStatus.SENDING -> {
                holder.frameHolder.progressBar.visibility = View.VISIBLE
                val view = holder.itemView
                // The tag holds the listener added on an earlier bind of this recycled row, and
                // removing it first keeps at most one listener attached.
                if (view.tag != null) {
                    view.removeOnAttachStateChangeListener(view.tag as View.OnAttachStateChangeListener)
                }
                val bambuAttachAnimationListener = BambuAttachAnimationListener(holder)
                view.addOnAttachStateChangeListener(bambuAttachAnimationListener)
                // The listener and tag are removed again once the message is sent or fails.
                view.tag = bambuAttachAnimationListener
            }

            Message.SentStatus.SENT -> {
                holder.frameHolder.progressBar.visibility = View.GONE
                // Clearing the animation stops the rotation that the attach listener started.
                holder.frameHolder.progressBar.animation = null
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let(holder.itemView::removeOnAttachStateChangeListener)
                holder.itemView.tag = null
            }

            Message.SentStatus.FAILED -> {
                holder.frameHolder.sendErrorView.visibility = View.VISIBLE
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let(holder.itemView::removeOnAttachStateChangeListener)
                holder.itemView.tag = null
                // Each bind sets a fresh listener carrying this message, which replaces any
                // listener left from the row's earlier message.
                holder.frameHolder.sendErrorView.setOnClickListener(RetrySendClickListener(onClickBambu, message))
            }

            else -> {}
        }
    }

    /**
     * A new listener per call gives each bound row its own play state, rather than one state
     * shared across rows.
     */
    fun setupVoiceClick(
        layout: View,
        proxyUrl: String,
        context: Context,
        tvDuration: TextView,
        voiceImage: SVGAImageView,
        voiceIconView: ImageView,
        isSend: Boolean
    ) {
        layout.setOnClickListener(
            VoicePlayClickListener(
                proxyUrl,
                context,
                voiceImage,
                voiceIconView,
                isSend,
                tvDuration
            )
        )
    }

    private class RetrySendClickListener(
        private val onClickBambu: ChatEventListener,
        private val message: Message
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            onClickBambu.onResendClick(message)
        }
    }

    /**
     * Starts the rotation each time the row attaches to a window, so a sending row scrolled off
     * and back spins again; detaching does nothing.
     */
    private class BambuAttachAnimationListener(private val bean: BambuContentHolderBean) : View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(view: View) {
            val context = bean.frameHolder.itemView.context
            val animation = AnimationUtils.loadAnimation(context, R.anim.bambu_base_anim_rotation)
            bean.frameHolder.progressBar.startAnimation(animation)
        }

        override fun onViewDetachedFromWindow(v: View) {
        }

    }

    private class VoicePlayClickListener( private val proxyUrl: String,  private val context: Context,
        private val voiceImage: SVGAImageView,  private val voiceIconView: ImageView, private val isSend: Boolean,
        private val tvDuration: TextView) : View.OnClickListener {
        /**
         * Set true only when the player reports onPlayStart, so clicks before that still take the
         * play branch.
         */
        private var isPlaying: Boolean  = false

        override fun onClick(v: View) {
            // With no URL only a toast shows, and the player is not touched.
            if (proxyUrl.isEmpty()) {
                context.showToast(R.string.bambu_str_error_data)
                return
            }
            if (isPlaying) {
                VoicePlayerManager.getInstance().stop()
                voiceImage.stopAnimation(true)
                voiceImage.visibility = View.GONE
                voiceIconView.visibility = View.VISIBLE
                isPlaying = false
            } else {
                voiceImage.visibility = View.VISIBLE
                voiceIconView.visibility = View.GONE
                // Each play gets a new callback, so its duration and remaining counters start
                // fresh.
                VoicePlayerManager.getInstance().play(context,
                    Uri.parse(proxyUrl),
                    VoicePlayCallback())
            }
        }

        private inner class VoicePlayCallback : VoicePlayListener {
            private var duration: Int = 0
            /**
             * Starting at 1 makes hasRemaining true before the first progress report arrives.
             */
            private var remainingSeconds: Int = 1

            override fun onPlayStart(uri: Uri) {
                isPlaying = true
                val parseCallback: SVGAParser.ParseCompletion
                val file: String
                if (isSend) {
                    file = "bambu_svg_send_voice.svga"
                    parseCallback = SendVoiceSvgaCallback()
                } else {
                    file = "bambu_svg_receive_voice.svga"
                    parseCallback = ReceiveVoiceSvgaCallback()
                }
                // Decoding is asynchronous; the callback picked above sets and starts the
                // animation once the asset is parsed.
                SVGAParser.Companion.shareParser().decodeFromAssets(file, parseCallback)
            }

            override fun onPlayCompleted(uri: Uri) {
                voiceImage.stopAnimation(true)
                voiceImage.visibility = View.GONE
                voiceIconView.visibility = View.VISIBLE
                isPlaying = false
                // Shows the total length taken from the last progress report, or 0 if no report
                // arrived.
                tvDuration.text = TimeFormatUtils.formatDuration(duration.toLong())
            }

            override fun onError() {
                context.showToast(R.string.bambu_str_error_data)
            }

            override fun onProgress(uri: Uri, duration: Int, progress: Int) {
                // stored in seconds
                this.duration = duration / 1000
                this.remainingSeconds = (duration - progress) / 1000
                runOnMainThread(RemainingTextUpdate())
            }

            override fun hasRemaining(): Boolean {
                // Turns false once less than a full second is left; for example, duration 5000 and
                // progress 4200 leave 800 ms, which becomes 0.
                return this.remainingSeconds > 0
            }

            override fun onPlayStopped(uri: Uri) {
                voiceImage.stopAnimation(true)
                voiceImage.visibility = View.GONE
                voiceIconView.visibility = View.VISIBLE
                isPlaying = false
                // Unlike onPlayCompleted, this text update is posted to the main thread rather
                // than set here.
                runOnMainThread(DurationTextUpdate())
            }

            /**
             * These classes read the fields when they run, not when they are posted, so they show
             * the latest values.
             */
            private inner class DurationTextUpdate : () -> Unit {
                override fun invoke() {
                    tvDuration.text = TimeFormatUtils.formatDuration(duration.toLong())
                }
            }

            private inner class RemainingTextUpdate : () -> Unit {
                override fun invoke() {
                    tvDuration.text = TimeFormatUtils.formatDuration(remainingSeconds.toLong())
                }
            }

            private inner class ReceiveVoiceSvgaCallback : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    voiceImage.setVideoItem(videoItem)
                    voiceImage.startAnimation()
                }

                /**
                 * A parse failure is ignored, which leaves the views as the click set them.
                 */
                override fun onError() {
                }
            }

            private inner class SendVoiceSvgaCallback : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    voiceImage.setVideoItem(videoItem)
                    voiceImage.startAnimation()
                }

                override fun onError() {
                }
            }
        }
    }
}
