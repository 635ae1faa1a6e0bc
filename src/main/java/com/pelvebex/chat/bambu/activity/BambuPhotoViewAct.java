/*
 * Shows a list of image URLs as a swipeable full-screen gallery and lets the viewer act on the
 * owner of the images. startPhotoView packs the URLs, the start index and the owner id into an
 * Intent. onCreate reads them back, hands the URLs to PhotoPagerAdapter and keeps an "n/total"
 * label in step with the pager. An owner id of "0" hides the right-hand title image; any other id
 * makes it open UserDetailMoreDialog, whose confirmation closes the page. Every resume passes the
 * same id to UserDetailMoreDialog.showBlockedNotice, with closeActivity as its callback.
 */
package com.pelvebex.chat.bambu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bm.library.PhotoView;
import com.pelvebex.chat.bambu.R;
import com.pelvebex.chat.bambu.base.BambuBaseActivity;
import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.view.BambuHackyViewPager;

import app.dialog.UserDetailMoreDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BambuPhotoViewAct extends BambuBaseActivity {

    public String uid;

    public static void startPhotoView(ArrayList<String> imgList, int currentPosition, String uid) {
        // The launch uses the application context rather than an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that. The three extra keys must match the ones onCreate
        // reads.
        BambuApp.appContext.startActivity(new Intent(BambuApp.appContext, BambuPhotoViewAct.class)
                .putStringArrayListExtra("imgUrls", imgList)
                .putExtra("imgIndex", currentPosition)
                .putExtra("uid", uid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void finish() {
        super.finish();
        // The fade pair is applied after super.finish so it replaces the default exit transition.
        // A tap on a photo also ends up here through the adapter.
        overridePendingTransition(R.anim.bambu_anim_fade_in_disappear, R.anim.bambu_anim_fade_out_disappear);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bambu_act_photo_view);
        overridePendingTransition(R.anim.bambu_anim_fade_in, R.anim.bambu_anim_fade_out);

        // The owner id stays a string here. onRightImageClick and onResume parse it with
        // Long.valueOf, and the visibility check compares it to "0".
        uid = getIntent().getStringExtra("uid");

        ImageView iv_back = findViewById(R.id.title_bar_left_img);
        ImageView rightImage = findViewById(R.id.title_bar_right_image);
        iv_back.setOnClickListener(this::onBackClicked);
        TextView photoIndex = findViewById(R.id.tv_photo_index);
        BambuHackyViewPager viewPager = findViewById(R.id.view_pager);

        int currentPosition = getIntent().getIntExtra("imgIndex",
                0);
        List<String> imgList = getIntent().getStringArrayListExtra("imgUrls");
        // The label is 1-based. For example, imgIndex 2 with five URLs shows "3/5", and
        // onPageSelected keeps the same format.
        photoIndex.setText(String.format(Locale.US, "%s/%s",
                currentPosition + 1, imgList.size()));

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, imgList);
        viewPager.setAdapter(adapter);
        // The start index is applied only after setAdapter, so the pager already knows how many
        // pages there are.
        viewPager.setCurrentItem(currentPosition);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                photoIndex.setText(String.format(Locale.US, "%s/%s",
                        position + 1, imgList.size()));
            }
        });

        if (uid.equals("0")) {
            rightImage.setVisibility(View.INVISIBLE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setOnClickListener(this::onRightImageClick);
        }
    }

    private void onRightImageClick(View view) {
        // The uid string is parsed to Long for the dialog. false is passed as its third argument,
        // whereas BambuUserIntroAct passes a value based on the follow state.
        UserDetailMoreDialog.showMore(this, Long.valueOf(uid), false, new UserDetailMoreDialog.UserDetailListener() {
            @Override
            public void onUnsubscribed() {
            }

            @Override
            public void onConfirmed() {
                // The dialog callback can fire while the page is already finishing or destroyed.
                // The check skips closeActivity in that case.
                if (!isDestroyed() && !isFinishing()) {
                    finishSelf(BambuPhotoViewAct.this);
                }
            }
        });
    }

    public static void finishSelf(BambuPhotoViewAct act) {
        act.closeActivity();
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserDetailMoreDialog.showBlockedNotice(this, Long.valueOf(uid), this::refreshAfterResume);
    }

    private void refreshAfterResume() {
        closeActivity();
    }

    /**
     * Builds one zoomable PhotoView per URL when the pager asks for a page, and removes it again
     * in destroyItem. getCount treats a null list as zero pages.
     */
    public static class PhotoPagerAdapter extends PagerAdapter {

        public List<String> imageUrls;
        public Activity activity;

        public PhotoPagerAdapter(Activity activity, List<String> imageUrls) {
            this.imageUrls = imageUrls;
            this.activity = activity;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager discard and rebuild every page on notifyDataSetChanged
            // instead of keeping the existing views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String imgUrl = imageUrls.get(position);
            // A new PhotoView is created for each page. Zoom is enabled up to 2.5x, and the image
            // is fitted inside the page without cropping.
            PhotoView photoView = new PhotoView(activity);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            photoView.setMaxScale(2.5f);

            BambuImageLoadUtil.loadImageUrl(activity, imgUrl, photoView);
            photoView.setOnClickListener(this::onPhotoTapped);

            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object from instantiateItem is the PhotoView itself, so an identity check is
            // enough.
            return view == object;
        }

        /**
         * Tapping any photo finishes the hosting activity, which runs the fade-out in the
         * overridden finish.
         */
        private void onPhotoTapped(View view) {
            activity.finish();
        }
    }
}
