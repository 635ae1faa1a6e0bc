/*
 * Lets the user write a moment, pick up to nine local pictures, reorder them by dragging and
 * delete them. The pictures list holds the paths in order. items mirrors that list plus a trailing
 * add tile, and showPictures rebuilds it after each add or delete. A drag swaps both lists
 * together instead. Publishing copies the paths, then send uploads them and posts the text with
 * the returned URLs. The result comes back to the observer in publish, which toasts and closes on
 * success.
 */
package com.pelvebex.chat.bambu.bottombar.feed.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.base.BambuBaseBean;
import com.pelvebex.chat.bambu.bb_model.common.BambuAddPictureBean;
import com.pelvebex.chat.bambu.bb_model.params.BambuFeedParams;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.utils.BambuRetrofitUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.bambu.api.DiscoverApi;
import app.client.core.common.engine.ImageLoaderEngine;
import app.dialog.LoadingDialog;
import app.discover.feed.AlbumImageAdapter;
import app.discover.feed.MomentImageAdapter;
import app.media.ImageUploader;
import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Publishes a moment: text and up to nine pictures, uploaded first, then sent with their URLs.
 */
public class BambuActivityPublishFeed extends BambuBaseActivity implements AlbumImageAdapter.ImageActionListener {

    /**
     * Caps both the pictures taken from the picker and whether the add tile shows.
     */
    private static final int MAX_PICTURES = 9;
    /**
     * Lets onActivityResult tell the album result apart from other results.
     */
    private static final int REQUEST_PICK = 1001;

    /**
     * Local file paths in grid order. Index i here is index i in items.
     */
    private final List<String> pictures = new ArrayList<>();
    private final Items items = new Items();
    /**
     * One add tile, reused each time the grid is rebuilt.
     */
    private final BambuAddPictureBean addTile = new BambuAddPictureBean();
    private MultiTypeAdapter adapter;
    /**
     * Drags only start from onItemLongClick, because the callback turns off long-press dragging.
     */
    private ItemTouchHelper touchHelper;
    private EditText contentEdit;
    private LoadingDialog loadingDialog;

