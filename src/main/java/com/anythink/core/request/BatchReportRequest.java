/*
 * Sends a batch of stored report records in one request whose body is compressed and labeled as
 * gzip. The constructor reads the app id and key from the shared app settings and fixes the record
 * count. parseResponse returns that count as the result in place of the server reply. getParams
 * parses each non-empty string as a JSON object into a "data" array beside the app id and network
 * version. The endpoint is the app's configured report URL when one is set and non-empty,
 * otherwise a fixed default.
 */
package com.anythink.core.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.util.SdkInfo;
import com.anythink.core.strategy.ConfigManager;
import com.anythink.core.strategy.ServerConfig;
import org.json.JSONArray;
import org.json.JSONObject;

public final class BatchReportRequest extends BaseRequest{

    Context context;
    String appId;
    String appKey;
    List<String> dataList;
    int dataCount;

    public BatchReportRequest(Context context, List<String> dataList) {
        this.context = context;
        this.appId = AppSettings.getInstance().getAppId();
        this.appKey = AppSettings.getInstance().getAppKey();
        this.dataList = dataList;
        // The count is taken once here, so the list must not be null, and entries added to it
        // later are not counted.
        dataCount = dataList.size();
    }

    @Override
    protected int getRequestType() {
        return 1;
    }

    @Override
    protected Object parseResponse(String result) {
        // The reply text is ignored. With five records passed in, a successful request yields 5.
        return dataCount;
    }

    @Override
    protected void onError(ReportEvent event) {

    }

    @Override
    protected String getUrl() {
        // A missing config, or one with an empty report URL, falls through to the default below.
        ServerConfig config = ConfigManager.getInstance(context).getConfig(appId);

        if (config != null && !TextUtils.isEmpty(config.getDataReportUrl())) {
            return config.getDataReportUrl();
        }
        // Default endpoint when no server config is available
        return "https://dd.adserver.example/v2/da";
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Type", "application/json;charset=utf-8");
        return headers;
    }

    @Override
    protected byte[] getBody() {
        return compress(buildRequestString());
    }

    @Override
    protected String getAppKey() {
        return appKey;
    }

    @Override
    protected JSONObject getParams() {
        JSONObject params = super.getParams();

        if (params != null) {
            try {
                params.put("app_id", appId);
                params.put("nw_ver", SdkInfo.getNetworkVersion());
                JSONArray jsonArray = new JSONArray();
                if (dataList != null && dataList.size() > 0) {
                    for (String s:dataList) {
                        if (!TextUtils.isEmpty(s)) {
                            // A string that is not valid JSON throws and jumps to the catch. The
                            // "data" key is then never added and the remaining strings are
                            // skipped.
                            jsonArray.put(new JSONObject(s));
                        }
                    }
                }

                params.put("data", jsonArray);
            } catch (Exception ignored) {

            }

        }
        return params;
    }

    @Override
    protected void onFinish() {

    }


}
