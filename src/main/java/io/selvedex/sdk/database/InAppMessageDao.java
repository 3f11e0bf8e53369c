/*
 * Stores in-app message campaigns from a server JSON response in SQLite tables and picks which
 * campaign to show for an event. saveResponse rebuilds the InAppMessage, Triggers and
 * AvailableTime tables whenever a response carries new campaigns. It keeps the per-campaign
 * CurrentFrequency and UnAvailableTimeTable rows and only refreshes their end times. It also
 * writes checksum, expiry, response time and common JS URL to the DataRegistry. getMessageForEvent
 * and getMessageByEvent collect 'inappevent' triggers, order candidates by priority and then by
 * last update, and return the first campaign that passes isTimeAvailable and isFrequencyAvailable.
 * Those checks read the shared tables and the current user id from AdBrixRm, and isTimeAvailable
 * also writes, clearing a stored unavailable day once today differs from it.
 */
package io.selvedex.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.domain.model.DfnIAMTrigger;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.z.CursorUtils;
import io.selvedex.sdk.z.SdkUtils;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.trigger.TriggerItem;
import io.selvedex.sdk.utils.CommonUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method opens the database through dbHelper on each call, and none wraps its reads and
 * writes in a transaction. If saveResponse throws midway, the rebuilt tables can therefore hold
 * only the campaigns processed before the failure.
 */
public final class InAppMessageDao {
    /**
     * Helper built from the same Context and DataRegistry; every query and write in this class
     * goes through its getReadableDatabase or getWritableDatabase.
     */
    public final InAppMessageDatabase dbHelper;
    /**
     * Registry where saveResponse and clearAll keep the checksum, minutes to expiry, last response
     * time and common JS URL of the last response.
     */
    public final DataRegistry preferences;

    /**
     * The registry is passed to the database helper and also kept here, so both use one
     * DataRegistry instance.
     */
    public InAppMessageDao(Context context, DataRegistry dataRegistry) {
        dbHelper = new InAppMessageDatabase(context, dataRegistry);
        this.preferences = dataRegistry;
    }

