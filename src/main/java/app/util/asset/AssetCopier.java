package app.util.asset;

import android.content.res.AssetManager;

import com.pelvebex.chat.bambu.splash.BambuApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a bundled SVGA file into cache/download once. If the target file already exists, nothing
 * is done.
 */
public class AssetCopier {

    public static void copySvgaFromAssets() {
        File bambuCacheFile = BambuApp.appContext.getCacheDir();
        if (bambuCacheFile == null) {
            return;
        }

        File bambuTemp = new File(bambuCacheFile, "download");
        if (!bambuTemp.exists()) {
            bambuTemp.mkdirs();
        }

        String path = bambuTemp.getAbsolutePath() + File.separator + "10001_meigui";
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        AssetManager assetManager = BambuApp.appContext.getAssets();
        try {
            // list() on a plain file returns an empty array. A non-empty result means the name is
            // a directory, so nothing is copied.
            String[] assetsList = assetManager.list("10001_meigui.svga");
            if (assetsList.length > 0) {
                return;
            }

            writeStreamToFile(assetManager.open("10001_meigui.svga"), path);
        } catch (Exception e) {
            e.printStackTrace();
            // A part-written file would pass the exists() check above on every later call.
            file.delete();
            return;
        }
    }


    /**
     * Returns false only when the target file cannot be opened. Read and write errors propagate as
     * IOException. Both streams are closed on every path.
     */
    public static boolean writeStreamToFile(InputStream is, String newPath) throws IOException {

        try (InputStream in = is; FileOutputStream fs = new FileOutputStream(newPath)) {

            int byteRead;

            byte[] buffer = new byte[4112];

            while ((byteRead = in.read(buffer)) != -1) {
                fs.write(buffer, 0, byteRead);
            }

            fs.flush();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
