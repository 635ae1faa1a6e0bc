/*
 * Shows a vertical, one-page-at-a-time feed of user cards and plays a short video on the visible
 * card. The view model's user list fills the shared `items` list that the MultiTypeAdapter
 * renders. Selecting a page stores `currentIndex` and asks the view model for that user's video
 * URL. The URL observer plays it only if it still belongs to the card at `currentIndex`. Playback
 * shows a loading overlay on the RecyclerView's first child and starts the player one second
 * later; onPause can cancel that pending start.
 */
package app.home.video

import android.text.TextUtils
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.bambu.utils.showToast
import app.dialog.QuickVipDialog
import app.dialog.UserDetailMoreDialog
import app.home.list.UserShowDelegate
import app.home.list.UserShowDelegate.UserActionListener
import app.pager.PagerListener
import app.sdk.SdkManager
import app.ui.fragment.BaseFragment
import app.util.AppUtils
import app.util.CountryAndFlagUtil
import app.util.BambuGlobalDataUtil
import app.utils.MediaPlaybackManager
import app.util.ThemeUtil
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import com.chat.ssr.videoplayer.widget.JZMediaExo
import com.chat.ssr.videoplayer.widget.JzStdAssert
import com.pelvebex.chat.bambu.R
import com.pelvebex.chat.bambu.bb_model.enums.common.BambuFollowEnum
import com.pelvebex.chat.bambu.bb_model.home.BambuUserShow
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil
import com.pelvebex.chat.bambu.splash.BambuApp
import com.pelvebex.chat.bambu.view.viewpagerlayoutmanager.ViewPagerLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Collections
import java.util.Random

class HomeVideoFragment : BaseFragment() {

    /**
     * Assigned in initViewModel, so every use is null-safe and does nothing before then.
     */
    private var viewModel: UserViewModel? = null
    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private val adapter by lazy { MultiTypeAdapter() }
    /**
     * Read once when the fragment is constructed, then handed to setTypeId in initView.
     */
    private var normalTypeId = CountryAndFlagUtil.getInstance().regionCode
    /**
     * Stays empty until setTypeId runs; both loadData and refreshData pass it to loadUserShows.
     */
    private var currentTypeId = ""


    private val layoutManager by lazy { ViewPagerLayoutManager(activity) }
    private val random = Random()
    /**
     * Position in `items` of the selected page; it is compared against pager positions and the
     * user id carried by incoming video URLs.
     */
    private var currentIndex = 0
    /**
     * Container of the card last set up by playVideo; stopPlaying and page changes hide it.
     */
    private var playingView: View? = null
    /**
     * Pending delayed startVideo, kept so stopPlaying can remove it before it fires.
     */
    private var startRunnable: Runnable? = null
    override fun getLayoutId() = R.layout.bambu_frg_tab_home


    private fun initViewModel() {
        viewModel = getViewModel(UserViewModel::class.java)
        viewModel?.getCount()?.observe(viewLifecycleOwner) { resId -> showToast(resId) }
        viewModel?.getTitle()?.observe(viewLifecycleOwner) { text -> showToast(text) }
        viewModel?.followData?.observe(viewLifecycleOwner) { notifyUserListData(items, it) }
        viewModel?.toastData?.observe(viewLifecycleOwner) {
            // Any toastData value ends the spinner that refreshData turned on, 800 ms later.
            refreshLayout?.postDelayed({ refreshLayout?.isRefreshing = false }, 800)
        }
        viewModel?.getLoading()?.observe(viewLifecycleOwner) { state -> onStatusChanged() }
        viewModel?.userListData?.observe(viewLifecycleOwner) { userList ->
            currentIndex = 0
            items.clear()
            recyclerView?.scrollToPosition(0)
            items.addAll(UserDetailMoreDialog.filterUserShows(userList))
            if (items.size > 1) {
                // Move an item from position 5..9 (or the last one) to the top
                val randomIndex = random.nextInt(5) + 5
                Collections.swap(
                    items, 0, randomIndex.coerceAtMost(items.size - 1)
                )
            }
            adapter.notifyDataSetChanged()
        }
        viewModel?.videoUrlData?.observe(viewLifecycleOwner) { item ->
            if (TextUtils.isEmpty(item)) return@observe
            // Format: "<userId>#<videoUrl>"
            val arr = item.split("#")
            val userId = arr[0].toLong()
            if ((items[currentIndex] as BambuUserShow).uid != userId) return@observe
            playVideo(arr[1])
        }
    }

