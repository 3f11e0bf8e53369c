package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe Experience Platform Mobile's AdobeCallback (the Adobe SDK is not served).
 */
public interface AdobeCallback<T> {
    void call(T value);
}