    /**
     * userId scopes the existence checks on CurrentFrequency and UnAvailableTimeTable for
     * campaigns whose identifier_type is user_id, and it is stored on counter rows created here.
     * Some inputs throw a JSONException that leaves the method before later campaigns are
     * processed: unparsable text, a position without mobile, a bg_style without both colors, a
     * per_period without both fields, a non-object trigger or window, or a window without days,
     * start_min or end_min.
     */
    public final void saveResponse(String responseString, String userId) throws JSONException {
        ArrayList<String> campaignIds = new ArrayList<>();

        JSONObject jsonObject = new JSONObject(responseString);
        // A missing or non-object data field falls back to an empty object, so the opt reads below
        // return empty strings and 0 instead of failing.
        JSONObject inAppMessageDataObject = jsonObject.optJSONObject("data") != null ? jsonObject.optJSONObject("data") : new JSONObject();
        String status = inAppMessageDataObject.optString("status");
        String checksum = inAppMessageDataObject.optString("checksum");
        int minutesToExpiry = inAppMessageDataObject.optInt("minutes_to_expiry");
        String commonJsUrl = inAppMessageDataObject.optString("common_js_url");

        // status unchanged, checksum NO_ACTIVE_CAMPAIGN
        if ("unchanged".equals(status) || "__no_active_campaign__".equals(checksum)) {
            if ("unchanged".equals(status)) {
                AbxLog.d("insertApiResponse2Table: inAppMessage Campaign unchanged", true);
            } else {
                AbxLog.d("insertApiResponse2Table: No Active Campaign", true);
            }

            // On an unchanged or no-active-campaign response the tables are left as they are. Only
            // the bookkeeping values are refreshed, and the last response time is set to now.
            preferences.put(new PreferenceEntry(PreferenceKey.STRING_IN_APP_MESSAGE_CHECKSUM, checksum, 5, InAppMessageDao.class.getName(), true));
            preferences.put(new PreferenceEntry(PreferenceKey.INT_IN_APP_MESSAGE_MINUTES_TO_EXPIRY, minutesToExpiry, 5, InAppMessageDao.class.getName(), true));
            preferences.put(new PreferenceEntry(PreferenceKey.LONG_IN_APP_MESSAGE_LAST_RESPONSE_TIME, System.currentTimeMillis(), 5, InAppMessageDao.class.getName(), true));
            preferences.put(new PreferenceEntry(PreferenceKey.STRING_IN_APP_MESSAGE_COMMON_JS_URL, commonJsUrl, 5, InAppMessageDao.class.getName(), true));

            // Returning here also skips the 10-day cleanup of ended counter rows at the end of the
            // method, so that cleanup runs only after a changed response.
            return;
        }

        // Even an empty array still clears the three tables below, which leaves no campaign for
        // the event lookups to match.
        JSONArray inAppMessages = inAppMessageDataObject.optJSONArray("in_app_messages");

        // Delete all tables
        AbxLog.d("deleteAllInAppMessageTable: Deleted row count = " +
                dbHelper.getWritableDatabase().delete("InAppMessage", null, null), true);
        // Only InAppMessage, Triggers and AvailableTime are emptied. CurrentFrequency and
        // UnAvailableTimeTable are kept, so shown counts and unavailable days carry over from one
        // response to the next.
        AbxLog.d("deleteAllTriggersTable: Deleted row count = " +
                dbHelper.getWritableDatabase().delete("Triggers", null, null), true);
        AbxLog.d("deleteAllAvailableTimeTable: Deleted row count = " +
                dbHelper.getWritableDatabase().delete("AvailableTime", null, null), true);

        // Parse all inAppMessages in response and save them
        for (int i = 0; i < inAppMessages.length(); i++) {
            // Null array slots and missing nested fields become empty objects or arrays, so the
            // reads below fall back to defaults instead of throwing.
            JSONObject inAppMessage = inAppMessages.optJSONObject(i) == null ? new JSONObject(): inAppMessages.optJSONObject(i);
            JSONObject contents = inAppMessage.optJSONObject("contents") == null ? new JSONObject() : inAppMessage.optJSONObject("contents");
            JSONObject frequencyCap = inAppMessage.optJSONObject("frequency_cap") == null ? new JSONObject() : inAppMessage.optJSONObject("frequency_cap");
            JSONArray triggers = inAppMessage.optJSONArray("triggers") == null ? new JSONArray() : inAppMessage.optJSONArray("triggers");
            JSONArray availableTimes = inAppMessage.optJSONArray("available_time") == null ? new JSONArray() : inAppMessage.optJSONArray("available_time");
            JSONObject extConfig = inAppMessage.optJSONObject("ext_config") == null ? new JSONObject() : inAppMessage.optJSONObject("ext_config");

            // Start/End/LastUpdared DateTime Parse
            String startDateTime = inAppMessage.optString("start_datetime");
            // New formatters are built for each campaign and set to UTC, so a start time without a
            // zone suffix is read as UTC.
            SimpleDateFormat startDateTimeFormatForMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
            startDateTimeFormatForMillis.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat startDateTimeFormatForSeconds = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            startDateTimeFormatForSeconds.setTimeZone(TimeZone.getTimeZone("UTC"));

            // A value with a fraction, such as 12:00:00.250, matches the first pattern. A value
            // without one fails at the missing dot and is parsed again with the seconds pattern. A
            // result of 0 marks failure.
            long startDateTimeLongType = getStartDateTimeLong(startDateTime,
                                                             startDateTimeFormatForMillis,
                                                             startDateTimeFormatForSeconds);

            String endDateTime = inAppMessage.optString("end_datetime");
            // A result of -1 from SdkUtils.parseDateToMillis counts as a parse failure in the
            // check below.
            long endDateTimeLongType = SdkUtils.parseDateToMillis(endDateTime);

            String lastUpdatedDateTime = inAppMessage.optString("last_updated_datetime");
            // No time zone is set on this formatter, so it parses in the device default zone and
            // reads the trailing Z as literal text.
            SimpleDateFormat lastUpdatedDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'", Locale.US);

            long lastUpdatedDateTimeLong = getLastUpdatedDateTimeLong(lastUpdatedDateTime,
                                                                     lastUpdatedDateTimeFormat);

            String inAppIdentifierType = inAppMessage.optString("identifier_type");

            //campaignIds 저장
            campaignIds.add(inAppMessage.optString("campaign_id"));

            // A failed start, end or last-updated date drops the whole campaign, including its
            // triggers and counters. Because the tables were already cleared above, such a
            // campaign disappears until a later response parses.
            if (startDateTimeLongType == 0L || endDateTimeLongType == -1L || lastUpdatedDateTimeLong == 0L) {
                AbxLog.d("insertApiResponse2Table: DateTime Parse Error", true);
                continue;
            }

            //InApp Message 그 외 정보 Parse
            final String campaignId = inAppMessage.optString("campaign_id");
            // A campaign without an id is skipped, since every row for a campaign in every table
            // is keyed by it.
            if (campaignId.equals("")) {
                continue;
            }

            // ext_attr is kept as its JSON text, or null when absent. The opt call only tests that
            // the object exists, and get then reads the same object.
            String externalAttr = inAppMessage.optJSONObject("ext_attr") == null ? null : inAppMessage.getJSONObject("ext_attr").toString();
            Integer timezoneOffset = inAppMessage.optInt("timezone_offset");
            String timezoneType = inAppMessage.optString("timezone_type");
            String type = inAppMessage.optString("type");
            // Unlike the opt reads, getString throws a JSONException when position exists without
            // a mobile key, which stops the remaining campaigns.
            String position = inAppMessage.optJSONObject("position") == null ? null: inAppMessage.getJSONObject("position").getString("mobile");
            // Newlines in the HTML become <br>, and a missing contents or html gives an empty
            // string. The cast throws ClassCastException when html is present but is not a string.
            String html = CommonUtils.isNullOrEmpty(contents) || !contents.has("html") ? "" : ((String) contents.get("html")).replace("\n", "<br>");
            String bgColor = contents.optJSONObject("bg_style") == null ? null : contents.getJSONObject("bg_style").getString("bg_color");
            String overlayColor = contents.optJSONObject("bg_style") == null ? null : contents.getJSONObject("bg_style").getString("overlay_color");
            // optInt gives 0 when a cap is absent, and isFrequencyAvailable treats 0 as unlimited
            // for the per-session, per-user and per-period caps.
            Integer frequencyCapPerSession = frequencyCap.optInt("per_session");
            Integer frequencyCapPerUser = frequencyCap.optInt("per_user");
            // Both period values default to 0 when per_period is absent. When per_period is
            // present, a missing period_in_minutes or per_period field throws.
            Integer frequencyCapForPeriodInMinutes = frequencyCap.optJSONObject("per_period") == null ? 0 : frequencyCap.getJSONObject("per_period").getInt("period_in_minutes");
            Integer frequencyCapForPeriodPerPeriod = frequencyCap.optJSONObject("per_period") == null ? 0 : frequencyCap.getJSONObject("per_period").getInt("per_period");
            String extConfigString = extConfig.toString();

            // Insert InAppMessage to Table
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("InAppIdentifierType", inAppIdentifierType);
            values.put("CampaignId", campaignId);
            values.put("ExternalAttr", externalAttr);
            values.put("TimezoneOffset", timezoneOffset);
            values.put("TimezoneType", timezoneType);
            values.put("Position", position);
            values.put("Type", type);
            values.put("html", html);
            values.put("BgStyleBgColor", bgColor);
            values.put("BgStyleOverlayColor", overlayColor);
            values.put("FrequencyCapPerSession", frequencyCapPerSession);
            values.put("FrequencyCapPerUser", frequencyCapPerUser);
            values.put("FrequencyCapForPeriodInMinutes", frequencyCapForPeriodInMinutes);
            values.put("FrequencyCapForPeriodPerPeriod", frequencyCapForPeriodPerPeriod);
            values.put("StartDateTime", startDateTimeLongType);
            values.put("EndDateTime", endDateTimeLongType);
            values.put("LastUpdatedTime", lastUpdatedDateTimeLong);
            values.put("ExtConfig", extConfigString);

            // With CONFLICT_REPLACE, a row that collides on a table constraint replaces the
            // existing row instead of failing. A -1 result is only logged, and triggers and
            // counters for the campaign are still written.
            long newRowId = db.insertWithOnConflict("InAppMessage",
                                                    null,
                                                    values,
                                                    SQLiteDatabase.CONFLICT_REPLACE);
            if (newRowId == -1) {
                AbxLog.d("Insert to InAppMessageTable fail", true);
            } else {
                AbxLog.d("Insert Success, newRowId in InAppMessageTable : " + newRowId, true);
            }

            // ------------------------------------------------------------------------------------

            // Insert Triggers to Table
            for (int triggerIndex = 0; triggerIndex < triggers.length(); triggerIndex++) {
                // getJSONObject throws on a non-object entry. evt_properties is stored as raw
                // text, or an empty string when absent, and getMessageByEvent later passes it to
                // TriggerItem.
                final JSONObject trigger = triggers.getJSONObject(triggerIndex);

                final String triggerEventName = trigger.optString("evt");
                final String triggerType = trigger.optString("type");
                final int triggerPriority = trigger.optInt("priority");
                final String triggerEventProperties = trigger.optString("evt_properties");

                SQLiteDatabase triggersDb = dbHelper.getWritableDatabase();
                ContentValues triggersValues = new ContentValues();
                triggersValues.put("CampaignId", campaignId);
                triggersValues.put("Type", triggerType);
                triggersValues.put("EventName", triggerEventName);
                triggersValues.put("Priority", triggerPriority);
                triggersValues.put("evt_properties", triggerEventProperties);
                // The campaign's identifier type is copied onto each trigger row.
                triggersValues.put("TriggersIdentifierType", inAppIdentifierType);

                newRowId = triggersDb.insertWithOnConflict("Triggers", null, triggersValues, SQLiteDatabase.CONFLICT_REPLACE);
                if (newRowId == -1) {
                    AbxLog.d("Insert to TriggersTable fail", true);
                } else {
                    AbxLog.d("Insert Success, newRowId in TriggersTable : " + newRowId, true);
                }
            }

            // ------------------------------------------------------------------------------------

            //Insert AvailableTime to Table
            if (availableTimes.length() == 0) {
                // A campaign with no available_time entries gets a single 'all' row.
                // isTimeAvailable matches Day = 'all' whatever StartMin and EndMin hold, so the
                // zeros here still mean the whole day.
                insertAvailableTime(campaignId, "all", 0, 0, inAppIdentifierType);
            } else {
                for (int availableTimeIndex = 0; availableTimeIndex < availableTimes.length(); availableTimeIndex++) {
                    // One AvailableTime row is written per listed day, each with the window's
                    // start_min and end_min as minutes of the day. For days ["Mon","Thur"] with
                    // 540 and 1080, two rows cover 09:00 to 18:00 on both days.
                    final JSONObject availableTime = availableTimes.getJSONObject(availableTimeIndex);

                    final JSONArray availableDays = availableTime.getJSONArray("days");

                    for (int dayIndex = 0; dayIndex < availableDays.length(); dayIndex++) {

                        String availableDay = availableDays.getString(dayIndex);

                        insertAvailableTime(campaignId, availableDay, availableTime.getInt("start_min"), availableTime.getInt("end_min"), inAppIdentifierType);
                    }
                }
            }

            // ------------------------------------------------------------------------------------

            //Insert CurrentFrequency(0으로 초기화)
            SQLiteDatabase currentFrequencyDB = dbHelper.getReadableDatabase();

            // Counter rows survive the table rebuild, so this check decides between creating a
            // zeroed row and keeping the existing counts. For user_id campaigns it only looks at
            // rows of the given userId, and for other campaigns it looks at any row with the id.
            String isCurrentFrequencyExistQuery = "SELECT * FROM CurrentFrequency WHERE CampaignId = ?";
            String[] isCurrentFrequencyExistArgs = {campaignId};
            if (inAppIdentifierType.equals("user_id")) {
                isCurrentFrequencyExistQuery = "SELECT * FROM CurrentFrequency WHERE CampaignId = ? AND FrequencyUserId = ?";
                isCurrentFrequencyExistArgs = new String[]{campaignId, String.valueOf(userId)};
            }

            AbxLog.d("isCurrentFrequencyExistQuery: " + isCurrentFrequencyExistQuery, true);

            Cursor isCurrentFrequencyExistCursor = currentFrequencyDB.rawQuery(isCurrentFrequencyExistQuery, isCurrentFrequencyExistArgs);
            boolean isCampaignExist = false;
            // Only whether a row exists matters; the loop walks the rows just to set the flag.
            while (isCurrentFrequencyExistCursor.moveToNext()) {
                isCampaignExist = true;
            }
            CursorUtils.closeQuietly(isCurrentFrequencyExistCursor);

            if (!isCampaignExist) {
                // A new counter row starts with zero session and user counts, period start 0 and
                // group count 0. It carries the campaign end time, which the 10-day cleanup below
                // compares against.
                insertCurrentFrequency(campaignId, 0, 0, 0L, 0, inAppIdentifierType, userId, endDateTimeLongType);
            } else {
                // 이미 저장된 캠페인은 frequencyEndDateTime만 endDateTime으로 갱신
                SQLiteDatabase updateFrequencyDb = dbHelper.getWritableDatabase();
                ContentValues updateFrequencyValues = new ContentValues();
                updateFrequencyValues.put("FrequencyEndDateTime", endDateTimeLongType);
                // The update matches every row of the campaign, whatever its user id, and changes
                // only the end time, so shown counts are preserved.
                int frequencyUpdateCount = updateFrequencyDb.update("CurrentFrequency", updateFrequencyValues,"CampaignId= ?",new String[]{campaignId});
                if (frequencyUpdateCount == -1) {
                    AbxLog.d("updateFrequencyEndTime Fail!", true);
                } else {
                    AbxLog.d("updateFrequencyEndTime SUCCESS", true);
                }
            }

            // ------------------------------------------------------------------------------------

            //Insert UnAvailableTimeTable(0으로 초기화)
            SQLiteDatabase unavailableDB = dbHelper.getReadableDatabase();

            // This follows the same existence pattern as CurrentFrequency. A missing row is
            // created with an empty unavailable day and time 0, and an existing row only has its
            // end time refreshed.
            String isUnavailableInfoExistQuery = "SELECT * FROM UnAvailableTimeTable WHERE CampaignId = ?";
            String[] isUnavailableInfoExistArgs = {campaignId};
            if (inAppIdentifierType.equals("user_id")) {
                isUnavailableInfoExistQuery = "SELECT * FROM UnAvailableTimeTable WHERE CampaignId = ? AND UnavailableUserId = ?";
                isUnavailableInfoExistArgs = new String[]{campaignId, String.valueOf(userId)};
            }

            AbxLog.d("isUnavailableInfoExist: " + isUnavailableInfoExistQuery, true);
            Cursor isUnavailableInfoExistCursor = unavailableDB.rawQuery(isUnavailableInfoExistQuery, isUnavailableInfoExistArgs);

            boolean isUnavailableInfo = false;
            while (isUnavailableInfoExistCursor.moveToNext()) {
                isUnavailableInfo = true;
            }
            CursorUtils.closeQuietly(isUnavailableInfoExistCursor);
            if (!isUnavailableInfo) { // 캠페인의 미노출 정보가 아직 없을 때
                SQLiteDatabase initializeUnavailableTimeTable = dbHelper.getWritableDatabase();
                ContentValues values3 = new ContentValues();
                values3.put("CampaignId", campaignId);
                values3.put("UnavailableDay", "");
                values3.put("UnavailableTime",0);
                values3.put("UnavailableEndDateTime", endDateTimeLongType);
                values3.put("UnavailableIdentifierType", inAppIdentifierType);
                // A null or empty userId is stored as an empty string rather than null.
                if (CommonUtils.isNullOrEmpty(userId)) {
                    values3.put("UnavailableUserId", "");
                } else {
                    values3.put("UnavailableUserId", userId);
                }

                long newRowId3 = initializeUnavailableTimeTable.insertWithOnConflict("UnAvailableTimeTable",
                        null,
                        values3,
                        SQLiteDatabase.CONFLICT_REPLACE);
                if (newRowId3 == -1) {
                    AbxLog.d("Insert to UnAvailableTimeTable fail", true);
                } else {
                    AbxLog.d("Insert Success, newRowId in UnAvailableTimeTable : " + newRowId3, true);
                }
            } else { // 캠페인의 미노출 정보가 이미 있을 때
                SQLiteDatabase updateUnavailableTimeTable = dbHelper.getWritableDatabase();
                ContentValues updateUnavailableTimeValues = new ContentValues();
                updateUnavailableTimeValues.put("UnavailableEndDateTime", endDateTimeLongType);
                // Like the frequency update, this changes every row of the campaign regardless of
                // user id and leaves the stored unavailable day as it is.
                int unavailableTimeUpdateCount = updateUnavailableTimeTable.update("UnAvailableTimeTable", updateUnavailableTimeValues,"CampaignId= ?",new String[]{campaignId});
                if (unavailableTimeUpdateCount == -1) {
                    AbxLog.d("updateUnavailableEndTime Fail!", true);
                } else {
                    AbxLog.d("updateUnavailableEndTime SUCCESS", true);
                }
            }
        }

        // ------------------------------------------------------------------------------------
        
        preferences.put(new PreferenceEntry(PreferenceKey.STRING_IN_APP_MESSAGE_CHECKSUM, checksum, 5, InAppMessageDao.class.getName(), true));
        // These registry writes run only after every campaign has been stored. A JSONException in
        // the loop therefore leaves the previous checksum and expiry in place.
        preferences.put(new PreferenceEntry(PreferenceKey.INT_IN_APP_MESSAGE_MINUTES_TO_EXPIRY, minutesToExpiry, 5, InAppMessageDao.class.getName(), true));
        preferences.put(new PreferenceEntry(PreferenceKey.LONG_IN_APP_MESSAGE_LAST_RESPONSE_TIME, System.currentTimeMillis(), 5, InAppMessageDao.class.getName(), true));
        preferences.put(new PreferenceEntry(PreferenceKey.STRING_IN_APP_MESSAGE_COMMON_JS_URL, commonJsUrl, 5, InAppMessageDao.class.getName(), true));

        //1. 종료된 캠페인 frequency delete
        SQLiteDatabase deleteExpiredCampaignFrequencyDB = dbHelper.getWritableDatabase();
        // 864000000 ms is 10 days (10 × 24 × 3600 × 1000), so counter rows are removed once their
        // end time is at least 10 days in the past. A campaign that ended on day D loses its rows
        // at the first changed response after D + 10 days.
        long checkTimeMillis = System.currentTimeMillis() - 864000000L;
        AbxLog.d("deleteAllCurrentFrequencyCapTable: expiredCheckTimeMillis = " + checkTimeMillis, true);

        // 기존 endTime 지나간 frequency Info 삭제
        String checkUnavailableDeleteInfoQuery = "UnavailableEndDateTime<= " + checkTimeMillis;
        // The cut-off is a number built into the WHERE text, so no arguments are bound. Rows in
        // both tables are compared against the same instant.
        int deletedUnavailableRow = deleteExpiredCampaignFrequencyDB.delete("UnAvailableTimeTable", checkUnavailableDeleteInfoQuery, null);
        AbxLog.d("deleteEndTimeExpiredCampaignFrequency: Deleted unavailable row count = " + deletedUnavailableRow, true);

        String checkFrequencyDeleteInfoQuery = "FrequencyEndDateTime<= " + checkTimeMillis;
        int deletedFrequencyRow = deleteExpiredCampaignFrequencyDB.delete("CurrentFrequency", checkFrequencyDeleteInfoQuery, null);
        AbxLog.d("deleteEndTimeExpiredCampaignFrequency: Deleted frequency row count = " + deletedFrequencyRow, true);

    }

