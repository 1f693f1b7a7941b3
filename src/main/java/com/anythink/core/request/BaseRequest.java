package com.anythink.core.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.anythink.core.api.ErrorCode;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.util.thread.TaskManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An HTTP request to the ad server. The subclass gives its URL, headers, body and params; start
 * sends it in the background with a "sign" header, the HMAC-SHA256 of the request string under the
 * app key, and tells the listener how it went.
 */
public abstract class BaseRequest {
    /**
     * The system property that, when set (to a scheme, host and port such as http://127.0.0.1:8080),
     * sends every request there instead of to its URL's host.
     */
    public static final String SERVER_PROPERTY = "adsdk.server";
    /**
     * Applies to both the connect and the read. An expiry surfaces as an IOException, and so as
     * REQUEST_FAILED.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * The text that send signs. It stays empty until buildRequestString has run.
     */
    private String requestString = "";

    /** 1 for a POST. */
    protected abstract int getRequestType();

    /**
     * Runs on the background thread with the decoded reply text; its result goes to the listener's
     * onSuccess.
     */
    protected abstract Object parseResponse(String response);

    /**
     * Called before the listener's onFailure.
     */
    protected abstract void onError(ReportEvent event);

    protected abstract String getUrl();

    protected abstract Map<String, String> getHeaders();

    protected abstract byte[] getBody();

    protected abstract String getAppKey();

    /**
     * Called after a reply or an I/O failure, before the listener's onComplete.
     */
    protected abstract void onFinish();

    /** The params every request carries; a subclass adds its own. */
    protected JSONObject getParams() {
        JSONObject params = new JSONObject();
        Context context = AppSettings.getInstance().getContext();
        try {
            // platform is always 1; package_name is empty while AppSettings holds no context.
            params.put("platform", 1).put("os_vc", Build.VERSION.SDK_INT).put("timestamp", System.currentTimeMillis())
                    .put("package_name", context == null ? "" : context.getPackageName());
        } catch (JSONException ignored) {
            // the keys are never null
        }
        return params;
    }

    /** The app's custom values, sent with the params. */
    protected JSONObject getExtras() {
        return new JSONObject(AppSettings.getInstance().getCustomMap());
    }

    /** The request's JSON text: the params, with the extras under "custom" when there are any. */
    protected String buildRequestString() {
        JSONObject params = getParams();
        JSONObject extras = getExtras();
        try {
            // With no extras, the params carry no "custom" key at all.
            if (extras.length() > 0) {
                params.put("custom", extras);
            }
        } catch (JSONException ignored) {
            // the key is never null
        }
        // Kept so that send signs exactly this text.
        requestString = params.toString();
        return requestString;
    }

    /**
     * Gzips the text's UTF-8 bytes. Closing the stream writes the gzip trailer, so the try block
     * must end before toByteArray is read.
     */
    protected static byte[] compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Writing to memory does not fail in practice, so the checked exception becomes
            // unchecked.
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The hex HMAC-SHA256 of the text under the key. */
    public static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // String.valueOf turns a null key into the text "null" instead of throwing.
            mac.init(new SecretKeySpec(String.valueOf(key).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // Two lowercase hex digits per byte: the 32-byte MAC gives 64 characters, and byte
                // -1 becomes "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the request in the background. */
    public void start(int requestCode, final RequestListener listener) {
        // Every listener call comes on a pool thread, not on the caller's thread.
        TaskManager.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                send(listener);
            }
        });
    }

    private void send(RequestListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        try {
            byte[] body = getBody();
            // serverUrl swaps the scheme, host and port when the adsdk.server property is set.
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(getUrl())).openConnection();
            connection.setRequestMethod(getRequestType() == 1 ? "POST" : "GET");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Subclass headers are set first, so a "sign" header of theirs is replaced below.
            for (Map.Entry<String, String> header : getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Signs requestString under the app key, not the bytes of the body.
            connection.setRequestProperty("sign", sign(requestString, getAppKey()));
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status but 200, including other 2xx codes, counts as a failure that carries the
            // status and message.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                fail(listener, ErrorCode.getErrorCode(ErrorCode.REQUEST_FAILED, String.valueOf(status), connection.getResponseMessage()));
            } else {
                InputStream in = connection.getInputStream();
                // Only a gzip Content-Encoding is unzipped; any other reply is read as plain
                // UTF-8.
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                String reply;
                try (InputStream replyStream = in) {
                    reply = new String(replyStream.readAllBytes(), StandardCharsets.UTF_8);
                }
                Object result = parseResponse(reply);
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        } catch (IOException e) {
            // Timeouts, refused connections and bad gzip data all land here, with an empty status.
            fail(listener, ErrorCode.getErrorCode(ErrorCode.REQUEST_FAILED, "", e.toString()));
        }
        // Runs after success and after both failure paths, ahead of onComplete.
        onFinish();
        if (listener != null) {
            listener.onComplete();
        }
    }

    /**
     * The request's own onError runs before the listener hears of the failure.
     */
    private void fail(RequestListener listener, ReportEvent event) {
        onError(event);
        if (listener != null) {
            listener.onFailure(event.getCode(), event);
        }
    }

    private static String serverUrl(String url) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        return TextUtils.isEmpty(server) ? url : server + new URL(url).getFile();
    }
}
