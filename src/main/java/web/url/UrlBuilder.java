/*
 * Builds browser URLs by parsing a base, adding a path segment or keeping the base's own path,
 * then appending query parameters, which Uri.Builder percent-encodes. The two request pages read
 * the registry's current SignInUris and ServerUrls when called, so those must already have been
 * fetched. The disclaimer page takes its base as an argument.
 */
package web.url;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import model.ServerUrls;
import model.SignInUris;

import signinapi.SaSdkManager;

import util.SdkUtil;
import util.ServiceRegistry;

/** Builds the Samsung Account web pages the SDK opens in a browser. */
public class UrlBuilder {

    /**
     * The page of a common request (107: confirm password, others: sign-in) from the fetched
     * Sign-In URIs, with the caller's client_id and redirect_uri and the SDK's state key.
     */
    public static String buildApiUrl(Context context, Bundle bundle, int requestId, String browserPackage, String theme) {
        // A null SignInUris from the registry throws NullPointerException on the next line.
        SignInUris signInUris = ServiceRegistry.getInstance().getSignInUris();
        // Request 107 selects the confirm-password page; 105, 112 and every other id select the
        // sign-in page.
        String page = requestId == 107 ? signInUris.getConfirmPasswordUri() : signInUris.getSignInUri();
        // buildUpon keeps any query already on the page and appends after it. A missing or null
        // client_id or redirect_uri is sent as an empty value, not left out. locale joins language
        // and country: "en" and "US" give en_US, and an empty country gives en_.
        Uri.Builder builder = Uri.parse(page).buildUpon()
                .appendQueryParameter("client_id", bundle.getString("client_id", ""))
                .appendQueryParameter("redirect_uri", bundle.getString("redirect_uri", ""))
                .appendQueryParameter("state", SaSdkManager.getInstance().getStateKey())
                .appendQueryParameter("package_name", context.getPackageName())
                .appendQueryParameter("locale", SdkUtil.getLanguage(context) + "_" + SdkUtil.getCountry(context))
                .appendQueryParameter("theme", theme);
        // browser_package is added only for a non-empty name; null and empty both skip it.
        if (!TextUtils.isEmpty(browserPackage)) {
            builder.appendQueryParameter("browser_package", browserPackage);
        }
        return builder.build().toString();
    }

    /** The connected-services page of the authentication server. */
    public static String buildServicesListUrl(Bundle bundle, String language, String country, String theme) {
        // Reads the auth server URL when called; language and country come from the caller, not
        // from a Context.
        ServerUrls serverUrls = ServiceRegistry.getInstance().getServerUrls();
        // appendPath adds connected_service as the last segment after the base's own path, so a
        // base path /v2 becomes /v2/connected_service.
        return Uri.parse(serverUrls.getAuthServerUrl()).buildUpon()
                .appendPath("connected_service")
                .appendQueryParameter("client_id", bundle.getString("client_id", ""))
                .appendQueryParameter("locale", language + "_" + country)
                .appendQueryParameter("theme", theme)
                .build().toString();
    }

    /** The partner disclaimer page of the authentication server. */
    public static String buildDisclaimerUrl(String partnerClientId, String clientId, String disclaimerFlag, String state,
                                            String returnType, String authServerUrl, String authCode, String theme) {
        // Every argument goes into the query as given, in this fixed order, after a disclaimer
        // segment; nothing is checked or defaulted.
        return Uri.parse(authServerUrl).buildUpon()
                .appendPath("disclaimer")
                .appendQueryParameter("partner_client_id", partnerClientId)
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("disclaimer_flag", disclaimerFlag)
                .appendQueryParameter("state", state)
                .appendQueryParameter("return_type", returnType)
                .appendQueryParameter("auth_code", authCode)
                .appendQueryParameter("theme", theme)
                .build().toString();
    }
}