    // Parses with milliseconds first, then without; 0 when neither format matches
    private static long getStartDateTimeLong(String startDateTime, DateFormat formatForMillis, DateFormat formatForSeconds) {
        Date date;
        try {
            date = formatForMillis.parse(startDateTime);
        } catch (ParseException e) {
            try {
                date = formatForSeconds.parse(startDateTime);
            } catch (ParseException e1) {
                AbxLog.w("getStartDateTimeLong: parse Error", true);
                return 0L;
            }
        }
        if (date != null) {
            return date.getTime();
        }
        return 0L;
    }

    /**
     * Returns 0 for a string the formatter cannot parse, and saveResponse treats 0 as a failed
     * date. Text after the pattern is ignored as in getStartDateTimeLong.
     */
    private static long getLastUpdatedDateTimeLong(String lastUpdatedDateTime, DateFormat format) {
        try {
            Date date = format.parse(lastUpdatedDateTime);
            if (date != null) {
                return date.getTime();
            }
        } catch (ParseException e) {
            AbxLog.w("getLastUpdatedDateTimeLong: parse Error", true);
        }
        return 0L;
    }

    /**
     * Candidates are the 'inappevent' triggers on evt, joined with their campaign so
     * LastUpdatedTime can break ties. Trigger evt_properties are not compared here, unlike in
     * getMessageByEvent. Returns null when no candidate passes every check.
     */
    public final DfnInAppMessage getMessageForEvent(String evt) {
        HashMap<String, Pair<Long, Long>> campaignIdsMap = new HashMap<>();
        SQLiteDatabase triggerDb = dbHelper.getReadableDatabase();

        final String fromTriggerTableSelectTriggerEventNameQuery = "SELECT Triggers.CampaignId, Triggers.Priority, InAppMessage.LastUpdatedTime " +
                                                                    "FROM Triggers " +
                                                                    "JOIN InAppMessage " +
                                                                    "ON Triggers.CampaignId = InAppMessage.CampaignId " +
                                                                    "WHERE Triggers.EventName = ?" +
                                                                    " AND Triggers.Type = 'inappevent'";
        AbxLog.d("getCampaignIdFromTriggerEventName query:" + fromTriggerTableSelectTriggerEventNameQuery, true);

        Cursor triggerCursor = triggerDb.rawQuery(fromTriggerTableSelectTriggerEventNameQuery, new String[]{String.valueOf(evt)});
        while (triggerCursor.moveToNext()) {
            String campaignId = triggerCursor.getString(triggerCursor.getColumnIndex("CampaignId"));
            long priority = triggerCursor.getLong(triggerCursor.getColumnIndex("Priority"));
            long lastUpdatedTime = triggerCursor.getLong(triggerCursor.getColumnIndex("LastUpdatedTime"));
            Pair<Long, Long> pair = new Pair<>(priority, lastUpdatedTime);

            // The map is keyed by campaign id, so a later trigger row for the same campaign
            // replaces the earlier pair, and the campaign is ranked by the last row read.
            campaignIdsMap.put(campaignId, pair);
        }

        CursorUtils.closeQuietly(triggerCursor);

        // The highest priority comes first, and a newer LastUpdatedTime breaks ties.
        ArrayList<String> campaignIds = sortCampaignIds(campaignIdsMap);
        for (String campaignId : campaignIds) {
            // The checks run in this order: time window, message row, then frequency; the first
            // campaign that passes all three is returned. isTimeAvailable may clear the campaign's
            // stored unavailable day even when the campaign fails a later check.
            if (!isTimeAvailable(campaignId)) continue;

            DfnInAppMessage dfnInAppMessage = getInAppMessageByCampaignId(campaignId);
            if (dfnInAppMessage == null) {
                AbxLog.d("getInAppMessageByCampaignId Fail, campaignId = " + campaignId, true);
                continue;
            }
            if (!isFrequencyAvailable(campaignId)) continue;

            AbxLog.d("getInAppMessageByCampaignId Success, campaignId = " + campaignId, true);
            return dfnInAppMessage;
        }

        AbxLog.d("getInAppMessageByCampaignId Fail, No Valid InAppMessage", true);
        return null;
    }

