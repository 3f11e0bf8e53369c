/*
 * Holds one in-app message definition and turns a server reply into a list of them. fromJSON walks
 * data.in_app_messages and builds DfnIAMTrigger entries from each triggers array. It takes the
 * colors from contents.bg_style, parses the start time with getStartDateTimeLong and the end time
 * with SdkUtils.parseDateToMillis, and passes everything to the constructor that takes already
 * parsed JSON objects. The second constructor instead takes the extra attributes and growth
 * parameters as raw strings and parses them itself. All field references are final once built.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.z.SdkUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * in_app_messages: type, position, identifier_type, html, bg_style: bg_color, overlay_color
 */
public class DfnInAppMessage {

    @Nullable
    public final String campaignId;

    @Nullable
    public final String type;

    @Nullable
    public final String position;

    @Nullable
    public final String identifierType;

    @Nullable
    public final String html;

    @Nullable
    public final String bgColor;

    @Nullable
    public final String overlayColor;

    /**
     * Color constants. whiteColor is the background fallback in both constructors; blackColor is
     * only printed by toString.
     */
    public final String blackColor = "#000000";
    public final String whiteColor = "#FFFFFF";


    /**
     * Both times are epoch milliseconds; getStartDateTimeLong yields 0 when the start text cannot
     * be parsed.
     */
    public final long startDateTime;
    public final long endDateTime;
    @Nullable
    public final JSONObject extAttr;
    @Nullable
    public final DfnGrowthEventParam growthEventParam;

    public final List<DfnIAMTrigger> triggers;

    public DfnInAppMessage(@Nullable String campaignId,
                           @Nullable String type,
                           @Nullable String position,
                           String identifierType,
                           String html,
                           @Nullable String bgColor,
                           @Nullable String overlayColor,
                           long startDateTime,
                           long endDateTime,
                           @Nullable JSONObject extAttr,
                           @Nullable DfnGrowthEventParam growthEventParam,
                           List<DfnIAMTrigger> triggers) {
        this.campaignId = campaignId;
        this.type = type;
        this.position = position;
        this.identifierType = identifierType;
        this.html = html;
        // A Java null and the literal text "null" both count as absent here: the background falls
        // back to whiteColor "#FFFFFF" and the overlay to "#EEEEEEEE".
        this.bgColor = (bgColor == null || bgColor.equals("null")) ? whiteColor : bgColor;
        this.overlayColor = (overlayColor == null || overlayColor.equals("null")) ? "#EEEEEEEE" : overlayColor;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.extAttr = extAttr;
        this.growthEventParam = growthEventParam;
        this.triggers = triggers;
    }

    public DfnInAppMessage(@Nullable String campaignId,
                           @Nullable String type,
                           @Nullable String position,
                           String identifierType,
                           String html,
                           String bgColor,
                           String overlayColor,
                           long startDateTime,
                           long endDateTime,
                           String extAttrString,
                           String growthEventParamString,
                           List<DfnIAMTrigger> triggers) {
        this.campaignId = campaignId;
        this.type = type;
        this.position = position;
        this.identifierType = identifierType;
        this.html = html;
        // Only the literal text "null" is replaced in this constructor; a Java null color is kept
        // as null.
        this.bgColor = "null".equals(bgColor) ? whiteColor : bgColor;
        this.overlayColor = "null".equals(overlayColor) ? "#EEEEEEEE" : overlayColor;
        DfnGrowthEventParam param = null;
        JSONObject attrObject;
        // The two parses share one try block. If extAttrString parses but growthEventParamString
        // throws, extAttr still ends up as an empty object and growthEventParam stays null. A null
        // extAttrString with no error leaves extAttr null.
        try {
            attrObject = extAttrString != null ? new JSONObject(extAttrString) : null;
            if (growthEventParamString != null) {
                param = DfnGrowthEventParam.fromJSON(growthEventParamString);
            }
        } catch (Exception e) {
            attrObject = new JSONObject();
        }
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.extAttr = attrObject;
        this.growthEventParam = param;
        this.triggers = triggers;
    }

