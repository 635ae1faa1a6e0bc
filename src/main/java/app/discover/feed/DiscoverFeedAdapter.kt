/*
 * Binds each discover-feed entry to a list row, filling in the avatar, profile badges, text,
 * images, time and like count, and routing taps to a FeedActionListener supplied by the host
 * screen. onCreateViewHolder inflates the row, and onBindViewHolder runs on every rebind,
 * resetting content, visibility and click listeners because rows are recycled. The text's expanded
 * state is stored on the bean's isExpanded, which ExpandTextCallback and FullTextClickListener
 * both write, so a rebound row shows the same state again. The poster's uid is compared with the
 * signed-in uid to choose between the delete control and the follow, message and report controls.
 */
package app.discover.feed

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.BambuGlobalDataUtil
import app.util.TimeFormatUtils
import com.pelvebex.chat.bambu.R
import com.pelvebex.chat.bambu.activity.BambuPhotoViewAct
import com.pelvebex.chat.bambu.activity.BambuUserIntroAct
import com.pelvebex.chat.bambu.bb_model.discover.BambuDiscoverBean
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum
import com.pelvebex.chat.bambu.module_view.BambuGenderAgeView
import com.pelvebex.chat.bambu.module_view.BambuHeadImageView
import com.pelvebex.chat.bambu.module_view.BambuOnlineView
import com.pelvebex.chat.bambu.view.BambuExpandTextView
import com.pelvebex.chat.bambu.view.BambuMultiImageView
import me.drakeet.multitype.ItemViewBinder

/**
 * The no-arg primary constructor leaves listener null, showActions false and selfUid 0, so the
 * secondary constructor is the one that wires up actions.
 */
class DiscoverFeedAdapter() : ItemViewBinder<BambuDiscoverBean, DiscoverFeedAdapter.FeedViewHolder>() {

    /**
     * Callbacks for the row's tap targets; the adapter only forwards ids or the bean and leaves
     * any network or UI work to the implementer.
     */
    interface FeedActionListener {
        fun onLike(feedId: Long)
        fun onFollow(userId: Long)
        fun onMessage(item: BambuDiscoverBean)
        fun onDelete(feedId: Long)
        fun onReport(toUid: Long, feedId: Long)
    }
    private var listener: FeedActionListener? = null
    /**
     * When false, tapping the user header does nothing, and follow and message are hidden on other
     * users' posts.
     */
    private var showActions: Boolean = false
    /**
     * Read once at construction, so later changes to the signed-in user are not seen by this
     * adapter instance.
     */
    private var selfUid: Long = 0L

    constructor(listener: FeedActionListener, showActions: Boolean) : this() {
        this.listener = listener
        this.showActions = showActions
        this.selfUid = BambuGlobalDataUtil.getInstance().getUserInfo().getUid()
    }

    class FeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Each holder keeps only its itemView, so binding looks up every child with findViewById on
     * each call.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FeedViewHolder {
        val itemView = inflater.inflate(R.layout.bambu_lyt_discover_fd_view, parent, false)
        return FeedViewHolder(itemView)
    }

