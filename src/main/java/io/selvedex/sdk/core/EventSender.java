package io.selvedex.sdk.core;

import io.selvedex.sdk.model.EventPackage;

public interface EventSender {
    void send(EventPackage eventPackage, FlushCallback flushCallback);
}
