/*
 * Compresses a batch of local images and uploads them one after another to an OSS bucket,
 * reporting each result through UploadCallback. uploadImages first runs compressImages, which
 * writes smaller copies into an image_cache folder under the app cache directory. For each
 * resulting path it then builds an object key from the image's pixel size and the current time,
 * sends a put request and blocks until that request ends. Endpoint, bucket and image domain come
 * from the shared basic data, and the credentials provider fetches credentials from a token route
 * on the app's base URL. A successful upload yields a public URL and deletes the cached copy.
 */
package app.media;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelvebex.chat.bambu.splash.BambuApp;

import app.util.BambuGlobalDataUtil;
import app.util.ThemeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;

public final class ImageUploader
{
    /**
     * Each file ends in one onUploaded or onFailed call. If compression fails, onFailed is called
     * once and no file is sent.
     */
    public interface UploadCallback
    {
        void onUploaded(String url);
        void onUploadProgress(int fileIndex, long progress, long sum);
        void onFailed(String message);
    }

    private ImageUploader()
    {

    }

    /**
     * Holder idiom: the instance is built when the holder class is first loaded, which is the
     * first getInstance call, and class loading makes that creation happen once.
     */
    private static class ImageUploaderHolder
    {
        private static final ImageUploader instance = new ImageUploader();
        private static ImageUploader getInstance()
        {
            return instance;
        }
    }

    public static ImageUploader getInstance()
    {
        return ImageUploaderHolder.getInstance();
    }

    /**
     * Reads only the image header (inJustDecodeBounds) to get width and height, then forms
     * root/id_time_width_height.suffix. Example: root avatar, id abc, a 640x480 file a.jpg and
     * time 1234 give avatar/abc_1234_640_480.jpg.
     */
    private String buildObjectKey(String objectRoot, String objectId, String uploadPath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uploadPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        long timestamp = System.currentTimeMillis();
        // With no dot in the path, lastIndexOf gives -1 and the whole path becomes the suffix.
        String suffix = uploadPath.substring(uploadPath.lastIndexOf(".") + 1);
        // Ids longer than 26 characters are cut to their first 26; shorter ones are kept whole.
        String id = objectId.substring(0, Math.min(26, objectId.length()));
        return String.format(Locale.US, "%s/%s_%d_%d_%d.%s",
                objectRoot, id, timestamp, width, height, suffix);
    }

    /**
     * Returns the absolute paths of the compressed copies, or null when the cache directory is
     * missing, the folder cannot be made or compression throws. The caller treats null as a
     * failure of the whole batch.
     */
    private List<String> compressImages(Context context, List<String> names)
    {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) return null;

        File imageCacheDir = new File(cacheDir, "image_cache");
        // mkdirs returns false when the folder already exists, so the method aborts only when the
        // folder is missing or is not a directory.
        if (!imageCacheDir.mkdirs() && !(imageCacheDir.exists() && imageCacheDir.isDirectory()))
            return null;

        List<String> compressedList = new ArrayList<>(names.size());
        try {
            Luban.Builder builder = Luban.with(context);
            builder.load(names);
            // Images under the 100 threshold are not recompressed. The compressor then hands back
            // the original file, which is why deletion later checks the path.
            builder.ignoreBy(100);
            builder.setTargetDir(imageCacheDir.getPath());
            // get() compresses synchronously on the calling thread.
            List<File> files = builder.get();
            for (File file : files) {
                compressedList.add(file.getAbsolutePath());
            }
            return compressedList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A fresh client is built on every uploadImages call. Credentials are requested from the token
     * URL by the provider rather than held in this class.
     */
    private OSS createOssClient()
    {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.disableLog();

        String authServerUrl = ThemeUtil.baseUrl + "/examplecorp/" +
                "bambu/common/aliyun-oss/token";

        String endpoint = BambuGlobalDataUtil.getInstance().getBasicData().getOssEndpoint();
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(authServerUrl);

        return new OSSClient(BambuApp.appContext, endpoint, credentialProvider, conf);
    }

    public void uploadImages(Context context, List<String> pics,
                             String objectRoot, String objectId, UploadCallback callback)
    {
        OSS oss = this.createOssClient();

        String bucket = BambuGlobalDataUtil.getInstance().getBasicData().getOssBucketName();

        List<String> compressedPaths = compressImages(context, pics);
        // If compression fails, nothing is uploaded and the failure is reported.
        if (compressedPaths == null) {
            callback.onFailed(null);
            return;
        }

        // A one-element array lets the anonymous progress callback read the loop counter. Because
        // each upload is awaited before the next starts, the value it reads is the 1-based index
        // of the file in flight.
        final int[] index = {0};
        for (String p : compressedPaths) {
            ++index[0];
            String objectKey = this.buildObjectKey(objectRoot, objectId, p);
            PutObjectRequest put = new PutObjectRequest(bucket, objectKey, p);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>()
            {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize)
                {
                    callback.onUploadProgress(index[0], currentSize, totalSize);
                }
            });

            OSSAsyncTask task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>()
            {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result)
                {
                    // The public URL is the image domain joined to the object key with a slash.
                    String url = BambuGlobalDataUtil.getInstance().getBasicData().getImageDomain() + "/" + request.getObjectKey();
                    callback.onUploaded(url);

                    // delete cache
                    String cachedPath = request.getUploadFilePath();
                    File cachedFile = new File(cachedPath);
                    // The image_cache test limits deletion to files compressImages wrote, so an
                    // original image outside that folder is kept.
                    if (cachedFile.isFile() && cachedFile.exists() && cachedPath.contains("image_cache")) {
                        cachedFile.delete();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request,
                                      ClientException clientException, ServiceException serviceException)
                {
                    // Failures are reported per file with a null message, and the loop still moves
                    // on to the next file.
                    callback.onFailed(null);
                    // Request exception
                    if (clientException != null) {
                        // Client side exception such as a network exception.
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // Service side exception.
                        serviceException.printStackTrace();
                    }
                }
            });
            // Blocks the calling thread until this upload finishes, making the uploads strictly
            // sequential.
            task.waitUntilFinished();
        }
    }
}