    public static void openFeed() {
        Intent intent = new Intent(BambuApp.appContext, BambuActivityPublishFeed.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BambuApp.appContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_publish_feed);
        contentEdit = findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(v -> closeActivity());
        findViewById(R.id.tv_publish).setOnClickListener(v -> publish());

        // A quarter of the screen width per square tile, leaving spare room in the three-column
        // grid. For example, 1080 px wide gives 270 px tiles.
        int tileSize = getResources().getDisplayMetrics().widthPixels / 4;
        ViewGroup.LayoutParams tileParams = new ViewGroup.LayoutParams(tileSize, tileSize);
        adapter = new MultiTypeAdapter(items);
        // Path strings render as picture tiles and the add bean renders as the add tile.
        adapter.register(String.class, new AlbumImageAdapter(this, tileParams));
        adapter.register(BambuAddPictureBean.class, new MomentImageAdapter(this, tileParams));
        RecyclerView recyclerView = findViewById(R.id.rv_pictures);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new DragCallback());
        touchHelper.attachToRecyclerView(recyclerView);
        // With no pictures yet, the grid shows only the add tile.
        showPictures();
    }

    private void showPictures() {
        items.clear();
        items.addAll(pictures);
        // The add tile disappears once nine pictures are chosen. For example, with 9 paths, items
        // holds exactly those 9.
        if (pictures.size() < MAX_PICTURES) {
            items.add(addTile);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPictureClick() {
        EasyPhotos.createAlbum(this, false, false, ImageLoaderEngine.getInstance())
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(REQUEST_PICK);
    }

    @Override
    public void onDeleteClick(int position) {
        // Positions outside the current list are ignored, so a late click on a removed tile does
        // nothing.
        if (position >= 0 && position < pictures.size()) {
            pictures.remove(position);
            showPictures();
        }
    }

    @Override
    public void onItemLongClick(AlbumImageAdapter.AlbumImageViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not ours, a cancelled pick and an empty intent are all skipped.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
        if (photos == null) {
            return;
        }
        // Picks past the cap are dropped. For example, 7 chosen plus 4 picked keeps the first 2.
        for (Photo photo : photos) {
            if (pictures.size() < MAX_PICTURES) {
                pictures.add(photo.path);
            }
        }
        showPictures();
    }

    private void publish() {
        String content = contentEdit.getText().toString().trim();
        // Only fully empty posts are refused. Text alone or pictures alone is allowed.
        if (TextUtils.isEmpty(content) && pictures.isEmpty()) {
            AppUtils.showToast(R.string.bambu_str_publish_feed_empty);
            return;
        }
        // A copy, so edits to the grid during the upload do not change what is sent.
        List<String> files = new ArrayList<>(pictures);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // fromCallable runs send. Its true or false arrives in onNext, and any exception it throws
        // arrives in onError.
        subscribeRequest(Observable.fromCallable(() -> send(content, files)), new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean published) {
                AppUtils.dismissDialog(loadingDialog);
                // false means a picture URL is missing or the server did not accept the post.
                if (published) {
                    AppUtils.showToast(R.string.bambu_str_publish_feed_success);
                    closeActivity();
                } else {
                    AppUtils.showToast(R.string.bambu_str_publish_feed_failed);
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(loadingDialog);
                AppUtils.showToast(R.string.bambu_str_publish_feed_failed);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** Runs off the main thread: uploads the pictures in order, then publishes the feed. */
    private boolean send(String content, List<String> files) throws Exception {
        List<String> urls = new ArrayList<>();
        if (!files.isEmpty()) {
            // urls is read right after uploadImages returns, so only URLs reported by then count.
            ImageUploader.getInstance().uploadImages(this, files, "feed_image",
                    BambuGlobalDataUtil.getInstance().getAccessToken(), new ImageUploader.UploadCallback() {
                        @Override
                        public void onUploaded(String url) {
                            urls.add(url);
                        }

                        @Override
                        public void onUploadProgress(int top, long progress, long sum) {
                        }

                        @Override
                        public void onFailed(String message) {
                        }
                    });
            // A missing URL aborts the post. For example, 3 files with 2 URLs returns false and
            // nothing is published.
            if (urls.size() != files.size()) {
                return false;
            }
        }
        BambuFeedParams params = new BambuFeedParams();
        params.setContent(content);
        // URLs are joined in upload order, so "a" and "b" become "a#b". With no pictures this is
        // an empty string.
        params.setResUrl(TextUtils.join("#", urls));
        params.setType(0);
        // execute() blocks until the response arrives, which send relies on because it runs away
        // from the main thread.
        Response<ResponseBody> response = BambuRetrofitUtil.getRetrofit().create(DiscoverApi.class).publishFeed(params).execute();
        if (!response.isSuccessful() || response.body() == null) {
            return false;
        }
        // The body is parsed as a BambuBaseBean, and its responseOk decides the result.
        return JsonUtils.getGson().fromJson(response.body().string(), BambuBaseBean.class).responseOk();
    }

    /** Reorders the pictures by dragging; the add tile stays last. */
    private final class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only picture holders may be dragged, in any of the four directions. The add tile's
            // holder gets no flags, and swiping is off.
            int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(viewHolder instanceof AlbumImageAdapter.AlbumImageViewHolder ? drag : 0, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
            int fromPosition = from.getAdapterPosition();
            int toPosition = to.getAdapterPosition();
            // A drop onto the add tile's slot, index pictures.size(), is refused, which keeps the
            // tile last.
            if (toPosition >= pictures.size()) {
                return false;
            }
            // Both lists are swapped one step at a time so their indexes stay aligned while the
            // grid animates the move.
            Collections.swap(pictures, fromPosition, toPosition);
            Collections.swap(items, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Turned off so that a long press reaches onItemLongClick, which starts the drag
            // itself.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }
}
