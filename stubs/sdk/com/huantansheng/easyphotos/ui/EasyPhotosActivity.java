// Stand-in for EasyPhotos' album screen (com.huantansheng.easyphotos); the registry does not serve it.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands back the files in {@link #pickSource} as the chosen photos and closes; with nothing there it answers
 * cancelled. The real album lets the user pick from the device gallery; here a caller fills the source.
 */
public class EasyPhotosActivity extends Activity {
    public static final List<String> pickSource = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Photo> photos = new ArrayList<>();
        for (String path : pickSource) {
            photos.add(new Photo(path));
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        }
        finish();
    }
}
