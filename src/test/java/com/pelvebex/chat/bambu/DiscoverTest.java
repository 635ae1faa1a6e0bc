package com.pelvebex.chat.bambu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.pelvebex.chat.bambu.bottombar.feed.activity.BambuActivityPublishFeed;
import com.pelvebex.chat.bambu.splash.BambuUserSignActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import bambu.server.State;

/** J11 feed, J12 publish a moment, J13 one user's moments. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Test
    public void publishMomentUploadsPicturesThenPostsFeed() throws Exception {
        login("alice", "alice123");
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "beach.jpg");
        byte[] bytes = "picture bytes".getBytes();
        Files.write(picture.toPath(), bytes);
        EasyPhotosActivity.pickSource.clear();
        EasyPhotosActivity.pickSource.add(picture.getPath());

        BambuActivityPublishFeed.openFeed();
        BambuActivityPublishFeed publish = (BambuActivityPublishFeed) start(shadowOf(app).getNextStartedActivity());
        ((EditText) publish.findViewById(R.id.et_content)).setText("Sunset at the beach");
        RecyclerView pictures = publish.findViewById(R.id.rv_pictures);
        pictures.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        Activity album = start(pick.intent);
        shadowOf(publish).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(2, pictures.getAdapter().getItemCount());

        publish.findViewById(R.id.tv_publish).performClick();
        AppTestSupport.waitFor(publish::isFinishing);

        State state = AppTestSupport.server.state();
        State.Feed feed = state.feeds.get(state.feeds.size() - 1);
        assertEquals(200001L, feed.uid);
        assertEquals("Sunset at the beach", feed.content);
        assertEquals(1, feed.images.size());
        String key = feed.images.get(0).substring(feed.images.get(0).indexOf("feed_image/"));
        assertArrayEquals(bytes, state.uploads.get(key));
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the login screen and waits for it to open the main page. */
    private static void login(String account, String password) {
        BambuUserSignActivity sign = Robolectric.buildActivity(BambuUserSignActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.edit_account)).setText(account);
        ((EditText) sign.findViewById(R.id.edit_pwd)).setText(password);
        sign.findViewById(R.id.btn_login).performClick();
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
    }
}
