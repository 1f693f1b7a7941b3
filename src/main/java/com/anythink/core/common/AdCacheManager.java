package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.entity.AdCacheInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The loaded ads of each placement, best first in the waterfall's order.
 */
public final class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();

    /**
     * Each list stays sorted by unit group index, lowest first. All access goes through the
     * synchronized methods.
     */
    private final Map<String, List<AdCacheInfo>> caches = new HashMap<>();

    public static AdCacheManager getInstance() {
        return instance;
    }

    public synchronized void addCache(String placementId, AdCacheInfo info) {
        List<AdCacheInfo> cache = caches.computeIfAbsent(placementId, id -> new ArrayList<>());
        int level = info.getAdapter().getUnitGroupInfo().index;
        int at = 0;
        // The <= puts a new ad after those of equal index. Example: indexes [0, 2, 2] and a new 2
        // give [0, 2, 2, 2new]; a new 1 goes in at position 1.
        while (at < cache.size() && cache.get(at).getAdapter().getUnitGroupInfo().index <= level) {
            at++;
        }
        cache.add(at, info);
    }

    /** The best ad of the placement that can still be shown, or null; ads that no longer can leave the cache. */
    public synchronized AdCacheInfo getCache(Context context, String requestId, String placementId) {
        List<AdCacheInfo> cache = caches.get(placementId);
        // A placement never cached gives a null iterator, and the method returns null.
        for (Iterator<AdCacheInfo> it = cache == null ? null : cache.iterator(); it != null && it.hasNext(); ) {
            AdCacheInfo info = it.next();
            if (info.getAdapter().isAdReady()) {
                return info;
            }
            // An ad that is no longer ready is dropped, so even a readiness check can shrink the
            // cache.
            it.remove();
        }
        return null;
    }

    /** Takes the ad being shown out of the cache. */
    public synchronized void recordShow(Context context, AdCacheInfo info) {
        List<AdCacheInfo> cache = caches.get(info.getAdapter().getTrackingInfo().getPlacementId());
        if (cache != null) {
            cache.remove(info);
        }
    }
}
