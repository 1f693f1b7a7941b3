/*
 * Fetches app-level settings from a fixed endpoint. start records the start time before handing
 * off to the base class. parseResponse trims the reply and records the elapsed time under the
 * "app" label. onError records the event's code and description under that same label. The body is
 * the base request string encoded as UTF-8, sent with a JSON content type and gzip accepted.
 * getParams adds the app id and network version to the base parameters.
 */
package com.anythink.core.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.track.ReportTracker;
import com.anythink.core.common.util.SdkInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoRequest extends BaseRequest {
    private static final String TAG = "c";

    /**
     * Set in start and read in parseResponse to measure how long the request took, so start must
     * run before a response is parsed.
     */
    long startTime;
    private String appId;
    private String appKey;
    private Context context;


    public AppInfoRequest(Context context, String appId, String appKey) {
        super();
        this.appId = appId;
        this.appKey = appKey;
        this.context = context;

    }

    @Override
    protected final int getRequestType() {
        return 1;
    }

    @Override
    protected final Object parseResponse(String response) {
        String result = response.trim();

        ReportTracker.recordRequestTime("app", startTime, System.currentTimeMillis());
        return result;
    }

    @Override
    public final void start(int min, RequestListener listener) {
        startTime = System.currentTimeMillis();
        super.start(min, listener);
    }

    @Override
    protected final void onError(ReportEvent event) {
        ReportTracker.recordRequestError("app", event.getCode(), event.getDesc(), null,null,null, "");
    }

    @Override
    protected final String getUrl() {
        return "https://aa.adserver.example/v1/app";
    }

    @Override
    protected final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    @Override
    protected final byte[] getBody() {
        try {
            // Only the encoding lookup can fail here, and in that case the same string is encoded
            // with the platform default charset instead.
            return buildRequestString().getBytes("utf-8");
        } catch (Exception e) {
            // Fall back to the platform default charset
            return buildRequestString().getBytes();
        }
    }

    @Override
    protected final String getAppKey() {
        return appKey;
    }

    @Override
    protected final JSONObject getParams() {
        JSONObject params =  super.getParams();
        // If either put throws, the exception is dropped and the parameters are returned with
        // whatever was added before it.
        try {
            params.put("app_id", appId);
            params.put("nw_ver", SdkInfo.getNetworkVersion());

        } catch (JSONException e) {

        }
        return params;
    }

    @Override
    protected final JSONObject getExtras() {

        return super.getExtras();
    }

    @Override
    protected final void onFinish() {

    }
}
