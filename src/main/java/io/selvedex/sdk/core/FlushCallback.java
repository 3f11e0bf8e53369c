/*
 * Receives an upload's response together with the event package it carried.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.model.EventPackage;

public interface FlushCallback {
    void onComplete(Response response, EventPackage eventPackage);
}