    /**
     * Any exception while reading is swallowed, so the caller gets the triggers read up to that
     * point, possibly none. Only type, event name and priority are loaded; evt_properties is not.
     */
    public final ArrayList<DfnIAMTrigger> getTriggers(String campaignId) {
        ArrayList<DfnIAMTrigger> inAppTriggers = new ArrayList<>();
        SQLiteDatabase triggerDb = dbHelper.getReadableDatabase();

        final String fromTriggerTableSelectTriggerEventNameQuery = "SELECT Triggers.Type, Triggers.EventName, Triggers.Priority FROM Triggers WHERE Triggers.CampaignId = ?";
        AbxLog.d("getTriggers query:" + fromTriggerTableSelectTriggerEventNameQuery, true);

        try (Cursor triggerCursor = triggerDb.rawQuery(fromTriggerTableSelectTriggerEventNameQuery, new String[]{String.valueOf(campaignId)})) {
            while (triggerCursor.moveToNext()) {
                String type = triggerCursor.getString(triggerCursor.getColumnIndex("Type"));
                String evt = triggerCursor.getString(triggerCursor.getColumnIndex("EventName"));
                int priority = triggerCursor.getInt(triggerCursor.getColumnIndex("Priority"));

                inAppTriggers.add(new DfnIAMTrigger(type, CommonUtils.convertNullStringToNull(evt), priority));
            }
        } catch (Exception e) {
            // do nothing
        }

        return inAppTriggers;
    }

