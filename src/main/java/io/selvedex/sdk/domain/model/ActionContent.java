/*
 * Immutable holder for push contents kept in the action history. getJson turns all fourteen fields
 * into one JSON object, with one snake_case key per field.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.config.SafeJSONObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contents of a push kept in the action history.
 */
public final class ActionContent {
    public final long notificationId;
    public final String title;
    public final String subTitle;
    public final String body;
    public final String bigTextTitle;
    public final String bigTextBody;
    public final String summaryText;
    public final String largeIcon;
    public final String img;
    /**
     * Stored by reference, so later changes to this object appear in getJson output.
     */
    public final JSONObject deepLinkJson;
    public final String deepLinkUrl;
    public final boolean isRead;
    public final Object extra;
    /**
     * The constructor keeps the caller's list rather than a copy. Because getJson builds a new
     * JSONArray on each call, later changes to the list show up in later output.
     */
    public final ArrayList buttons;

    public ActionContent(long notificationId, String title, String subTitle, String body, String bigTextTitle,
                         String bigTextBody, String summaryText, String largeIcon, String img, JSONObject deepLinkJson,
                         String deepLinkUrl, boolean isRead, Object extra, ArrayList buttons) {
        this.notificationId = notificationId;
        this.title = title;
        this.subTitle = subTitle;
        this.body = body;
        this.bigTextTitle = bigTextTitle;
        this.bigTextBody = bigTextBody;
        this.summaryText = summaryText;
        this.largeIcon = largeIcon;
        this.img = img;
        this.deepLinkJson = deepLinkJson;
        this.deepLinkUrl = deepLinkUrl;
        this.isRead = isRead;
        this.extra = extra;
        this.buttons = buttons;
    }

    public JSONObject getJson() {
        SafeJSONObject json = new SafeJSONObject();
        // The (Object) casts make these calls resolve to an Object-typed put rather than a
        // primitive overload, so the long here and the boolean below are boxed.
        json.put("notification_id", (Object) notificationId);
        json.put("title", title);
        json.put("sub_title", subTitle);
        json.put("body", body);
        json.put("big_text_title", bigTextTitle);
        json.put("big_text_body", bigTextBody);
        json.put("summary_text", summaryText);
        json.put("large_icon", largeIcon);
        json.put("img", img);
        json.put("deep_link_json", deepLinkJson);
        json.put("deep_link_url", deepLinkUrl);
        json.put("is_read", (Object) isRead);
        json.put("extra", extra);
        // Each call wraps the current buttons list in a fresh JSONArray using the collection
        // constructor.
        json.put("buttons", new JSONArray(buttons));
        return json;
    }
}
