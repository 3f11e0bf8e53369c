/*
 * Callback handed the newest TPO context event along with the full list of buffered events.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext;

import com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.model.TpoContextEvent;

import java.util.List;

public interface RunestoneTpoEventReceiver {
    void onReceived(TpoContextEvent latestEvent, List<TpoContextEvent> fullEventBuffer);
}