    /**
     * The SQL returns rows only when the per-session count is below the campaign's per-session cap
     * or that cap is 0. A reached session cap, or no CurrentFrequency row at all, gives false
     * without entering the loop. Each branch below ends by throwing and the catch only logs, so
     * the returnValue set before a throw is the result.
     */
    public final boolean isFrequencyAvailable(String campaignId) {
        SQLiteDatabase frequencyDb = dbHelper.getReadableDatabase();
        // The current user id from AdBrixRm decides which rows apply to user_id campaigns.
        String savedAppKey = AdBrixRm.getUserId();
        final String fromCurrentFrequencySelectCampaignFrequencyQuery = "SELECT " +
                "FrequencyLastGroupCount, " +
                "FrequencyLastGroupStartTime, " +
                "CurrentFrequencyCapPerSession, " +
                "CurrentFrequencyCapPerUser, " +
                "FrequencyUserId, " +
                "FrequencyCapForPeriodInMinutes, " +
                "FrequencyCapForPeriodPerPeriod, " +
                "FrequencyCapPerSession, " +
                "InAppIdentifierType, " +
                "FrequencyCapPerUser " +
                "FROM CurrentFrequency " +
                "JOIN InAppMessage ON CurrentFrequency.CampaignId = InAppMessage.CampaignId " +
                "WHERE CurrentFrequency.CampaignId = ? " +
                " AND (CurrentFrequency.CurrentFrequencyCapPerSession " +
                " < InAppMessage.FrequencyCapPerSession OR InAppMessage.FrequencyCapPerSession = 0 )";
        AbxLog.d("isCampaignIdFrequencyAvailableQuery: " + fromCurrentFrequencySelectCampaignFrequencyQuery, true);

        boolean returnValue = false;

        Cursor frequencyCursor = frequencyDb.rawQuery(fromCurrentFrequencySelectCampaignFrequencyQuery, new String[]{String.valueOf(campaignId)});
        try {
            // A row of a user_id campaign that belongs to another user falls through to the next
            // row. The first row that applies decides the result, because every branch for it
            // throws.
            while (frequencyCursor.moveToNext()) {
                long errorFrequencyGroupStartTime = frequencyCursor.getLong(frequencyCursor.getColumnIndex("FrequencyLastGroupStartTime"));
                int errorFrequencyGroupCount = frequencyCursor.getInt(frequencyCursor.getColumnIndex("FrequencyLastGroupCount"));
                int errorCurrentFrequencyCapPerUser = frequencyCursor.getInt(frequencyCursor.getColumnIndex("CurrentFrequencyCapPerUser"));

                int errorFrequencyCapForPeriodInMinutes = frequencyCursor.getInt(frequencyCursor.getColumnIndex("FrequencyCapForPeriodInMinutes"));
                int errorFrequencyCapForPeriodPerPeriod = frequencyCursor.getInt(frequencyCursor.getColumnIndex("FrequencyCapForPeriodPerPeriod"));
                int errorFrequencyCapPerUser = frequencyCursor.getInt(frequencyCursor.getColumnIndex("FrequencyCapPerUser"));

                long errorCurrentTimeInMillis = System.currentTimeMillis();

                String errorFrequencyIdentifierType = frequencyCursor.getString(frequencyCursor.getColumnIndex("InAppIdentifierType"));
                String errorCurrentInAppMessageUserId = frequencyCursor.getString(frequencyCursor.getColumnIndex("FrequencyUserId"));

                // 조건 1) Identifier가 user_id 일 경우에는 IAM Frequency(user_id)가 같을 경우에만 확인하도록
                if (errorFrequencyIdentifierType != null && errorFrequencyIdentifierType.equals("user_id")) {
                    if (savedAppKey != null && savedAppKey.equals(errorCurrentInAppMessageUserId)) {
                        // 조건 6-1_1) [PerUser] CampaignId의 현재 반복 횟수를 초과했는가?
                        if (errorFrequencyCapPerUser == 0 || errorCurrentFrequencyCapPerUser < errorFrequencyCapPerUser) { // 0으로 설정할 때 무제한

                            // 조건 6-2_1) [Period] 기간/반복 차수 설정되어 있는가?
                            if (errorFrequencyCapForPeriodPerPeriod == 0) {
                                //(무제한)
                                returnValue = true;
                                // With no per-period cap, staying under the per-user cap is
                                // enough; the throw ends the loop with true.
                                throw new Exception("isCampaignIdFrequencyAvailable: frequency is valid");
                            } else {
                                // 조건 6-3_1) [Period] 현재 저장된 기간이 아직 지나지 않았는가?
                                if (errorFrequencyGroupStartTime + errorFrequencyCapForPeriodInMinutes * 60 * 1000L >= errorCurrentTimeInMillis) {

                                    // 조건 6-5_1) [Period] 현재 기간에 차수가 찼는가?
                                    if (errorFrequencyGroupCount >= errorFrequencyCapForPeriodPerPeriod) {
                                        // The window is open while start + minutes × 60000 >= now.
                                        // With 60 minutes, 3 per period and a group started 30
                                        // minutes ago, a count of 3 blocks the campaign. At 90
                                        // minutes after the start the window has lapsed, and the
                                        // count is no longer checked.
                                        throw new Exception("isCampaignIdFrequencyAvailable: frequency period is invalid");
                                    }
                                }
                                // This is reached when the window has lapsed or still has room.
                                // The group start and count are only read here, never advanced.
                                returnValue = true;
                                throw new Exception("isCampaignIdFrequencyAvailable: frequency is valid");
                            }

                        } else { // 6-1_2
                            // A per-user count at or above a nonzero cap blocks the campaign until
                            // the counter row changes.
                            throw new Exception("isCampaignIdFrequencyAvailable: frequency perUser is invalid");
                        }
                    }
                } else {
                    // 6-1-1_1) [PerUser] CampaignId의 현재 반복 횟수를 초과했는가?
                    if (errorFrequencyCapPerUser == 0 || errorCurrentFrequencyCapPerUser < errorFrequencyCapPerUser) { // 0으로 설정할 때 무제한

                        // 6-1-2_1) [Period] 기간/반복 차수 설정되어 있는가?
                        if (errorFrequencyCapForPeriodPerPeriod == 0) {
                            //(무제한)
                            returnValue = true;
                            // This branch runs the same per-user and period checks as the user_id
                            // branch but skips the user match, so the first row decides.
                            throw new Exception("isCampaignIdFrequencyAvailable: frequency is valid");
                        } else {
                            // 6-1-3_1) [Period] 현재 저장된 기간이 아직 지나지 않았는가?
                            if (errorFrequencyGroupStartTime + errorFrequencyCapForPeriodInMinutes * 60 * 1000L >= errorCurrentTimeInMillis) {

                                // 6-1-5_1) [Period] 현재 기간에 차수가 찼는가?
                                if (errorFrequencyGroupCount >= errorFrequencyCapForPeriodPerPeriod) {
                                    throw new Exception("isCampaignIdFrequencyAvailable: frequency period is invalid");
                                }
                            }
                            returnValue = true;
                            throw new Exception("isCampaignIdFrequencyAvailable: frequency is valid");
                        }

                    } else { // 6-1-1_2
                        throw new Exception("isCampaignIdFrequencyAvailable: frequency perUser is invalid");
                    }
                }
            }
        } catch (Exception e) {
            // Both outcomes and real errors reach this catch as exceptions; only the logged
            // message tells them apart.
            AbxLog.w(e.toString(), true);
        } finally {
            CursorUtils.closeQuietly(frequencyCursor);
        }
        return returnValue;
    }

