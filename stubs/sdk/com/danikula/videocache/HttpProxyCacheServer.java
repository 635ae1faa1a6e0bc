// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache); the registry does not serve it.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A loopback HTTP proxy that keeps each remote file in cacheDir/video-cache: the first request downloads the whole
 * file, later ones (and {@link #getProxyUrl} once it is complete) are served from the disk copy.
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final ServerSocket serverSocket;
    private final ConcurrentHashMap<String, Object> downloadLocks = new ConcurrentHashMap<>();

    public HttpProxyCacheServer(Context context) {
        // Nothing in this stub limits or evicts the cache, unlike the library, whose default keeps
        // the directory under a total size by dropping the least recently used files.
        cacheRoot = new File(context.getCacheDir(), "video-cache");
        cacheRoot.mkdirs();
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open the video cache proxy", e);
        }
        Thread acceptor = new Thread(this::acceptConnections, "video-cache-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** A file url when the video is cached, otherwise this proxy's url for it. */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        try {
            return "http://" + serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort()
                    + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptConnections() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "video-cache-client");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String[] requestLine = readLine(in).split(" ");
            long offset = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                String lower = header.toLowerCase(Locale.US);
                if (lower.startsWith("range:") && lower.contains("bytes=")) {
                    String from = lower.substring(lower.indexOf("bytes=") + 6);
                    offset = Long.parseLong(from.substring(0, from.indexOf('-')).trim());
                }
            }
            String url = URLDecoder.decode(requestLine[1].substring(1), "UTF-8");
            File file;
            try {
                // The whole file is downloaded before any byte goes out, so the player waits for
                // the full download; the library instead streams bytes to the player while it is
                // still caching them.
                file = ensureCached(url);
            } catch (IOException e) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            long length = file.length();
            String contentType = URLConnection.guessContentTypeFromName(file.getName());
            StringBuilder headers = new StringBuilder(offset > 0 ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                    .append("Accept-Ranges: bytes\r\n")
                    .append("Content-Type: ").append(contentType != null ? contentType : "application/octet-stream").append("\r\n")
                    .append("Content-Length: ").append(length - offset).append("\r\n");
            if (offset > 0) {
                headers.append("Content-Range: bytes ").append(offset).append('-').append(length - 1).append('/').append(length).append("\r\n");
            }
            headers.append("Connection: close\r\n\r\n");
            out.write(headers.toString().getBytes(StandardCharsets.US_ASCII));
            if (!"HEAD".equals(requestLine[0])) {
                try (RandomAccessFile data = new RandomAccessFile(file, "r")) {
                    data.seek(offset);
                    byte[] buffer = new byte[8192];
                    for (int read; (read = data.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            out.flush();
        } catch (IOException | RuntimeException ignored) {
            // The player went away or sent a request this proxy cannot read.
        }
    }

    private File ensureCached(String url) throws IOException {
        File file = cacheFile(url);
        synchronized (downloadLocks.computeIfAbsent(url, key -> new Object())) {
            if (file.exists()) {
                return file;
            }
            File partial = new File(file.getPath() + ".download");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("Origin answered " + connection.getResponseCode() + " for " + url);
                }
                try (InputStream body = connection.getInputStream(); OutputStream copy = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = body.read(buffer)) != -1; ) {
                        copy.write(buffer, 0, read);
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (!partial.renameTo(file)) {
                throw new IOException("Cannot move " + partial + " into the cache");
            }
            return file;
        }
    }

    private File cacheFile(String url) {
        String path = Uri.parse(url).getPath();
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 && name.length() - dot <= 5 ? name.substring(dot) : "";
        return new File(cacheRoot, md5(url) + extension);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("US-ASCII");
    }
}
