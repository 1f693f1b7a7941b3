/*
 * Loads and shows rewarded videos through one static controller and reports outcomes to the
 * JavaScript side as result codes. loadVideoAd only preloads. showVideoAd shows a ready controller
 * at once; otherwise it records a pending show and builds a new controller whose loaded callback
 * shows it. A reward, a failed show, a failed load while a show is pending, and an empty placement
 * id all end in sendVideoReward, which runs the JavaScript callback on the GL thread. The activity
 * and the device-based user id are stored statically, and later calls and callbacks read them.
 */
package org.cocos2dx.javascript;

import com.anythink.core.api.ReportEvent;
import com.anythink.rewardvideo.api.RewardVideoController;
import com.anythink.rewardvideo.api.RewardVideoCallback;
import com.anythink.core.api.AdInfo;
import com.anythink.network.toutiao.TTRewardedVideoSetting;

import org.cocos2dx.javascript.model.ResultCodes;
import org.cocos2dx.javascript.utils.GetDeviceId;
import org.cocos2dx.javascript.utils.UUtils;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoAd {
    /**
     * Null until the first load; each load replaces it with a new controller.
     */
    public static RewardVideoController mRewardVideoAd = null;
    private static AppActivity app = null;
    /**
     * Fetched from the device on the first load, then reused for every later controller.
     */
    private static String userid = null;
    
    /**
     * 1 while a show waits for a load. Each public call resets it to 0, and it returns to 0 once
     * the pending show or load failure is handled.
     */
    private static int s_needShow = -1;        // 是否需要show

    /**
     * Attaches a network-specific setting that asks for permissions, registered under key 15. It
     * writes to mRewardVideoAd, so it must run after the controller is created.
     */
    private static void addSetting() {
        // 头条激励视频设置：请求权限
        TTRewardedVideoSetting setting = new TTRewardedVideoSetting();
        setting.setRequirePermission(true);
        mRewardVideoAd.setAdSetting(15, setting);
    }
    /**
     * Builds the controller on the calling thread and posts only the show to the UI thread.
     * needShow 1 shows a controller that is already ready; otherwise it loads.
     */
    private static void loadVideoAd(final String placementId, int needShow) {
        UUtils.log("loadVideoAd needShow:" + needShow);

        if (userid == null) {
            userid = GetDeviceId.getDeviceId(app); 
        }
        // Needs app to have been set by a public method; userid is filled in just above, before
        // setUserInfo uses it.
        mRewardVideoAd = new RewardVideoController(app, placementId);  
        mRewardVideoAd.setUserInfo(userid, "");
        RewardVideoAd.addSetting();
        mRewardVideoAd.setListener(new RewardVideoCallback() {

            @Override
            public void onAdLoaded() {
                UUtils.log("onRewardedVideoAdLoaded");
                if(s_needShow == 1 && mRewardVideoAd.isReady()) {
                    // 需要show
                    UUtils.log("s_needShow, RewardVideoAd Ready show");
                    s_needShow = 0;
                    app.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRewardVideoAd.show();

                        }
                    });
                }
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                UUtils.log("onRewardedVideoAdPlayStart", adInfo);
            }

            @Override
            public void onAdVideoEnd(AdInfo adInfo) {
                UUtils.log("onRewardedVideoAdPlayEnd", adInfo);
            }

            @Override
            public void onAdLoadFailed(ReportEvent adError) {
                UUtils.log("onRewardedVideoAdFailed", adError);
                // Only a load that a show request is waiting on reports an error. A failed preload
                // is only logged, so JavaScript gets no result for it.
                if(s_needShow == 1) {
                    s_needShow = 0;
                    sendVideoReward(ResultCodes.Error.getCode());
                }
            }

            @Override
            public void onAdShowFailed(ReportEvent adError, AdInfo adInfo) {
                UUtils.log("onRewardedVideoAdPlayFailed", adError, adInfo);
                // Reports an error code to JavaScript whether or not a show was pending.
                sendVideoReward(ResultCodes.Error.getCode());
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                UUtils.log("onRewardedVideoAdClosed", adInfo);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                UUtils.log("onRewardedVideoAdPlayClicked", adInfo);
            }

            @Override
            public void onAdRewarded(AdInfo adInfo) {
                UUtils.log("onReward", adInfo);
                //回调发放奖励
                sendVideoReward(ResultCodes.Success.getCode());
            }
        });

        if (needShow == 1 && mRewardVideoAd.isReady()) {
            UUtils.log("RewardVideoAd Ready show");
            s_needShow = 0;
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardVideoAd.show();

                }
            });
        } else {
            // Call load method.
            UUtils.log("RewardVideoAd not Ready load");
            mRewardVideoAd.load();
        }
    }
    public static void loadVideoAd(AppActivity appActivity, String placementId) {
        app = appActivity;
        s_needShow = 0;

        UUtils.log("loadVideoAd only load placementId:" + placementId);

        loadVideoAd(placementId, 0);
    }

    // java callback js
    public static void sendVideoReward(final int result) {
        // The code is concatenated into script text and evaluated through the JavaScript bridge in
        // a runnable posted to the GL thread.
        UUtils.log("sendVideoReward result:" + result);
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Example: a result code c evaluates the script text _PF.android_video_result(c);
                // on the JavaScript side.
                Cocos2dxJavascriptJavaBridge.evalString("_PF.android_video_result("+ result +");");
            }
        });
    }

    /**
     * js call java
     */
    public static void showVideoAd(AppActivity appActivity, String placementId) {
        // Stores the activity and drops any pending show before choosing a branch.
        app = appActivity;
        s_needShow = 0;

        UUtils.log( "showVideoAd placementId:" + placementId);
        // 如果视频准备完毕，则直接动画播放
        if(mRewardVideoAd != null && mRewardVideoAd.isReady()) {
            UUtils.log("mRewardVideoAd.isAdReady show");
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mRewardVideoAd.show();
                }
            });
        }
        else if(placementId != null && !placementId.isEmpty()) {
            // Set before the load, so onAdLoaded shows the ad and onAdLoadFailed reports the error
            // for this request.
            s_needShow = 1;
            UUtils.log("loadVideoAd again");

            loadVideoAd(placementId, 1);
        }
        else {
            // With no ready controller and no id, there is nothing to load, so JavaScript is told
            // of an error at once.
            UUtils.log("placementId empty");
            sendVideoReward(ResultCodes.Error.getCode());
        }
    }
}