    /**
     * Returns true only when no exception is raised and an AvailableTime row matches the current
     * day and minute. Any failure along the way, including a database error, gives false. When
     * today is not the stored unavailable day, the method also writes to UnAvailableTimeTable as a
     * side effect.
     */
    public final boolean isTimeAvailable(String campaignId) {
        SQLiteDatabase inAppMessageDb = dbHelper.getReadableDatabase();
        // This user id selects the unavailable row of the current user for user_id campaigns.
        String savedAppKey = AdBrixRm.getUserId();

        final String fromInAppMessageSelectCampaignTimezoneQuery = "SELECT TimezoneOffset, TimezoneType, StartDateTime, EndDateTime FROM InAppMessage WHERE CampaignId = ?";
        final String fromUnAvailableTimeSelectCampaignUnavailableQuery = "SELECT UnavailableDay, UnavailableTime, UnavailableIdentifierType, UnavailableUserId FROM UnAvailableTimeTable WHERE CampaignId = ?";
        final String[] campaignIdArgs = {String.valueOf(campaignId)};

        long errorCurrentTimeInMillis = System.currentTimeMillis();

        long errorInAppMessageStartDateTime;
        long errorInAppMessageEndDateTime;
        int errorInAppMessageTimezoneOffset;
        String errorInAppMessageTimezoneType;

        boolean returnValue = false;

        Cursor inAppMessageCursor = inAppMessageDb.rawQuery(fromInAppMessageSelectCampaignTimezoneQuery, campaignIdArgs);
        Cursor unavailableTimeCursor = inAppMessageDb.rawQuery(fromUnAvailableTimeSelectCampaignUnavailableQuery, campaignIdArgs);

        String errorDayBeforeUnavailableTime = null; // String Type
        long errorTimeBeforeUnavailableTime; // Long Type

        // When several rows apply, the last one read sets the unavailable day that is compared
        // below.
        while (unavailableTimeCursor.moveToNext()) {
            String currentUnavailableIdentifierType = unavailableTimeCursor.getString(unavailableTimeCursor.getColumnIndex("UnavailableIdentifierType"));
            String savedUnavailableUserId = unavailableTimeCursor.getString(unavailableTimeCursor.getColumnIndex("UnavailableUserId"));

            // 조건 1) Identifier가 user_id 일 경우에는 IAM Frequency(user_id)가 같을 경우에만 확인하도록
            if (currentUnavailableIdentifierType.equals("user_id")) {
                if (savedAppKey != null && savedAppKey.equals(savedUnavailableUserId)) {
                    errorDayBeforeUnavailableTime = unavailableTimeCursor.getString(unavailableTimeCursor.getColumnIndex("UnavailableDay"));
                    errorTimeBeforeUnavailableTime = unavailableTimeCursor.getLong(unavailableTimeCursor.getColumnIndex("UnavailableTime"));
                }
            } else { //일반 유저
                errorDayBeforeUnavailableTime = unavailableTimeCursor.getString(unavailableTimeCursor.getColumnIndex("UnavailableDay"));
                errorTimeBeforeUnavailableTime = unavailableTimeCursor.getLong(unavailableTimeCursor.getColumnIndex("UnavailableTime"));
            }
        }

        try {
            // A campaign without an InAppMessage row is reported as unavailable.
            if (!inAppMessageCursor.moveToNext()) {
                throw new Exception("isCampaignIdTimeAvailable: campaignId dateTime inAvailable");
            }
            errorInAppMessageStartDateTime = inAppMessageCursor.getLong(inAppMessageCursor.getColumnIndex("StartDateTime"));
            errorInAppMessageEndDateTime = inAppMessageCursor.getLong(inAppMessageCursor.getColumnIndex("EndDateTime"));
            errorInAppMessageTimezoneType = inAppMessageCursor.getString(inAppMessageCursor.getColumnIndex("TimezoneType"));
            errorInAppMessageTimezoneOffset = inAppMessageCursor.getInt(inAppMessageCursor.getColumnIndex("TimezoneOffset"));
            String errorDayAfterParse = null;
            String errorCurrentMinute = null;
            // TimezoneType decides which clock is used. Global uses UTC shifted by TimezoneOffset
            // hours, and Local uses the device zone and ignores the offset. Any other value makes
            // the campaign unavailable.
            if (errorInAppMessageTimezoneType.equals("Global")) { //Global
                // 현재요일과 현재시간(분)을 구한다
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                SimpleDateFormat dateFormat = new SimpleDateFormat("EE", Locale.ENGLISH);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The offset is in hours, so +9 shifts the instant by 9 × 3600000 ms before the
                // weekday name is taken in UTC. For example, Monday 23:30 UTC becomes Tue.
                errorDayAfterParse = dateFormat.format(System.currentTimeMillis()+(errorInAppMessageTimezoneOffset * 60 * 60 * 1000));

                int currentMinute = calendar.get(Calendar.MINUTE);
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

                int maxCurrentMinute = (24 * 60);
                // keep the minute of day in 0..1439 for negative offsets too
                errorCurrentMinute = Integer.toString((((currentHour+errorInAppMessageTimezoneOffset) * 60 +  currentMinute) % maxCurrentMinute + maxCurrentMinute) % maxCurrentMinute);

            } else if (errorInAppMessageTimezoneType.equals("Local")) { //Local
                // 현재요일과 현재시간(분)을 구한다
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("EE", Locale.ENGLISH);
                // The day name uses the device default zone, matching the Calendar above.
                errorDayAfterParse = dateFormat.format(System.currentTimeMillis());

                int currentMinute = calendar.get(Calendar.MINUTE);
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                errorCurrentMinute = Integer.toString(currentHour*60 + currentMinute);

            } else {
                throw new Exception("isCampaignIdTimeAvailable: invalid timezoneOffset: " + errorInAppMessageTimezoneOffset);
            }

            // 조건 1) 현재 요일이 미노출 요일인가?
            if (errorDayAfterParse.equals(errorDayBeforeUnavailableTime)) {
                throw new Exception("isCampaignIdTimeAvailable: one day close ");
            } else {
                // Once today differs from the stored day, the day and time are cleared on every
                // row of the campaign, across users. A one-day block therefore lasts until the
                // weekday changes and the method is called again; the update count is not checked.
                SQLiteDatabase unavailableTimeDatabase = dbHelper.getWritableDatabase();
                ContentValues unavailableTimeValues = new ContentValues();
                unavailableTimeValues.put("UnavailableDay", "");
                unavailableTimeValues.put("UnavailableTime", (long) 0);

                String whereClause = "CampaignId= ? ";
                String[] whereArgs = {
                        campaignId
                };

                int count = unavailableTimeDatabase.update(
                        "UnAvailableTimeTable",
                        unavailableTimeValues,
                        whereClause,
                        whereArgs);

            }
            // 조건 2) 현재 시간이 캠페인 시작 시간보다 과거인가?
            if (errorCurrentTimeInMillis < errorInAppMessageStartDateTime) {
                throw new Exception("isCampaignIdTimeAvailable: currentTimeMillis is earlier than startDateTime");
            }

            // 조건 3) 현재 시간이 캠페인 종료 시간보다 미래인가?
            if (errorInAppMessageEndDateTime < errorCurrentTimeInMillis && errorInAppMessageEndDateTime != 0) {
                // An EndDateTime of 0 means no end, so only a nonzero end already in the past
                // blocks the campaign.
                throw new Exception("isCampaignIdTimeAvailable: currentTimeMillis over endDateTime");
            }

            // AvailableTime 테이블의 요일 표기(Thur)에 맞춘다.
            if (errorDayAfterParse.equals("Thu")) {
                // EE formatting gives Thu, but AvailableTime rows are matched against Thur, so
                // Thursday is the only day that needs mapping.
                errorDayAfterParse = "Thur";
            }
            AbxLog.d("currentDay: " + errorDayAfterParse + ", currentMin: " + errorCurrentMinute, true);

            // 조건 4) 현재 요일과 시간이 캠페인 Available 날짜와 시간의 설정 값 범위 안에 들어가는가?
            final String fromAvailableTimeSelectCampaignAvailableQuery = "SELECT * FROM AvailableTime WHERE AvailableTime.CampaignId = ?" +
                    " " +
                    " AND (AvailableTime.Day = ? AND AvailableTime.StartMin <= " + errorCurrentMinute + " AND AvailableTime.EndMin >= " + errorCurrentMinute +
                    " OR AvailableTime.Day = 'all')";

            // The day is bound as an argument, and the minute, an integer string built above, is
            // placed in the SQL text. StartMin and EndMin are inclusive, so a 540 to 1080 row
            // matches at 09:00 and at 18:00, and a Day = 'all' row matches at any minute.
            Cursor availableTimeCursor = inAppMessageDb.rawQuery(fromAvailableTimeSelectCampaignAvailableQuery, new String[]{String.valueOf(campaignId), errorDayAfterParse});
            // One matching row is enough to make the campaign available.
            returnValue = availableTimeCursor.moveToNext();
            CursorUtils.closeQuietly(availableTimeCursor);
        } catch (Exception e) {
            AbxLog.w(e.toString(), true);
        } finally {
            CursorUtils.closeQuietly(inAppMessageCursor);
            CursorUtils.closeQuietly(unavailableTimeCursor);
        }

        return returnValue;
    }

