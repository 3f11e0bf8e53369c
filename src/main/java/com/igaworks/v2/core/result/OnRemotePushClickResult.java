/*
 * Wraps a clicked remote push: it keeps the push model and its deeplink URL, plus the context, for
 * the deeplink handling of the parent class.
 */
package com.igaworks.v2.core.result;

import android.content.Context;

import com.igaworks.v2.core.AdBrixRm;

import lombok.Getter;

@Getter
public class OnRemotePushClickResult extends ResultWithDeeplink{

    private AdBrixRm.AbxRemotePushModel pushModel;

    public OnRemotePushClickResult(Context context, AdBrixRm.AbxRemotePushModel pushModel)
    {
        this.context = context;
        this.pushModel = pushModel;
        // A null pushModel throws NullPointerException here.
        this.deeplink = pushModel.deeplinkUrl;
    }

    @Override
    public String toString() {
        return "OnRemotePushClickResult{pushModel=" + pushModel.toString() + "}";
    }
}