    @Nullable
    public String getCampaignId() {
        return campaignId;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getPosition() {
        return position;
    }

    @Nullable
    public String getIdentifierType() {
        return identifierType;
    }

    @Nullable
    public String getHtml() {
        return html;
    }

    @Nullable
    public String getBgColor() {
        return bgColor;
    }

    @Nullable
    public String getOverlayColor() {
        return overlayColor;
    }

    /**
     * Any exception stops the whole loop, from a missing data or in_app_messages key to a
     * malformed trigger. The error is logged and the messages built so far are returned, so the
     * caller gets an empty or partial list instead of an exception.
     */
    public static List<DfnInAppMessage> fromJSON(String json) {
        List<DfnInAppMessage> result = new ArrayList<>();

        try {
            JSONObject responseJson = new JSONObject(json);
            JSONObject dataJson = responseJson.getJSONObject("data");
            JSONArray IAMArray = dataJson.getJSONArray("in_app_messages");

            for(int i = 0; i < IAMArray.length(); i++) {
                JSONObject iamObject = IAMArray.getJSONObject(i);
                // contents, bg_style, ext_config and triggers are optional; the opt lookups return
                // null when a key is absent, and each null is checked before use.
                JSONObject contentObject = iamObject.optJSONObject("contents");
                JSONObject bgStyleObject = (contentObject == null) ? null : contentObject.optJSONObject("bg_style");
                JSONObject configObject = iamObject.optJSONObject("ext_config");

                List<DfnIAMTrigger> triggers = new ArrayList<>();
                JSONArray triggerArray = iamObject.optJSONArray("triggers");
                if (null != triggerArray) {
                    for(int j = 0; j < triggerArray.length(); j++) {
                        // getJSONObject throws when an element is not an object, which ends
                        // parsing of every remaining message through the outer catch.
                        JSONObject triggerObject = triggerArray.getJSONObject(j);
                        // Missing trigger fields become "" for type and evt and 0 for priority,
                        // which are the optString and optInt defaults.
                        DfnIAMTrigger trigger = new DfnIAMTrigger(
                                triggerObject.optString("type"),
                                triggerObject.optString("evt"),
                                triggerObject.optInt("priority")
                        );
                        triggers.add(trigger);
                    }
                }
                // This call resolves to the first constructor because ext_attr is passed as a
                // JSONObject; missing string fields arrive as "".
                DfnInAppMessage iam = new DfnInAppMessage(
                        iamObject.optString("campaign_id"),
                        iamObject.optString("type"),
                        iamObject.optString("position"),
                        iamObject.optString("identifier_type"),
                        iamObject.optString("html"),
                        (bgStyleObject == null) ? null : bgStyleObject.optString("bg_color" ,"#FFFFFF"),
                        (bgStyleObject == null) ? null : bgStyleObject.optString("overlay_color" ,"#EEEEEEEE"),
                        getStartDateTimeLong(iamObject.optString("start_datetime")),
                        SdkUtils.parseDateToMillis(iamObject.optString("end_datetime")),
                        iamObject.optJSONObject("ext_attr"),
                        (configObject == null) ? null : DfnGrowthEventParam.fromJSON(configObject.toString()),
                        triggers
                );
                result.add(iam);
            }
        } catch (Exception e) {
            AbxLog.e(e, true);
        }

        return result;
    }

    /**
     * Tries the millisecond pattern first, then the seconds-only pattern, and reads both as UTC.
     * If neither fits, it logs a warning and returns 0. The formatters are created on each call,
     * so no SimpleDateFormat instance is shared between calls.
     */
    private static long getStartDateTimeLong(String dateStr) {

        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateFormat formatterWithOutDec = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        formatterWithOutDec.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = null;
        try {
            // DateFormat.parse only needs a matching prefix, so text after the pattern, such as a
            // zone suffix, is ignored and the value is still read as UTC.
            date = formatter.parse(dateStr);
        } catch (ParseException e1) {
            try {
                date = formatterWithOutDec.parse(dateStr);
            } catch (ParseException caught) {
                AbxLog.w("getStartDateTimeLong: parse Error", true);
            }
        }

        if(null != date) {
            return date.getTime();
        }
        return 0L;
    }

    /**
     * Prints every field, including both color constants.
     */
    @Override
    public String toString() {
        return "{" +
                "campaignId='" + campaignId + '\'' +
                ", type='" + type + '\'' +
                ", position='" + position + '\'' +
                ", identifierType='" + identifierType + '\'' +
                ", html='" + html + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", overlayColor='" + overlayColor + '\'' +
                ", blackColor='" + blackColor + '\'' +
                ", whiteColor='" + whiteColor + '\'' +
                ", startDateTime=" + startDateTime +
                ", endDateTime=" + endDateTime +
                ", extAttr=" + extAttr +
                ", growthEventParam=" + growthEventParam +
                ", triggers=" + triggers +
                '}';
    }
}
