/*
 * Lays out a list of image URLs either as one height-capped image or as a grid of square cells in
 * horizontal rows, loading each image with rounded corners and reporting taps to a listener.
 * setList stores the list, derives the cell size and image height from the static viewWidth,
 * rebuilds the layout params and calls buildLayout, which calls createImageView once per image.
 * Until a measure pass gives viewWidth a value, buildLayout adds only an empty placeholder.
 * onMeasure then fills in viewWidth and calls setList again. viewWidth is static, so every
 * instance shares it, and it is assigned only while it is still zero.
 */
package com.pelvebex.chat.bambu.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvebex.chat.bambu.pic_tool.BambuImageLoadUtil;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.AppUtils;

import java.util.ArrayList;

public class BambuMultiImageView extends LinearLayout {

    /**
     * The 5 dp gap converted to pixels. It forms the side margins of the middle grid cell and the
     * top padding of every row after the first.
     */
    public final int itemSpacing;
    public ArrayList<String> imageList;
    public int imageHeight;
    public int itemSize = 0;
    public LinearLayout.LayoutParams gridItemParams;
    public LinearLayout.LayoutParams rowLayoutParams;
    public LinearLayout.LayoutParams singleImageParams;
    public LinearLayout.LayoutParams centerColumnParams;
    /**
     * buildLayout resets this to 2 for exactly four images and to 3 otherwise. createImageView
     * reads it to choose the middle-column params.
     */
    public int columnCount = 3; // 每行显示的图片列数
    /**
     * Content width in pixels. Because it is static, the first instance measured with an exact
     * width sets it for all others.
     */
    public static int viewWidth;
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, ArrayList<String> list, int position);
    }

    public BambuMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemSpacing = AppUtils.dpToPx(BambuApp.appContext, 5.0F);
    }

    private void notifyItemClick(int position, View imageView) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(imageView, imageList, position);
        }
    }

    /**
     * Builds the cell for imageList[position]. Grid cells get fixed square params. The single
     * image gets width imageHeight, WRAP_CONTENT height, adjusted bounds and a maximum height of
     * imageHeight. It relies on initLayoutParams having already run.
     */
    public final ImageView createImageView(int position, boolean isGridLayout) {
        String imageUrl = (!TextUtils.isEmpty(imageList.get(position)))
                ? imageList.get(position)
                : "";

        ImageView imageView = new ImageView(getContext());

        if (isGridLayout) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With 3 columns, index % 3 == 1 is the middle cell, and its side margins make both
            // gaps in the row. In the 2-column four-image grid, indices 1 and 3 (the right column)
            // get the margins.
            LinearLayout.LayoutParams itemParams = (position % columnCount == 1)
                    ? centerColumnParams // 列下标为1的图片两边留出间距
                    : gridItemParams;
            imageView.setLayoutParams(itemParams);
        } else {
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setMaxHeight(imageHeight);
            imageView.setLayoutParams(singleImageParams);
        }

        // The id is the hash of the URL, so repeated URLs give equal ids.
        imageView.setId(imageUrl.hashCode());
        // position is captured for each view, so the listener receives the index into imageList
        // together with the whole list.
        imageView.setOnClickListener(v -> notifyItemClick(position, v));

        // Requests a URL resized for imageHeight and rounds the corners by screenWidth / 80, for
        // example 13 px on a 1080 px screen.
        BambuImageLoadUtil.loadRoundedImage(
                getContext(),
                AppUtils.getResizedImageUrl(imageUrl, imageHeight),
                imageView,
                BambuApp.screenWidth / 80
        );

        return imageView;
    }

    /**
     * Must run after itemSize and imageHeight are set. setList does this only once viewWidth is
     * known.
     */
    public final void initLayoutParams() {
        singleImageParams = new LinearLayout.LayoutParams(
                imageHeight,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        gridItemParams = new LinearLayout.LayoutParams(itemSize, itemSize);

        centerColumnParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        centerColumnParams.setMargins(itemSpacing, 0, itemSpacing, 0);

        rowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    public final void buildLayout() {
        setOrientation(LinearLayout.VERTICAL);
        removeAllViews();

        // The width is not yet known, so only an empty placeholder is added. onMeasure later sets
        // viewWidth and rebuilds through setList.
        if (viewWidth == 0) {
            View preloadView = new View(getContext());
            addView(preloadView);
            return;
        }

        if (imageList == null || imageList.size() == 0) {
            return;
        }

        if (imageList.size() == 1) {
            // 单张图片显示
            ImageView imageView = createImageView(0, false);
            addView(imageView);
        } else {
            // 多张图片以网格形式显示
            int imageCount = imageList.size();
            columnCount = (imageCount == 4) ? 2 : 3; // 四张图特殊处理为2列

            // Ceiling division: 7 images in 3 columns give 2 + 1 = 3 rows.
            int rowCount = imageCount / columnCount + (imageCount % columnCount > 0 ? 1 : 0);

            for (int row = 0; row < rowCount; row++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowLayoutParams);

                if (row != 0) {
                    rowLayout.setPadding(0, itemSpacing, 0, 0);
                }

                // Only the last row can be short. With 7 images it holds 7 % 3 = 1 cell, and every
                // earlier row holds columnCount.
                int itemsInCurrentRow = (imageCount % columnCount == 0) ? columnCount : imageCount % columnCount;
                if (row < rowCount - 1) {
                    itemsInCurrentRow = columnCount;
                }

                addView(rowLayout);

                for (int col = 0; col < itemsInCurrentRow; col++) {
                    // Row-major index: row 2, column 0 of a 3-column grid is image 6.
                    int imgIndex = row * columnCount + col;
                    ImageView imageView = createImageView(imgIndex, true);
                    rowLayout.addView(imageView);
                }
            }
        }
    }

    /**
     * Returns the spec size only for EXACTLY. UNSPECIFIED gives 0, and AT_MOST gives min(0, size),
     * which is 0 for any non-negative size, so only an exact width can set viewWidth.
     */
    public final int getMeasuredSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                specSize = 0;
                break;
            case MeasureSpec.AT_MOST:
                specSize = Math.min(0, specSize);
                break;
            case MeasureSpec.EXACTLY:
            default:
                break;
        }
        return specSize;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (viewWidth == 0) {
            int measureWidth = getMeasuredSize(widthMeasureSpec);
            if (measureWidth > 0) {
                // Padding is subtracted so cells fit the content area. setList is then replayed to
                // replace the placeholder now that the width is known.
                viewWidth = measureWidth - getPaddingLeft() - getPaddingRight();
                if (imageList != null && imageList.size() > 0) {
                    setList(imageList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setList(ArrayList<String> uriList) throws IllegalArgumentException {
        if (uriList == null) {
            // A null list hides the view and leaves the previous imageList and children in place.
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        imageList = uriList;

        if (viewWidth > 0) {
            // Three cells share the width minus two gaps. A viewWidth of 1000 with an itemSpacing
            // of 15 gives itemSize (1000 - 30) / 3 = 323, and imageHeight is two fifths of the
            // width, 400.
            itemSize = (viewWidth - itemSpacing * 2) / 3;
            imageHeight = viewWidth * 2 / (2 + 3);
            initLayoutParams();
        }
        buildLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
