/*
 * Shows one user's album as a grid and fetches it in pages of PAGE_SIZE items, once on create and
 * again whenever the grid can no longer scroll down. Each request's cursor is the page id of the
 * last item already in items, or 0 for the first page. The loading and hasMore flags gate
 * loadAlbum, so only one request is out at a time and none is sent after an empty or short page.
 * Each loaded media URL is also appended to the shared BambuUserMedia.globalResUrls list.
 */
package com.pelvebex.chat.bambu.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserAlbumBean;
import com.pelvebex.chat.bambu.bb_model.user.BambuUserMedia;
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import java.util.List;

import app.bambu.api.UserShowApi;
import app.ui.adapter.AlbumAdapter;
import app.util.AppUtils;
import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One user's whole album as a photo grid, loaded page by page as the grid scrolls to its end.
 */
public class BambuPhotoAlbumAct extends BambuBaseActivity {

    /**
     * Serves as both the request size and the threshold: a page with fewer than 20 items ends
     * paging.
     */
    private static final int PAGE_SIZE = 20;

    private long uid;
    private final Items items = new Items();
    private MultiTypeAdapter adapter;
    private UserShowApi apiService;
    private boolean loading;
    /**
     * Starts true so the first call goes out. After an empty or short page it is set false, and
     * loadAlbum then does nothing for the rest of this screen.
     */
    private boolean hasMore = true;

    public static void startPhotoAlbum(long uid) {
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuPhotoAlbumAct.class)
                .putExtra("uid", uid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_photo_album);
        uid = getIntent().getLongExtra("uid", 0L);
        apiService = BambuRetrofitUtil.getRetrofit().create(UserShowApi.class);

        BambuTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getCenterText().setText(R.string.bambu_str_album_title);
        titleBar.getRightImage().setVisibility(android.view.View.GONE);
        titleBar.setListener((view, action, value) -> {
            if (action == BambuTitleBar.ACTION_BACK) {
                onBackPressed();
            }
        });

        adapter = new MultiTypeAdapter(items);
        adapter.register(BambuUserMedia.class, new AlbumAdapter(String.valueOf(uid)));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, BambuUserMedia.GRID_NUM));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // This is false at the bottom edge and fires on every scroll event there, so
                // loadAlbum's flags keep the repeats from sending duplicate requests.
                if (!view.canScrollVertically(1)) {
                    loadAlbum();
                }
            }
        });

        // Cleared before the first page so the shared list starts empty for this album.
        BambuUserMedia.globalResUrls.clear();
        loadAlbum();
    }

    private void loadAlbum() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // For example, with 20 items shown the cursor is the page id of the 20th. The cast holds
        // because only album pages are ever added to items.
        Long cursor = items.isEmpty() ? 0L : ((BambuUserMedia) items.get(items.size() - 1)).getPageId();
        subscribeRequest(apiService.loadAlbum(uid, cursor, PAGE_SIZE), new DisposableObserver<BambuBaseBean<BambuUserAlbumBean>>() {
            @Override
            public void onNext(BambuBaseBean<BambuUserAlbumBean> response) {
                if (!response.responseOk()) {
                    AppUtils.showToast(response.getMsg());
                    return;
                }
                List<BambuUserMedia> page = response.getData().getAlbums();
                // For example, 20 returned gives true, while 7 or none gives false. A failed
                // response returns earlier and leaves hasMore unchanged, so the next scroll can
                // retry.
                hasMore = !AppUtils.isEmpty(page) && page.size() >= PAGE_SIZE;
                if (AppUtils.isEmpty(page)) {
                    return;
                }
                // The insert position is taken before addAll so the notification covers exactly
                // the new rows: 20 existing and 20 new gives positions 20 to 39.
                int start = items.size();
                items.addAll(page);
                for (BambuUserMedia media : page) {
                    BambuUserMedia.globalResUrls.add(media.getResUrl());
                }
                adapter.notifyItemRangeInserted(start, page.size());
            }

            @Override
            public void onError(Throwable e) {
                // Clearing the flag on error as well as on completion lets the next scroll to the
                // bottom try again.
                loading = false;
            }

            @Override
            public void onComplete() {
                loading = false;
            }
        });
    }
}
