/*
 * Callbacks for a request's start, parsed result, failure and completion.
 */
package com.anythink.core.request;

import com.anythink.core.api.ReportEvent;

public interface RequestListener {
    void onStart();
    void onSuccess(Object response);
    void onFailure(String errorCode, ReportEvent event);
    void onComplete();
}
