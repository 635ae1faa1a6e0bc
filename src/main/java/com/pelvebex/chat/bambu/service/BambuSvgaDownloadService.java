/*
 * Downloads gift animation files into the "download" folder under the app cache. onStartCommand
 * makes sure the folder exists, then startDownloads picks either the single resource given as JSON
 * in the "Service_Resource" extra or all globally cached gift resources. Files that would land
 * outside the folder, already exist or are already pending are skipped, and the rest download in
 * parallel as one queue. pendingDownloads holds the file names in flight, and the listener removes
 * each entry on completion or error, posting a success event on completion.
 */
package com.pelvebex.chat.bambu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelvebex.chat.bambu.bb_model.gift.BambuGiftResource;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.util.BambuGlobalDataUtil;
import app.util.JsonUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/** 下载 SVGA 动画文件 */
public class BambuSvgaDownloadService extends Service {
    /** 等待下载的文件列表，key 是文件名，在下载完成或异常时清理 */
    public final ConcurrentHashMap<String, String> pendingDownloads = new ConcurrentHashMap<>();

    /** 创建下载监听器 */
    public final FileDownloadListener createDownloadListener() {
        // A single listener instance serves every task in one queue, telling tasks apart by their
        // tag.
        return new FileDownloadListener() {
            @Override
            public void blockComplete(BaseDownloadTask task) {
            }

            @Override
            public void completed(BaseDownloadTask task) {// 下载完成，移除等待列表，发送通知
                // The tag is the resource name set in startDownloads, so this removes that file's
                // pending entry.
                pendingDownloads.remove(task.getTag());

                // The event is posted once per finished file, not once per batch.
                LiveEventBus
                        .get("bb_svg_down_load_success")
                        .post("complete");
            }

            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isFromBreakpoint, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isFromBreakpoint, soFarBytes, totalBytes);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // 下载出错，移除等待列表
                pendingDownloads.remove(task.getTag());
            }

            @Override
            public boolean isInvalid() {
                // Returning false keeps the listener valid, so it keeps receiving callbacks.
                return false;
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
                super.retry(task, e, soFarBytes, totalBytes);
            }

            @Override
            public void started(BaseDownloadTask task) {
                super.started(task);
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }
        };
    }

    /** 构建下载任务 */
    public final int startDownloads(Intent intent, File downloadDir) {
        // The trailing separator lets each file name be appended directly.
        String downloadPath = downloadDir.getAbsolutePath() + File.separator;

        List<BambuGiftResource> resources;
        // 下载动画资源
        String resourceStr = intent.getStringExtra("Service_Resource");
        if (TextUtils.isEmpty(resourceStr)) {// 下载全部
            resources = BambuGlobalDataUtil.getInstance().getGiftResources();
        } else {// 下载指定资源
            resources = new ArrayList<>();
            // A non-empty extra is parsed as a single BambuGiftResource, so only that file is
            // considered.
            resources.add(JsonUtils.getGson().fromJson(resourceStr, BambuGiftResource.class));
        }

        // With no resources there is nothing to do and the service asks not to be restarted.
        if (AppUtils.isEmpty(resources)) {
            return START_NOT_STICKY;
        }

        // 构建下载任务列表 @start
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (BambuGiftResource resource : resources) {
            String filename = resource.getName();
            String filePath = downloadPath + filename;

            File resourceFile = new File(filePath);
            // Names such as "../x" resolve outside downloadDir and are skipped, so files are only
            // written inside that folder.
            if (!isInsideDir(downloadDir, resourceFile)) {
                continue;
            }
            // ConcurrentHashMap.contains checks values; since each key and value are the same
            // name, this works the same as a key check.
            if (!resourceFile.exists() && !pendingDownloads.contains(resource.getName())) {
                // 未下载，且不在下载队列中
                pendingDownloads.put(resource.getName(), resource.getName());

                BaseDownloadTask task = FileDownloader.getImpl().create(resource.getResUrl());
                task.setPath(filePath);
                task.addHeader("Accept-Encoding", "identity");
                task.setTag(resource.getName());

                tasks.add(task);
            }
        }

        // When every file already exists or is pending, no queue is started.
        if (AppUtils.isEmpty(tasks)) {
            return START_NOT_STICKY;
        }
        FileDownloadListener listener = createDownloadListener();
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        // Zero progress callbacks, so progress() is not called while files download.
        queueSet.setCallbackProgressTimes(0);
        // Queues all tasks to run in parallel rather than one after another.
        queueSet.downloadTogether(tasks);
        // Each task is retried automatically up to three times before error() fires.
        queueSet.setAutoRetryTimes(3);
        // With forced re-download off, the library may reuse a file it has already fully
        // downloaded at that path.
        queueSet.setForceReDownload(false);
        queueSet.start();
        // 构建下载任务列表 @end

        return START_REDELIVER_INTENT;
    }

    /** 判断文件是否位于指定目录内 */
    private static boolean isInsideDir(File dir, File file) {
        try {
            // Appending the separator stops sibling folders from matching the prefix: with base
            // /cache/download/, a file under /cache/downloadX/ does not start with it.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // If a canonical path cannot be resolved, the file is treated as outside the folder
            // and skipped.
            return false;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File downloadDir = getCacheDir();
        // Without a cache directory nothing can be stored, so the service gives up without asking
        // to be restarted.
        if (downloadDir == null) {
            return START_NOT_STICKY;
        }

        // All downloads go to the "download" subfolder of the cache, created on demand below.
        File dataDir = new File(downloadDir, "download");
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }

        return startDownloads(intent, dataDir);
    }

}
