/*
 * Receives show-time events from a CustomInterstitialAdapter and turns each into tracking plus a
 * call on the wrapped InterstitialAdListener. Each handler first logs or reports with the
 * adapter's TrackingInfo when the adapter is non-null, then notifies the listener, so statistics
 * are recorded before the app hears of the event. InterstitialAdapter.showAd attaches one instance
 * to the adapter before calling show.
 */
package com.anythink.interstitial;

import com.anythink.core.api.AdInfo;
import com.anythink.core.api.ReportEvent;
import com.anythink.core.common.base.AppSettings;
import com.anythink.core.common.base.Const;
import com.anythink.core.common.entity.TrackingInfo;
import com.anythink.core.common.track.AgentEventTracker;
import com.anythink.core.common.track.ReportTracker;
import com.anythink.interstitial.api.InterstitialAdListener;
import com.anythink.interstitial.custom.adapter.CustomInterstitialAdapter;
import com.anythink.interstitial.custom.adapter.CustomInterstitialEventListener;

public final class InterstitialListenerAdapter implements CustomInterstitialEventListener {

    /**
     * May be null. Each handler checks it before forwarding.
     */
    InterstitialAdListener listener;

    public InterstitialListenerAdapter(InterstitialAdListener adListener) {
        listener = adListener;
    }

    @Override
    public final void onAdClicked(final CustomInterstitialAdapter offerAdapter) {
        // The click is tracked through AgentEventTracker with the context held by AppSettings, not
        // the context used for the show.
        if (offerAdapter != null) {//Log Statistics
            TrackingInfo lTrackingInfo = offerAdapter.getTrackingInfo();
            AgentEventTracker.getInstance(AppSettings.getInstance().getContext()).trackEvent(8, lTrackingInfo); // click
        }
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public final void onAdShowFailed(final CustomInterstitialAdapter offerAdapter, ReportEvent paramAdError) {
        // Show failures go to ReportTracker with every identifying field from the tracking info,
        // plus the error's own code, platform code and platform message.
        if (offerAdapter != null) {
            TrackingInfo lTrackingInfo = offerAdapter.getTrackingInfo();
            ReportTracker.reportShowFailed(
                    lTrackingInfo.getPlacementId(),
                    lTrackingInfo.getRequestId(),
                    lTrackingInfo.getAdType(),
                    lTrackingInfo.getUnitGroupId(),
                    lTrackingInfo.getNetworkFirmId(),
                    lTrackingInfo.getNetworkName(),
                    lTrackingInfo.getAdSourceId(),
                    lTrackingInfo.getGroupId(),
                    lTrackingInfo.getLevel(),
                    paramAdError.getCode(),
                    paramAdError.getPlatformCode(),
                    paramAdError.getPlatformMessage());
        }
        // The listener hears of the failure even when no adapter was given and nothing was
        // reported.
        if (listener != null) {
            listener.onAdShowFailed(paramAdError);
        }

    }

    @Override
    public final void onAdVideoEnd(final CustomInterstitialAdapter offerAdapter) {
        // Video end is tracked the same way as clicks, and only the event code differs.
        if (offerAdapter != null) {//Log Statistics
            TrackingInfo lTrackingInfo = offerAdapter.getTrackingInfo();
            AgentEventTracker.getInstance(AppSettings.getInstance().getContext()).trackEvent(9, lTrackingInfo); // video end
        }
        if (listener != null) {
            listener.onAdVideoEnd();
        }
    }

    @Override
    public final void onAdShow(final CustomInterstitialAdapter offerAdapter) {
        // Unlike the other handlers, this one tells the listener about the show only when an
        // adapter is present, since the AdInfo is built from it.
        if (offerAdapter != null) {
            TrackingInfo lTrackingInfo = offerAdapter.getTrackingInfo();
            offerAdapter.log(Const.LogKey.EVENT_SHOW, Const.LogKey.RESULT_SUCCESS, "");
            //Log Statistics
            ReportTracker.reportImpression(
                    lTrackingInfo.getPlacementId(),
                    lTrackingInfo.getRequestId(),
                    lTrackingInfo.getAdType(),
                    lTrackingInfo.getUnitGroupId(),
                    lTrackingInfo.getNetworkFirmId(),
                    lTrackingInfo.getNetworkName(),
                    lTrackingInfo.getAdSourceId(),
                    lTrackingInfo.getGroupId(),
                    lTrackingInfo.getLevel(),
                    false,
                    lTrackingInfo.reportExtra);
            if (listener != null) {
                listener.onAdShown(AdInfo.fromAdapter(offerAdapter));
            }
            // The impression listener is cleared only after the app's listener has been told about
            // the show.
            offerAdapter.clearImpressionListener();
        }
    }

    @Override
    public final void onAdImpressed(final CustomInterstitialAdapter offerAdapter) {
        if (offerAdapter != null) {
            // The impression is logged on the adapter and tracked before the listener hears of it.
            // With a null adapter, only the listener call runs, with AdInfo built from null.
            offerAdapter.log(Const.LogKey.EVENT_IMPRESSION, Const.LogKey.RESULT_SUCCESS, "");
            //Log Statistics
            TrackingInfo lTrackingInfo = offerAdapter.getTrackingInfo();
            AgentEventTracker.getInstance(AppSettings.getInstance().getContext()).trackEvent(6, lTrackingInfo);
        }
        if (listener != null) {
            listener.onAdImpressed(AdInfo.fromAdapter(offerAdapter));
        }
    }

    @Override
    public final void onAdClose(final CustomInterstitialAdapter offerAdapter) {
        if (offerAdapter != null) {
            // Close follows the same order: the adapter log, then the tracked event, then the
            // listener with AdInfo built from the adapter.
            offerAdapter.log(Const.LogKey.EVENT_CLOSE, Const.LogKey.RESULT_SUCCESS, "");
            TrackingInfo lTrackingInfo = offerAdapter.getTrackingInfo();
            AgentEventTracker.getInstance(AppSettings.getInstance().getContext()).trackEvent(4, lTrackingInfo); // close
        }
        if (listener != null) {
            listener.onAdClosed(AdInfo.fromAdapter(offerAdapter));
        }
    }
}
