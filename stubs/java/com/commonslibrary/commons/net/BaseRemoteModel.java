// Stands in for the commons library's BaseRemoteModel (com.commonslibrary.commons.net): form posts, gets and
// downloads over HttpURLConnection on a worker thread, answers on the main thread.
package com.commonslibrary.commons.net;

import android.os.Handler;
import android.os.Looper;

import com.commonslibrary.commons.config.SystemConfig;
import com.paylibrary.pay.utils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BaseRemoteModel {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BaseRemoteModel");
            t.setDaemon(true);
            return t;
        }
    });

    /** Whoever made the request (a view, presenter or Activity); kept only as a label. */
    protected final Object tag;

    public BaseRemoteModel() {
        this(null);
    }

    public BaseRemoteModel(Object tag) {
        this.tag = tag;
    }

    /** Posts the parameters (a null value as empty) as a url-encoded form, or as multipart/form-data when a value is a File. */
    public void doPost(final String url, final Map<String, Object> params, final RequestCallBack<String> callBack) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    if (hasFile(params)) {
                        writeMultipart(conn, params);
                    } else {
                        byte[] body = encodeForm(params).getBytes("UTF-8");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setFixedLengthStreamingMode(body.length);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    success(callBack, readBody(conn));
                } catch (Exception e) {
                    failure(callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /** Gets url with the parameters as its query string. */
    public void doGet(final String url, final Map<String, Object> params, final RequestCallBack<String> callBack) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    String query = encodeForm(params);
                    conn = open(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
                    success(callBack, readBody(conn));
                } catch (Exception e) {
                    failure(callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Downloads url into SystemConfig.getSystemFileDir() + params "fileName", reporting progress, and answers
     * the local path. When params hold an "md5", a file that does not match it is deleted and reported as a failure.
     */
    public void doDownLoad(final String url, final Map<String, Object> params, final RequestCallBack<String> callBack) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                File file = new File(SystemConfig.getSystemFileDir() + params.get("fileName"));
                try {
                    conn = open(url);
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code);
                    }
                    final long length = conn.getContentLength();
                    file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long written = 0;
                    long reported = 0;
                    int n;
                    try {
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            written += n;
                            if (written - reported >= 65536) {
                                reported = written;
                                progress(callBack, written, length, false);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    progress(callBack, written, length, true);
                    Object md5 = params.get("md5");
                    if (md5 != null && !MD5.checkPassword(MD5.getFileMD5(file), String.valueOf(md5))) {
                        file.delete();
                        throw new IOException("文件校验失败");
                    }
                    success(callBack, file.getAbsolutePath());
                } catch (Exception e) {
                    failure(callBack, e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    private static boolean hasFile(Map<String, Object> params) {
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String encodeForm(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static void writeMultipart(HttpURLConnection conn, Map<String, Object> params) throws IOException {
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setChunkedStreamingMode(8192);
        OutputStream out = conn.getOutputStream();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append('"');
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(head.toString().getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                } else {
                    head.append("\r\n\r\n").append(e.getValue() == null ? "" : String.valueOf(e.getValue()));
                    out.write(head.toString().getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static String readBody(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            throw new IOException("HTTP " + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            copy(in, bytes);
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static void success(final RequestCallBack<String> callBack, final String result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }

    private static void progress(final RequestCallBack<String> callBack, final long written, final long length,
                                 final boolean done) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onProgress(written, length, done);
            }
        });
    }

    private static void failure(final RequestCallBack<String> callBack, final Exception e) {
        final String message;
        if (e instanceof java.net.SocketTimeoutException) {
            message = "网络连接超时，请稍后重试";
        } else if (e instanceof IOException && String.valueOf(e.getMessage()).startsWith("HTTP ")) {
            message = "服务器异常(" + e.getMessage().substring(5) + ")，请稍后重试";
        } else if (e instanceof IOException) {
            message = "网络连接失败，请检查网络";
        } else {
            message = "请求失败，请稍后重试";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(message, e);
            }
        });
    }
}
