package com.anythink.core.api;

import com.anythink.core.common.base.BaseAdAdapter;
import com.anythink.core.common.entity.TrackingInfo;

/**
 * What the app is told of an ad in its callbacks: where it came from and its show.
 */
public class AdInfo {
    /**
     * Fields start empty rather than null, so toString prints "" when there is no tracking info;
     * networkFirmId then stays 0.
     */
    private String placementId = "";
    private String networkName = "";
    private String adSourceId = "";
    private String showId = "";
    private int networkFirmId;

    /** The info of the adapter's ad; empty for a null adapter. */
    public static AdInfo fromAdapter(BaseAdAdapter adapter) {
        AdInfo info = new AdInfo();
        // A null adapter and an adapter without tracking info both give the empty info.
        TrackingInfo trackingInfo = adapter == null ? null : adapter.getTrackingInfo();
        if (trackingInfo != null) {
            info.placementId = trackingInfo.getPlacementId();
            info.networkName = trackingInfo.getNetworkName();
            info.adSourceId = trackingInfo.getAdSourceId();
            info.showId = trackingInfo.getShowId();
            info.networkFirmId = trackingInfo.getNetworkFirmId();
        }
        return info;
    }

    @Override
    public String toString() {
        return "{placementId=" + placementId + ", networkFirmId=" + networkFirmId + ", networkName=" + networkName
                + ", adSourceId=" + adSourceId + ", showId=" + showId + "}";
    }
}