    /**
     * Writes one AvailableTime row, whose minutes are minutes of the day that isTimeAvailable
     * compares inclusively. A -1 result is only logged.
     */
    public final void insertAvailableTime(String campaignId, String availableDay, int availableStartMin, int availableEndMin, String inAppIdentifierType) {
        SQLiteDatabase availableTimeDb = dbHelper.getWritableDatabase();
        ContentValues availableTimeValues = new ContentValues();
        availableTimeValues.put("CampaignId", campaignId);
        availableTimeValues.put("Day", availableDay);
        availableTimeValues.put("StartMin", availableStartMin);
        availableTimeValues.put("EndMin", availableEndMin);
        availableTimeValues.put("AvailableIdentifierType", inAppIdentifierType);

        long newRowId = availableTimeDb.insertWithOnConflict("AvailableTime",
                null,
                availableTimeValues,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (newRowId == -1) {
            AbxLog.d("insert to AvailableTimeTable fail", true);
        } else {
            AbxLog.d("Insert Success, newRowId in AvailableTimeTable : " + newRowId, true);
        }
    }

    /**
     * Orders keys by descending priority, then by descending LastUpdatedTime. For A(2,100),
     * B(2,200) and C(5,50) the result is C, B, A. The map is only read, never changed.
     */
    public static ArrayList<String> sortCampaignIds(HashMap<String, Pair<Long, Long>> map) {
        ArrayList<String> keys = new ArrayList<>(map.keySet());
        java.util.Collections.sort(keys, (String key1, String key2) -> {
            Pair<Long, Long> value1 = map.get(key1);
            Pair<Long, Long> value2 = map.get(key2);
            // A key with no value sorts after the other key. For keys taken from the same map this
            // happens only when the stored value itself is null.
            if (value1 == null || value2 == null) {
                AbxLog.e("sorMapByValue null value error", true);
                return 1;
            }

            if (value1.first.equals(value2.first)) {
                return value1.second < value2.second ? 1 : -1; //if same priority, compare LastUpdatedTime
            } else {
                return value1.first < value2.first ? 1 : -1;
            }
        });

        return keys;
    }

    /**
     * Unlike getMessageForEvent, candidates are kept per trigger and filtered by the incoming
     * event properties before the time and frequency checks. Frequency is checked before the
     * message row is loaded, so a campaign row missing at that point returns null at once instead
     * of moving to the next candidate.
     */
    public final DfnInAppMessage getMessageByEvent(String evt, final JSONObject evtProperties) {
        final HashMap<TriggerItem, Pair<Long, Long>> campaignIdsMap = new HashMap<>();
        SQLiteDatabase triggerDb = dbHelper.getReadableDatabase();

        final String fromTriggerTableSelectTriggerEventNameQuery = "SELECT Triggers.CampaignId, Triggers.Type, Triggers.EventName, Triggers.Priority, Triggers.evt_properties, InAppMessage.LastUpdatedTime " +
                "FROM Triggers " +
                "JOIN InAppMessage " +
                "ON Triggers.CampaignId = InAppMessage.CampaignId " +
                "WHERE Triggers.EventName = ?" +
                " AND Triggers.Type = 'inappevent'";
        AbxLog.d("getTriggersByEventName query:" + fromTriggerTableSelectTriggerEventNameQuery, true);

        Cursor triggerCursor = triggerDb.rawQuery(fromTriggerTableSelectTriggerEventNameQuery, new String[]{String.valueOf(evt)});
        while (triggerCursor.moveToNext()) {
            String campaignId = triggerCursor.getString(triggerCursor.getColumnIndex("CampaignId"));
            String type = triggerCursor.getString(triggerCursor.getColumnIndex("Type"));
            String eventName = triggerCursor.getString(triggerCursor.getColumnIndex("EventName"));
            int priority = triggerCursor.getInt(triggerCursor.getColumnIndex("Priority"));
            String evtPropertiesJson = triggerCursor.getString(triggerCursor.getColumnIndex("evt_properties"));
            long lastUpdatedTime = triggerCursor.getLong(triggerCursor.getColumnIndex("LastUpdatedTime"));
            // Each row builds its own TriggerItem key; whether two rows merge in the map depends
            // on TriggerItem's equality.
            TriggerItem key = new TriggerItem(campaignId, type, eventName, priority, evtPropertiesJson, lastUpdatedTime);
            // The sort value repeats Priority and LastUpdatedTime, read here as longs.
            Pair<Long, Long> value = new Pair<>(triggerCursor.getLong(triggerCursor.getColumnIndex("Priority")),
                    triggerCursor.getLong(triggerCursor.getColumnIndex("LastUpdatedTime")));

            campaignIdsMap.put(key, value);
        }

        CursorUtils.closeQuietly(triggerCursor);

        ArrayList<TriggerItem> triggerItemList = sortCampaignIdsByPriority(campaignIdsMap);
        // With no 'inappevent' trigger on evt the method returns null without any time or
        // frequency check.
        if (CommonUtils.isNullOrEmpty(triggerItemList))
            return null;

        // 들어온 evtProperties 값과 비교하여 맞지 않는 trigger 걸러내기
        ArrayList<TriggerItem> validTriggerItems = new ArrayList<>();
        for (TriggerItem triggerItem : triggerItemList) {
            // evtProperties goes unchanged to each TriggerItem, which compares it with its stored
            // evt_properties text.
            if (triggerItem.matchesEventProperties(evtProperties))
                validTriggerItems.add(triggerItem);
        }

        if (CommonUtils.isNullOrEmpty(validTriggerItems))
            return null;

        // priority, lastUpdatedTime 이 높은 item 부터 valid campaign 판단
        for (TriggerItem triggerItem : validTriggerItems) {
            // Several triggers of one campaign may repeat the checks for that campaign, including
            // the unavailable-day reset, and the first item that passes decides.
            String campaignId = triggerItem.campaignId;
            if (!isTimeAvailable(campaignId)) continue;
            if (!isFrequencyAvailable(campaignId)) continue;

            // The result is returned directly, so a null from a missing campaign row ends the
            // search.
            return getInAppMessageByCampaignId(campaignId);
        }

        return null;
    }

    /**
     * Builds the message from the first row with this id, with an empty trigger list, and returns
     * null when there is no row. getTriggers reads the campaign's triggers separately.
     */
    public final DfnInAppMessage getInAppMessageByCampaignId(String campaignId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "InAppMessage",
                new String[]{      "CampaignId"
                                                ,"TimezoneOffset"
                                                ,"TimezoneType"
                                                ,"Type"
                                                ,"Position"
                                                ,"html"
                                                ,"BgStyleBgColor"
                                                ,"BgStyleOverlayColor"
                                                ,"StartDateTime"
                                                ,"EndDateTime"
                                                ,"ExternalAttr"
                                                ,"ExtConfig"
                                                ,"InAppIdentifierType"},
                "CampaignId = ? ",
                new String[]{campaignId},
                null,
                null,
                null
        );

        DfnInAppMessage message = null;
        if (cursor.moveToNext()) {
            // campaignId comes from the argument rather than the cursor.
            message = new DfnInAppMessage(    campaignId //campaignId
                                            ,cursor.getString(cursor.getColumnIndex("Type")) //type
                                            ,cursor.getString(cursor.getColumnIndex("Position")) //position
                                            ,cursor.getString(cursor.getColumnIndex("InAppIdentifierType"))//inAppIdentifierType
                                            ,cursor.getString(cursor.getColumnIndex("html"))//html
                                            ,cursor.getString(cursor.getColumnIndex("BgStyleBgColor"))//bgStyleBgColor
                                            ,cursor.getString(cursor.getColumnIndex("BgStyleOverlayColor"))//bgStyleOverlayColor
                                            ,cursor.getLong(cursor.getColumnIndex("StartDateTime"))//startDateTime
                                            ,cursor.getLong(cursor.getColumnIndex("EndDateTime"))//endDateTime
                                            ,cursor.getString(cursor.getColumnIndex("ExternalAttr")) //externalAttr
                                            ,cursor.getString(cursor.getColumnIndex("ExtConfig")) //extConfig
                                            ,new ArrayList<>()); //dfnIAMTriggerArrayList
        }

        CursorUtils.closeQuietly(cursor);
        return message;
    }