    /**
     * Sets `followed` to the UNFOLLOW value on the first card whose uid matches, refreshes the
     * list, and stops; if no card matches, nothing changes.
     */
    private fun notifyUserListData(items: Items, userId: Long) {
        val size = items.size
        for (i in 0 until size) {
            if ((items[i] as BambuUserShow).uid != userId) continue
            (items[i] as BambuUserShow).followed = BambuFollowEnum.UNFOLLOW.value
            adapter.notifyDataSetChanged()
            return
        }
    }

    private fun onStatusChanged() {}

    private fun fadeOutView(view: View) {
        // Skips the fade when detached or already invisible; animation errors are swallowed,
        // leaving the view as it was.
        if (context == null || !isAdded) return
        if (view.visibility == View.INVISIBLE) return
        try {
            val fadeOutAnim = AnimationUtils.loadAnimation(context, R.anim.bambu_anim_fade_out_home_video)
            fadeOutAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {}
                // The view is set invisible at once while the fade animation plays, and alpha is
                // reset to 1 if the animation repeats.
                override fun onAnimationRepeat(animation: Animation) {
                    view.alpha = 1.0f
                }
            })
            view.animation = fadeOutAnim
            view.visibility = View.INVISIBLE
        } catch (exception: Exception) {
        }
    }

    private fun stopPlaying() {
        val view = playingView ?: return
        // Acts only while the container is visible; removing the runnable stops a start that was
        // scheduled but has not yet run.
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.INVISIBLE
            startRunnable?.let(view::removeCallbacks)
        }
    }
    /**
     * The adapter holds this same instance, so its contents are only cleared and refilled, never
     * reassigned.
     */
    private var items = Items()
    override fun initView(view: View?) {
        context?.let {
            // The SDK is initialised only when a context is available.
            SdkManager.instance.init(it)
        }
        ThemeUtil.setStatusBarTheme(context)
        initViewModel()
        adapter.register(BambuUserShow::class.java, UserShowDelegate(object : UserActionListener {
            override fun onIntroClick(userId: Long) {
                UserDetailMoreDialog.showMore(context!!, userId, false, null)
            }

            override fun onRefreshClick() {
                // The switch sound is played before the list reloads.
                MediaPlaybackManager.getInstance().play(context)
                refreshData()
            }

            override fun onFollowClick(userId: Long) {
                viewModel?.follow(userId)
            }
        }))
        adapter.items = items
        view?.let {
            refreshLayout = it.findViewById(R.id.refresh_layout)
            refreshLayout?.setColorSchemeColors(ThemeUtil.getThemeColor())
            recyclerView = it.findViewById(R.id.rv_list)
            setTypeId(normalTypeId)
            // The playback manager is initialised once; the switch sound is then loaded each time
            // the view is created.
            if (!MediaPlaybackManager.getInstance().isInitialized()) MediaPlaybackManager.getInstance().init()
            MediaPlaybackManager.getInstance().load(context, R.raw.bambu_switch)
        }
        recyclerView?.run {
            layoutManager = this@HomeVideoFragment.layoutManager
            adapter = this@HomeVideoFragment.adapter
            scrollToPosition(0)
        }
        layoutManager.setOnViewPagerListener(object : PagerListener {
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // Each page selection hides the old container and plays the switch sound, even
                // when the same page is selected again.
                playingView?.visibility = View.INVISIBLE
                MediaPlaybackManager.getInstance().play(context)
                // At or past the last card, a footer hint is shown.
                if (position >= (adapter.items.size - 1)) AppUtils.showToast(R.string.bambu_str_list_footer_tips)
                if (currentIndex == position) return
                currentIndex = position
                viewModel?.loadVideoUrl((items[currentIndex] as BambuUserShow).uid)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                playingView?.visibility = View.INVISIBLE
                // Players are released only when the page being released is the selected one.
                if (currentIndex == position) Jzvd.releaseAllVideos()
            }

            override fun onInitComplete() {
                // The first page gets no selection event, so index 0's video is requested once the
                // layout is ready.
                if (!AppUtils.isEmpty(items)) viewModel?.loadVideoUrl((items[0] as BambuUserShow).uid)
            }
        })
        refreshLayout?.setOnRefreshListener { refreshData() }
        // After a blacklist event, the view model's last list is filtered again; `currentIndex` is
        // left unchanged.
        LiveEventBus.get<Any>("bb_black_list_success").observe(this) {
            val items = UserDetailMoreDialog.filterUserShows(viewModel!!.userListData.value)
            this.items.clear()
            this.items.addAll(items)
            this.adapter.notifyDataSetChanged()
        }
    }

    private fun refreshData() {
        // Posted so the spinner shows even if the layout is not yet measured; it is cleared by the
        // toastData observer.
        refreshLayout?.post { refreshLayout?.isRefreshing = true }
        viewModel?.loadUserShows(currentTypeId)
    }

    private fun setTypeId(typeId: String) {
        // The check compares the raw argument with the stored id, so passing "id" again recomputes
        // the mapped value.
        if (currentTypeId == typeId) return
        var newTypeId = typeId
        if (typeId == "id") {
            val countryInfo = BambuGlobalDataUtil.getInstance().countryInfo
            // "id" becomes "idm" when the stored country is "MYS", and "idi" for any other
            // country.
            newTypeId = if ("MYS" == countryInfo.country) "idm" else "idi"
        }
        currentTypeId = newTypeId
    }

    /**
     * Nothing is written to the bundle, and super is not called.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onPause() {
        super.onPause()
        stopPlaying()
    }

    override fun loadData() {
        viewModel?.loadUserShows(currentTypeId)
    }

    private fun playVideo(videoUrl: String) {
        // Nothing plays while the VIP dialog is showing or without a context; earlier players are
        // released before the new setup.
        if (context == null || QuickVipDialog.showing) return

        Jzvd.releaseAllVideos()
        if (recyclerView == null) return
        // The first attached child is taken as the current card, since the pager layout shows one
        // page at a time.
        val child = recyclerView!!.getChildAt(0)
        val container = child.findViewById<RelativeLayout>(R.id.container_big_video)
        playingView = container
        val headImage = container.findViewById<ImageView>(R.id.headImage)
        val userShow = items[currentIndex] as BambuUserShow
        // The avatar, resized to the screen width, covers the player until the video starts.
        BambuImageLoadUtil.loadImageUrl(context, AppUtils.getResizedImageUrl(
            userShow.avatar, BambuApp.screenWidth
        ), headImage)
        val animation = container.findViewById<ImageView>(R.id.animation)
        context?.let {BambuImageLoadUtil.loadResource(it, animation,
            R.mipmap.bambu_ic_home_rv_video_loading
        ) }
        val mask = container.findViewById<View>(R.id.mask)
        // The mask, avatar and loading image are shown together; onStateStart fades out all three,
        // and completion or error fades out the whole container.
        mask.visibility = View.VISIBLE
        headImage.visibility = View.VISIBLE
        animation.visibility = View.VISIBLE
        fadeInView(container)
        val videoPlayer: JzStdAssert = container.findViewById(R.id.jzvd)
        videoPlayer.setStateCallBack(object : JzStdAssert.StateCallback {
            override fun onStateStart() {
                fadeOutView(headImage)
                fadeOutView(animation)
                fadeOutView(mask)
            }

            override fun onStateComplete() {
                fadeOutView(container)
            }

            override fun onStateError() {
                fadeOutView(container)
            }
        })
        videoPlayer.setUp(JZDataSource(videoUrl, ""),
            Jzvd.SCREEN_NORMAL,
            JZMediaExo::class.java)
        Jzvd.setVideoImageDisplayType(Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_FILL_SCROP)
        videoPlayer.jzDataSource.looping = false
        // Disabling the player keeps touches from controlling it, and looping is turned off, so
        // one play ends in onStateComplete.
        videoPlayer.isEnabled = false
        val runnable = Runnable {
            videoPlayer.startVideo()
        }
        startRunnable = runnable
        // The start waits one second after the fade-in; the runnable is stored so stopPlaying can
        // cancel it.
        container.postDelayed(runnable, 1000L)
    }

    private fun fadeInView(view: View) {
        // Unlike fadeOutView, this does not check current visibility, so it always replays the
        // fade-in.
        if (context == null || !isAdded) return
        try {
            val fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.bambu_anim_fade_in)
            view.animation = fadeInAnim
            view.visibility = View.VISIBLE
        } catch (exception: Exception) {
        }
    }

}
