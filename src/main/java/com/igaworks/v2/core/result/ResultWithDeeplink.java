/*
 * Holds a deeplink string on a result and turns it into a Uri, either as given or after
 * URL-decoding, or opens it as a VIEW intent through the stored context. Each Uri accessor returns
 * null when the deeplink is null or empty, and logs and returns null when parsing throws, so
 * callers must check for null. openViewByDeeplink relies on context being non-null before it is
 * called.
 */
package com.igaworks.v2.core.result;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.selvedex.sdk.text.StringUtils;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.utils.CommonUtils;

import lombok.Getter;

public class ResultWithDeeplink extends Result{

    @Getter
    protected String deeplink;

    protected Context context;

    public Uri getDeeplinkUri()
    {
        if (CommonUtils.isNullOrEmpty(deeplink)) {
            return null;
        }

        try {
            return Uri.parse(deeplink);
        } catch (Exception e) {
            AbxLog.e(e, false);
            return null;
        }
    }

    /***
     * decode url encoded deeplink
     * @return uri string
     */
    public String getUrlDecodedDeeplink()
    {
        // Falls back to the raw deeplink when decoding yields null, so a null or empty deeplink
        // comes back unchanged rather than becoming null.
        Uri deeplinkUri = getUrlDecodedDeeplinkUri();
        if(CommonUtils.isNull(deeplinkUri)){
            return deeplink;
        }

        return deeplinkUri.toString();
    }

    /***
     * decode url encoded deeplink
     * @return uri object
     */
    public Uri getUrlDecodedDeeplinkUri() {
        if (CommonUtils.isNullOrEmpty(deeplink)) {
            return null;
        }

        try {
            return Uri.parse(Uri.decode(deeplink));
        } catch (Exception e) {
            AbxLog.e(e, false);
            return null;
        }
    }


    public void openViewByDeeplink()
    {
        if (CommonUtils.isNullOrEmpty(deeplink)) {
            AbxLog.d("deeplink is empty", false);
            return;
        }

        Uri uri;
        try {
            uri = Uri.parse(this.deeplink);
        } catch (Exception e) {
            AbxLog.d("deeplink parsing error", false);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the context may not be an Activity, and starting an activity
        // from a non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);

        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            AbxLog.d("no activity found for deeplink", false);
        }
    }

    @Override
    public String toString() {
        return StringUtils.join(new StringBuilder("Result{deeplink='"), deeplink, "'}");
    }
}