    /**
     * Uses the same ordering as sortCampaignIds, applied to TriggerItem keys, so triggers of one
     * campaign keep their own places in the order.
     */
    public static ArrayList<TriggerItem> sortCampaignIdsByPriority(HashMap<TriggerItem, Pair<Long, Long>> map) {
        ArrayList<TriggerItem> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys, (key1, key2) -> {
            Pair<Long, Long> value1 = map.get(key1);
            Pair<Long, Long> value2 = map.get(key2);
            if (value1 == null || value2 == null) {
                AbxLog.e("sorMapByValue null value error", true);
                return 1;
            }

            if (value1.first.equals(value2.first)) {
                return value1.second < value2.second ? 1 : -1;
            } else {
                return value1.first < value2.first ? 1 : -1;
            }
        });

        return keys;
    }

    /**
     * Creates or replaces a counter row. saveResponse calls it with all counts at zero and the
     * campaign's end time, which the 10-day cleanup compares against.
     */
    public final void insertCurrentFrequency(String campaignId, int frequencyCapPerSession, int frequencyPerUser, long frequencyStartTime, int frequencyGroupCount, String inAppIdentifierType, String frequencyUserId, long endDateTime) {
        SQLiteDatabase currentFrequencyDb = dbHelper.getWritableDatabase();
        ContentValues currentFrequencyValues = new ContentValues();
        currentFrequencyValues.put("CampaignId", campaignId);
        currentFrequencyValues.put("CurrentFrequencyCapPerSession", frequencyCapPerSession);
        currentFrequencyValues.put("CurrentFrequencyCapPerUser", frequencyPerUser);
        currentFrequencyValues.put("FrequencyLastGroupStartTime", frequencyStartTime);
        currentFrequencyValues.put("FrequencyLastGroupCount", frequencyGroupCount);
        currentFrequencyValues.put("FrequencyIdentifierType", inAppIdentifierType);
        currentFrequencyValues.put("FrequencyEndDateTime", endDateTime);

        // A null or empty user id is stored as an empty string.
        if (CommonUtils.isNullOrEmpty(frequencyUserId)) {
            currentFrequencyValues.put("FrequencyUserId", "");
        } else {
            currentFrequencyValues.put("FrequencyUserId", frequencyUserId);
        }

        long newRowId = currentFrequencyDb.insertWithOnConflict("CurrentFrequency",
                null,
                currentFrequencyValues,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (newRowId == -1) {
            AbxLog.d("insert to CurrentFrequencyCapTable fail", true);
        } else {
            AbxLog.d("Insert Success, newRowId in CurrentFrequencyCapTable : " + newRowId, true);
        }
    }

    /**
     * Empties the campaign, trigger, available-time and counter tables, but not
     * UnAvailableTimeTable. It then resets the expiry to 0 and the checksum to null, while the
     * common JS URL and last response time stay. An exception is logged and skips the steps after
     * it.
     */
    public final void clearAll(){
        try {
            int deleteRowNumberInInAppMessage = dbHelper.getWritableDatabase().delete("InAppMessage", null, null);
            AbxLog.d("deleteAllInAppMessageTable: Deleted row count = " + deleteRowNumberInInAppMessage, true);

            int deleteRowNumberInTriggers = dbHelper.getWritableDatabase().delete("Triggers", null, null);
            AbxLog.d("deleteAllTriggersTable: Deleted row count = " + deleteRowNumberInTriggers, true);

            int deleteRowNumberInAvailableTime = dbHelper.getWritableDatabase().delete("AvailableTime", null, null);
            AbxLog.d("deleteAllAvailableTimeTable: Deleted row count = " + deleteRowNumberInAvailableTime, true);

            int deleteRowNumberInCurrentFrequency = dbHelper.getWritableDatabase().delete("CurrentFrequency", null, null);
            AbxLog.d("deleteAllCurrentFrequencyCapTable: Deleted row count = " + deleteRowNumberInCurrentFrequency, true);

            preferences.put(new PreferenceEntry(PreferenceKey.INT_IN_APP_MESSAGE_MINUTES_TO_EXPIRY, 0, 5, InAppMessageDao.class.getName(), true));
            preferences.put(new PreferenceEntry(PreferenceKey.STRING_IN_APP_MESSAGE_CHECKSUM, null, 5, InAppMessageDao.class.getName(), true));
        } catch (Exception e) {
            AbxLog.e(e, true);
        }
    }
}
