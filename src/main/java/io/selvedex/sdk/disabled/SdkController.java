package io.selvedex.sdk.disabled;

import io.selvedex.sdk.model.ApiResult2;

public interface SdkController {

    interface Callbacks {
        interface ResultCallback extends ApiResult2<String> {
        }

        interface DeleteCallback extends ApiResult2<String> {
        }

        interface RestartCallback extends ApiResult2<String> {
        }
    }

    /**
     * The install referrer has been read (or could not be).
     */
    void onReferrerComplete();
}
