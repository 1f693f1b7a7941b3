package com.anythink.core.common.entity;

import com.anythink.core.common.base.BaseAdAdapter;

/**
 * A loaded ad waiting in the cache to be shown.
 */
public class AdCacheInfo {
    /**
     * Fixed at creation. The cache removes entries by this object's identity, since equals is not
     * overridden.
     */
    private final BaseAdAdapter adapter;

    public AdCacheInfo(BaseAdAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAdAdapter getAdapter() {
        return adapter;
    }
}