    /**
     * Every branch below sets the visibility of the controls it touches, so a recycled row never
     * keeps a previous item's layout.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: FeedViewHolder, item: BambuDiscoverBean) {
        val context = holder.itemView.context

        holder.itemView.findViewById<BambuHeadImageView>(R.id.iv_head)
            .setAvatar(item.avatar, item.avatarFrameId)
        holder.itemView.findViewById<TextView>(R.id.tv_nickname).setText(item.nickName)
        holder.itemView.findViewById<BambuGenderAgeView>(R.id.view_gender_age)
            .setGenderAndAge(item.gender, item.age)
        holder.itemView.findViewById<BambuOnlineView>(R.id.view_online).setOnline(item.online)
        // The review label is hidden only when status is exactly 0; a null status counts as not
        // yet approved.
        holder.itemView.findViewById<TextView>(R.id.tv_feed_under_review)
            .setVisibility(if (item.status == null || item.status != 0)
                android.view.View.VISIBLE else android.view.View.GONE)
        // Empty or null content hides both the text and the "full" button, while non-empty content
        // leaves the button's visibility to ExpandTextCallback.
        if (TextUtils.isEmpty(item.content)) {
            holder.itemView.findViewById<BambuExpandTextView>(R.id.tv_content)
                .setVisibility(android.view.View.GONE)
            holder.itemView.findViewById<TextView>(R.id.tv_full)
                .setVisibility(android.view.View.GONE)
        } else {
            holder.itemView.findViewById<BambuExpandTextView>(R.id.tv_content)
                .setVisibility(android.view.View.VISIBLE)
            holder.itemView.findViewById<BambuExpandTextView>(R.id.tv_content)
                .setContent(item.content, item.isExpanded,
                    ExpandTextCallback(holder.itemView, this, item, context))
        }
        // Attached even when the content is empty, but it is unreachable then because tv_full
        // stays hidden.
        holder.itemView.findViewById<TextView>(R.id.tv_full).setOnClickListener(
            FullTextClickListener(holder.itemView, this, item, context)
        )

        // drop a trailing separator before splitting the image URLs
        if (item.resUrl.endsWith("#")) {
            // This rewrites the bean itself, so the trim persists across rebinds.
            item.resUrl = item.resUrl.subSequence(0, item.resUrl.length - 1).toString()
        }
        // For example, "a.jpg#b.jpg#" becomes "a.jpg#b.jpg" and then ["a.jpg", "b.jpg"]; an empty
        // resUrl yields a one-element list holding an empty string.
        holder.itemView.findViewById<BambuMultiImageView>(R.id.view_multi_image)
            .setList(ArrayList(item.resUrl.split("#")))
        // The viewer is opened with the full URL list and the tapped index, plus the poster's uid
        // as a string.
        holder.itemView.findViewById<BambuMultiImageView>(R.id.view_multi_image)
            .setOnItemClickListener(object : BambuMultiImageView.OnItemClickListener {
                override fun onItemClick(view: android.view.View, list: ArrayList<String>, position: Int) {
                    BambuPhotoViewAct.startPhotoView(list, position, item.uid.toString())
                }
            })
        holder.itemView.findViewById<TextView>(R.id.tv_publish_time)
            .setText(TimeFormatUtils.formatTime(context, item.publishTime))
        holder.itemView.findViewById<TextView>(R.id.tv_feed_liked_number).setText(item.likedTimes.toString())

        holder.itemView.findViewById<ConstraintLayout>(R.id.layout_user_info)
            .setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View?) {
                    // Without actions enabled, the header acts as plain display and opens no
                    // profile.
                    if (!showActions) return
                    BambuUserIntroAct.startUserIntro(
                        item.uid, item.online, item.avatar, item.nickName,
                        item.country, item.avatarFrameId
                    )
                }
            })

        // A like is recorded by the presence of a key in the global status map, not by its value;
        // for example, feed id 42 is checked as "discover:feedLiked:42".
        val iconStatusKey = "discover:feedLiked:" + item.id
        if (BambuGlobalDataUtil.getInstance().getStatusMap().containsKey(iconStatusKey))
            holder.itemView.findViewById<ImageView>(R.id.iv_feed_like)
                .setBackground(context.getDrawable(R.mipmap.bambu_ic_feed_like_yes))
        else holder.itemView.findViewById<ImageView>(R.id.iv_feed_like)
            .setBackground(context.getDrawable(R.mipmap.bambu_ic_feed_like_no))
        // Uses a non-null assertion on listener, unlike the other taps, which use a safe call.
        holder.itemView.findViewById<LinearLayout>(R.id.layout_feed_liked)
            .setOnClickListener(object : android.view.View.OnClickListener {
                override fun onClick(v: android.view.View?) {
                    this@DiscoverFeedAdapter.listener!!.onLike(item.id)
                }
            })

        // A null uid is treated as another user's post, so the visitor controls are shown.
        if (item.uid == null || item.uid != selfUid) {
            holder.itemView.findViewById<ImageView>(R.id.iv_follow).setVisibility(android.view.View.VISIBLE)
            // Any followed value other than FOLLOW's value, including null, shows the follow_yes
            // image.
            if (item.followed == null || item.followed != BambuFollowEnum.FOLLOW.value)
                holder.itemView.findViewById<ImageView>(R.id.iv_follow)
                    .setImageResource(R.mipmap.bambu_ic_user_detail_follow_yes)
            else holder.itemView.findViewById<ImageView>(R.id.iv_follow)
                .setImageResource(R.mipmap.bambu_ic_user_detail_follow_no)
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).setVisibility(android.view.View.INVISIBLE)
            holder.itemView.findViewById<LinearLayout>(R.id.lv_message_chat).setVisibility(android.view.View.VISIBLE)
            holder.itemView.findViewById<ImageView>(R.id.iv_report_violation).setVisibility(android.view.View.VISIBLE)
            holder.itemView.findViewById<LinearLayout>(R.id.layout_feed_liked).setVisibility(android.view.View.VISIBLE)

            // Follow and message are hidden after the visitor layout is applied, while report and
            // like stay visible.
            if (!this.showActions) {
                holder.itemView.findViewById<ImageView>(R.id.iv_follow).setVisibility(android.view.View.GONE)
                holder.itemView.findViewById<LinearLayout>(R.id.lv_message_chat).setVisibility(android.view.View.GONE)
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_follow)
                .setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        // The callback fires only when followed equals FOLLOW's value; for every
                        // other value the tap is ignored.
                        if (item.followed == null ||
                            item.followed != BambuFollowEnum.FOLLOW.value) return
                        this@DiscoverFeedAdapter.listener?.onFollow(item.uid)
                    }
                })
            holder.itemView.findViewById<LinearLayout>(R.id.lv_message_chat)
                .setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        this@DiscoverFeedAdapter.listener?.onMessage(item)
                    }
                })
            holder.itemView.findViewById<ImageView>(R.id.iv_report_violation)
                .setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        this@DiscoverFeedAdapter.listener?.onReport(item.uid, item.id)
                    }
                })
        } else {
            // Own post: report and follow keep their space as INVISIBLE, while message and the
            // like area collapse as GONE, and only delete is shown.
            holder.itemView.findViewById<ImageView>(R.id.iv_report_violation).setVisibility(android.view.View.INVISIBLE)
            holder.itemView.findViewById<ImageView>(R.id.iv_follow).setVisibility(android.view.View.INVISIBLE)
            holder.itemView.findViewById<ImageView>(R.id.iv_delete).setVisibility(android.view.View.VISIBLE)
            holder.itemView.findViewById<LinearLayout>(R.id.lv_message_chat).setVisibility(android.view.View.GONE)
            holder.itemView.findViewById<LinearLayout>(R.id.layout_feed_liked).setVisibility(android.view.View.GONE)
            holder.itemView.findViewById<ImageView>(R.id.iv_delete)
                .setOnClickListener(object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        this@DiscoverFeedAdapter.listener?.onDelete(item.id)
                    }
                })
        }
    }

    /**
     * Called by the content view with the outcome of its truncation check, and keeps the "full"
     * button and the bean's isExpanded in step with it; the adapter and context arguments are not
     * stored.
     */
    class ExpandTextCallback(
        private val itemView: android.view.View,
        adapter: DiscoverFeedAdapter,
        private val item: BambuDiscoverBean,
        context: android.content.Context
    ) : BambuExpandTextView.ExpandListener {
        override fun onTruncated() {
            itemView.findViewById<TextView>(R.id.tv_full).setVisibility(android.view.View.VISIBLE)
            item.isExpanded = false
        }
        override fun onExpanded() {
            itemView.findViewById<TextView>(R.id.tv_full).setVisibility(android.view.View.GONE)
            item.isExpanded = true
        }
        /**
         * Text short enough to need no truncation leaves isExpanded unchanged and only hides the
         * button.
         */
        override fun onShortText() {
            itemView.findViewById<TextView>(R.id.tv_full).setVisibility(android.view.View.GONE)
        }
    }

    /**
     * Handles a tap on the "full" button by recording expansion on the bean first, so a later
     * rebind passes isExpanded as true to setContent.
     */
    class FullTextClickListener(
        private val itemView: android.view.View,
        adapter: DiscoverFeedAdapter,
        private val item: BambuDiscoverBean,
        context: android.content.Context
    ) : android.view.View.OnClickListener {
        override fun onClick(v: android.view.View) {
            item.isExpanded = true
            v.setVisibility(android.view.View.GONE)
            // The content view is told to redraw through setChanged(true) rather than by calling
            // setContent again.
            itemView.findViewById<BambuExpandTextView>(R.id.tv_content).setChanged(true)
        }
    }
}
