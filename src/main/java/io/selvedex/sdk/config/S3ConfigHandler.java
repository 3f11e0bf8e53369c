/*
 * Keeps an in-memory copy of remote configuration flags and limits, loading them from the
 * persistent DataRegistry and refreshing them from a server config request. The constructor calls
 * loadSettings, which fills the public fields from stored preferences and uses defaults for unset
 * ones. requestAppConfig fetches the config and decodes each color-named entry through
 * readConfigValue. It persists what it accepts, then calls loadSettings again so the fields are
 * rebuilt from the store. isEventBlocked checks events against the list that loadSettings or the
 * server response put into blockedEvents.
 */
package io.selvedex.sdk.config;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.network.ApiUrls;
import io.selvedex.sdk.network.HttpRequest;
import io.selvedex.sdk.network.UploadResponseHandler;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.model.ApiResult2;
import io.selvedex.sdk.z.SdkUtils;
import io.selvedex.sdk.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class S3ConfigHandler {

  public final DataRegistry settings;
  public final HttpRequest requestBuilder;
  /**
   * Holds "type:name" strings such as "custom:purchase"; null when nothing is stored, which
   * isEventBlocked treats as nothing blocked.
   */
  public JSONArray blockedEvents;
  /**
   * Defaults to 100 and is replaced by the stored value or a decoded server value.
   */
  public int maxPropertySize = 100;

  public String skIpPort = "12700000000104200";
  public int skPingVersion = 1;
  /**
   * Despite the name, loadSettings leaves this in milliseconds; the field's 300 is replaced by
   * 300000 at construction.
   */
  public int skPingPeriodSec = 300;
  public boolean inAppMessageActive = false;
  public boolean tvAttributionActive = false;
  public boolean skBroadbandAttributionActive = false;
  /**
   * Set to an empty object when no sampling data is stored, so the log call at the end of
   * loadSettings has an object to print.
   */
  public JSONObject eventSamplings;

  /**
   * loadSettings runs here, so the store is read during construction and the fields reflect
   * persisted values before any request.
   */
  public S3ConfigHandler(final DataRegistry store, final HttpRequest reqFactory) {
    settings = store;
    requestBuilder = reqFactory;
    loadSettings();
  }

  /**
   * 리모트 컨피그 설정 파일을 내부에서 사용하는 변수에 할당한다.
   */
  public final void loadSettings() {
    String s3BlockedEvtListString = settings.getString(PreferenceKey.STRING_S3_CONFIG_BLOCKED_EVTLIST, null);
    if (s3BlockedEvtListString != null) {
      try {
        // If the stored text does not parse, the error is logged and blockedEvents keeps whatever
        // it held before.
        blockedEvents = new JSONArray(s3BlockedEvtListString);
      } catch (JSONException ex) {
        AbxLog.e(ex, true);
      }
    } else {
      HashMap<String, Integer> colors = ConfigColorMap.colors;
      blockedEvents = null;
    }

    settings.getLong(PreferenceKey.LONG_S3_CONFIG_APP_SCAN_PERIOD, -1);
    settings.getLong(PreferenceKey.LONG_S3_CONFIG_APP_SCAN_STOP, -1);
    long e = settings.getLong(PreferenceKey.LONG_S3_CONFIG_PROPERTY_KEY_MAX, -1);

    // -1 is the "never stored" sentinel passed as the default to getLong, so only a missing key
    // falls back to 100.
    if (e == -1) {
      maxPropertySize = 100;
    } else {
      maxPropertySize = (int) e;
    }

    long g = settings.getLong(PreferenceKey.LONG_S3_CONFIG_SELVEDEX_PAUSE, -1);

    if (g == -1) {
      selvedexPaused = false;
    } else {
      // Only a stored 1 means paused; 0, 2 or any other value gives false. The other on/off flags
      // below follow the same rule.
      selvedexPaused = (g == 1) ? true : false;
    }

    long i = settings.getLong(PreferenceKey.LONG_S3_CONFIG_SELVEDEX_ALL_STOP, -1);
    if (i == -1) {
      selvedexAllStop = false;
    } else {
      selvedexAllStop = (i == 1) ? true : false;
    }

    // SELVEDEX_ALL_STOP 이면 PAUSE와 동일하게 동작한다.
    if (selvedexAllStop) {
      // All-stop is applied after both flags are read, so a stored all-stop of 1 forces paused
      // even if the stored pause value is 0.
      selvedexPaused = true;
    }


    // SK Broadband IP, PORT
    String s3SkIpPort = settings.getString(PreferenceKey.STRING_S3_CONFIG_SK_IP_PORT, null);
    if (s3SkIpPort != null) {
      skIpPort = s3SkIpPort;
    } else {
      skIpPort = "12700000000104200";
    }

    // getInt's result is widened to long so the -1 sentinel check matches the other keys.
    long k = settings.getInt(PreferenceKey.INT_S3_CONFIG_SK_PING_VERSION, -1);
    if (k == -1) {
      skPingVersion = 1;
    } else {
      skPingVersion = (int) k;
    }

    long l = settings.getInt(PreferenceKey.INT_S3_CONFIG_SK_PING_PERIOD_SECOND, -1);

    if (l == -1) {
      skPingPeriodSec = 5 * 60 * 1000;
    } else {
      // Stored seconds become milliseconds, e.g. 60 becomes 60000; the unset default is likewise
      // 300000.
      skPingPeriodSec = (int) l * 1000;
    }

    long s = settings.getLong(PreferenceKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE, -1);
    if (s == -1) {
      inAppMessageActive = false;
    } else {
      inAppMessageActive = (s == 1) ? true : false;
    }

    // 이벤트 샘플링

    String s3EventSamplingString = settings.getString(PreferenceKey.STRING_S3_CONFIG_EVENT_SAMPLING_DATA, null);
    if (s3EventSamplingString != null) {
      try {
        // On a parse failure eventSamplings keeps its previous value rather than being reset.
        eventSamplings = new JSONObject(s3EventSamplingString);
      } catch (JSONException ex) {
        AbxLog.e(ex, true);
      }
    } else {
      eventSamplings = new JSONObject();
    }

    // library 없이 TVAttribution 할때 사용되는 설정값
    long t = settings.getLong(PreferenceKey.LONG_S3_CONFIG_TV_ATTRIBUTION_WITHOUT_SUPPORT_LIBRARY_ACTIVE, -1);
    if (t == -1) {
      tvAttributionActive = false;
    } else {
      tvAttributionActive = (t == 1) ? true : false;
    }

    long sbb = settings.getLong(PreferenceKey.LONG_S3_CONFIG_SK_BROADBAND_ATTRIBUTION_ACTIVE, -1);
    if (sbb == -1) {
      skBroadbandAttributionActive = false;
    } else {
      skBroadbandAttributionActive = (sbb == 1) ? true : false;
    }

    AbxLog.d("Initialized default value - selvedex pause       : " + selvedexPaused, true);
    AbxLog.d("Initialized default value - banned event list  : " + blockedEvents, true);
    AbxLog.d("Initialized default value - property max size  : " + maxPropertySize, true);
    AbxLog.d("Initialized default value - selvedex all stop    : " + selvedexAllStop, true);
    AbxLog.d("Initialized default value - sk ip port         : " + skIpPort, true);
    AbxLog.d("Initialized default value - sk ping version    : " + skPingVersion, true);
    // Divides by 1000 so the log shows seconds again.
    AbxLog.d("Initialized default value - sk ping period sec : " + (skPingPeriodSec / 1000), true);
    AbxLog.d("Initialized default value - inAppMessage active : " + inAppMessageActive, true);
    AbxLog.d("Initialized default value - eventSamplings : " + eventSamplings.toString(), true);
    AbxLog.d("Initialized default value - TVAttribution(without support library) active : " + tvAttributionActive, true);
    AbxLog.d("Initialized default value - SkBroadband Attribution active : " + skBroadbandAttributionActive, true);

  }

  /**
   * Declared after loadSettings but still assigned by it during construction.
   */
  public boolean selvedexPaused;
  public boolean selvedexAllStop;

  /**
   * 모바일 자동 컨피그 설정을 위한 api 호출
   */
  public final void requestAppConfig(final ApiResult2<String> callback) {

    // handleGdprForget is given a no-op callback; a true result stops the sync and reports failure
    // without any network call.
    if (SdkUtils.handleGdprForget(settings, () -> {
    })) {
      callback.complete(ApiResult2.ApiResultStatus.FAILURE, "SELVEDEX GDPR :: don't synchronize with server");
      return;
    }

    // Reads the persisted all-stop flag rather than the field, with default 0, so an unset key
    // lets the request proceed.
    if (settings != null && settings.getLong(PreferenceKey.LONG_S3_CONFIG_SELVEDEX_ALL_STOP, 0L) == 1L) {
      callback.complete(ApiResult2.ApiResultStatus.FAILURE, "SELVEDEX ALL STOP :: don't synchronize with server");
      return;
    }

    AbxLog.d("Trying to get application settings..", false);
    AbxLog.d("requestAppConfig API called!", true);
    try {

      final UploadResponseHandler<Void> handler = new UploadResponseHandler<>(
          new UploadResponseHandler.UploadCallback<Void>() {
            @Override
            public void onSuccess(String response, int responseCode, Void __) {
              try {
                JSONObject appObj = null;
                // A null or empty response skips all parsing, but the code below still reloads
                // settings, stores today's date and reports success.
                if (!CommonUtils.isNullOrEmpty(response)) {
                  appObj = new JSONObject(response);

                  // readConfigValue returns -1 when the key is absent or its hash is not in the
                  // color map, so that key leaves both the field and the store unchanged.
                  int var = readConfigValue("red", appObj);
                  if (var != -1) {
                    selvedexPaused = (var == 1);
                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.LONG_S3_CONFIG_SELVEDEX_PAUSE, (long) var,
                            5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::SELVEDEX PAUSE : " + selvedexPaused, true);
                  }

                  var = readConfigValue("blue", appObj);
                  if (var != -1) {
                    selvedexAllStop = (var == 1);

                    // SELVEDEX_ALL_STOP 이면 PAUSE와 동일하게 동작한다.
                    if (selvedexAllStop) {
                      // With all-stop on, var is 1 here, so pause is persisted as 1 too and the
                      // later loadSettings also yields paused.
                      selvedexPaused = true;
                      PreferenceEntry entry = new PreferenceEntry(PreferenceKey.LONG_S3_CONFIG_SELVEDEX_PAUSE, (long) var,
                              5, S3ConfigHandler.class.getName(), true);
                      settings.put(entry);
                    }

                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.LONG_S3_CONFIG_SELVEDEX_ALL_STOP, (long) var,
                            5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::SELVEDEX ALL STOP : " + selvedexAllStop, true);
                  }

                    // The pink and yellow values are only persisted; no field of this class
                    // changes.
                    var = readConfigValue("pink", appObj);
                    if (var != -1) {
                      PreferenceEntry entry = new PreferenceEntry(PreferenceKey.LONG_S3_CONFIG_APP_SCAN_PERIOD, (long) var,
                              5, S3ConfigHandler.class.getName(), true);
                      settings.put(entry);
                      AbxLog.d("AbxApplicationScan:: DEPRECATED!!!", true);
                    }

                    var = readConfigValue("yellow", appObj);
                    if (var != -1) {
                      PreferenceEntry entry = new PreferenceEntry(PreferenceKey.LONG_S3_CONFIG_APP_SCAN_STOP, (long) var,
                              5, S3ConfigHandler.class.getName(), true);
                      settings.put(entry);
                      AbxLog.d("AbxApplicationScan:: DEPRECATED!!!", true);
                    }

                  var = readConfigValue("green", appObj);
                  if (var != -1) {
                    maxPropertySize = var;
                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.LONG_S3_CONFIG_PROPERTY_KEY_MAX, (long) var,
                            5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::PROPERTY MAX SIZE : " + maxPropertySize, true);
                  }

                  // The value must be a JSONArray; it is stored as text and parsed back into
                  // blockedEvents by loadSettings.
                  if (appObj.has("white") && appObj.get("white") instanceof JSONArray) {
                    blockedEvents = (JSONArray) appObj.get("white");
                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.STRING_S3_CONFIG_BLOCKED_EVTLIST,
                            blockedEvents.toString(), 5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::BANNED LIST : " + blockedEvents.toString(), true);
                  }

                  if (appObj.has("beige") && appObj.get("beige") instanceof String) {
                    skIpPort = (String) appObj.get("beige");
                    int len = skIpPort.length();
                    // Only a 17-character value, the same length as the default, is persisted. A
                    // wrong-length value is set in memory only, and the loadSettings call below
                    // replaces it with the stored or default string.
                    if (len != 17) {
                      AbxLog.d("CONFIG::SK IP PORT : " + "Wrong SK_IP_PORT!!", true);
                    } else {
                      PreferenceEntry entry = new PreferenceEntry(PreferenceKey.STRING_S3_CONFIG_SK_IP_PORT,
                              skIpPort, 5, S3ConfigHandler.class.getName(), true);
                      settings.put(entry);
                      AbxLog.d("CONFIG::SK IP PORT : " + skIpPort, true);
                    }
                  }

                  var = readConfigValue("brown", appObj);
                  if (var != -1) {
                    skPingVersion = var;
                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.INT_S3_CONFIG_SK_PING_VERSION, var,
                            5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::SK PING VER : " + skPingVersion, true);
                  }

                  var = readConfigValue("ivory", appObj);
                  if (var != -1) {
                    // The raw value here is in seconds; loadSettings re-reads it from the store
                    // and multiplies by 1000.
                    skPingPeriodSec = var;
                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.INT_S3_CONFIG_SK_PING_PERIOD_SECOND,
                            var, 5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::SK PING PERIOD SEC : " + skPingPeriodSec, true);
                  }

                  var = readConfigValue("purple", appObj);
                  if (var != -1) {
                    inAppMessageActive = (var == 1);
                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.LONG_S3_CONFIG_IN_APP_MESSAGE_ACTIVE,
                            (long) var, 5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::InAppMessage Active : " + inAppMessageActive, true);
                  }

                  // optJSONObject returns null unless the value is a JSON object, so getJSONObject
                  // below cannot fail on type. The field itself is only updated through
                  // loadSettings.
                  if (appObj.optJSONObject("eventSamplings") != null) {
                    JSONObject eventSampling = appObj.getJSONObject("eventSamplings");
                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.STRING_S3_CONFIG_EVENT_SAMPLING_DATA,
                            eventSampling.toString(), 5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::EVENT SAMPLING FILTER : " + eventSampling.toString(), true);
                  }

                  var = readConfigValue("cyan", appObj);
                  if (var != -1) {
                    tvAttributionActive = (var == 1);
                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.LONG_S3_CONFIG_TV_ATTRIBUTION_WITHOUT_SUPPORT_LIBRARY_ACTIVE,
                            (long) var, 5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::TVAttribution Active : " + tvAttributionActive, true);
                  }

                  var = readConfigValue("coral", appObj);
                  if (var != -1) {
                    skBroadbandAttributionActive = (var == 1);
                    PreferenceEntry entry = new PreferenceEntry(PreferenceKey.LONG_S3_CONFIG_SK_BROADBAND_ATTRIBUTION_ACTIVE,
                            (long) var, 5, S3ConfigHandler.class.getName(), true);
                    settings.put(entry);
                    AbxLog.d("CONFIG::SkBroadbandAttribution Active : " + skBroadbandAttributionActive, true);
                  }
                }
              } catch (JSONException e) {
                // A JSONException stops handling the remaining keys, but entries already put into
                // the store stay persisted.
                AbxLog.d("CONFIG : The format received from server is not valid. Can't create new JSONObject.", true);
                AbxLog.d(Arrays.toString(e.getStackTrace()), true);
              }

                // Runs after both successful parsing and a parse error, rebuilding every field
                // from the store and overwriting in-memory values that were not persisted.
                loadSettings();

              // 서버 응답 성공 시 로컬의 현재 날짜를 기기의 타임존 정보를 적용하여 문자열 형태로 저장한다.
              long currentTimeMillis = System.currentTimeMillis();
              // Locale.US keeps the eight digits in ASCII; the date follows the device's default
              // time zone.
              DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

              dayFormat.setTimeZone(TimeZone.getDefault());
              String todayDateString = dayFormat.format(new Date(currentTimeMillis));

              PreferenceEntry updateDate = new PreferenceEntry(PreferenceKey.STRING_REMOTE_CONFIG_UPDATE_DATE,
                      todayDateString, 5, S3ConfigHandler.class.getName(), true);
              settings.put(updateDate);

              // Success is reported whenever the server answered, even if the body was empty or
              // not valid JSON.
              callback.complete(ApiResult2.ApiResultStatus.SUCCESS, "App-Config : connectSuccess ! : " + response);
            }

            @Override
            public void onFailure(int responseCode, Void __) {
              // The response code is passed through in the message so callers can see why the
              // fetch failed.
              callback.complete(ApiResult2.ApiResultStatus.FAILURE,
                      "AppSyncConfig Failed : Can not get S3 config.json file....  responseCode : " + responseCode);
            }
          }, null);
      final String appkey = settings.getString(PreferenceKey.STRING_APPKEY, null);
      // The app key from the store is substituted into the config URL format.
      final String url = String.format(ApiUrls.sdkConfigUrlFormat, appkey);
      handler.handleResponseWithRetry(requestBuilder.withPath(url), false);

    } catch (Exception e) {
      AbxLog.e(e, false);
      callback.complete(ApiResult2.ApiResultStatus.FAILURE, "AppSyncConfig Failed : " + e.toString());
    }
  }

  // 응답 값의 md5 해시를 색상 맵에서 찾아 설정값으로 변환한다. 없으면 -1.
  public static int readConfigValue(String color, JSONObject appObj) {
    // Stays -1 unless a hash match is found, giving callers one "no usable value" result for
    // missing keys, unmatched hashes and JSON errors.
    int var = -1;

    try {
      if (appObj.has(color)) {
        Object s3ColorObject = appObj.get(color);
        // Non-string values are replaced by an empty string before hashing, so only the hash of
        // that empty string decides their result.
        String md5Color = SdkUtils.md5((s3ColorObject instanceof String) ? (String) s3ColorObject : "");
        HashMap<String, Integer> colors = ConfigColorMap.colors;
        if (colors.containsKey(md5Color)) {
          // The Integer from the map is unboxed; containsKey is checked first, so a missing key
          // never reaches get here.
          var = colors.get(md5Color);
        }
      }
    } catch (JSONException e) {
      AbxLog.e(e, true);
      var = -1;
    }
    return var;
  }

  /**
   * Returns true only when an entry's type and name both match, e.g. "custom:purchase" blocks
   * event "purchase" with eventType "custom" but not with eventType "abx".
   */
  public final boolean isEventBlocked(String event, String eventType) {
    if (blockedEvents == null || blockedEvents.length() == 0) {
      return false;
    }

    boolean isBlockedEvent = false;

    for (int i = 0; i < blockedEvents.length(); i++) {
      try {
        String jasonString = blockedEvents.getString(i);

        // split drops trailing empty strings, so "abx:" yields one part and "a:b:c" three, and
        // both are skipped.
        String[] jelly = jasonString.split(":");
        if (jelly.length != 2) {
          continue;
        }

        // Entries whose type is neither "abx" nor "custom" are ignored.
        if (!(jelly[0].equals("abx") || jelly[0].equals("custom"))) {
          continue;
        }

        // A custom entry can only match a custom event, and an abx entry only an abx event; the
        // first match ends the loop.
        if (eventType.equals("custom") && jelly[0].equals("custom")) {
          if (jelly[1].equals(event)) {
            AbxLog.d("S3ConfigHandler :: custom event is blocked ! : " + event, true);
            isBlockedEvent = true;
            break;
          }
        } else {

          if (eventType.equals("abx") && jelly[0].equals("abx")) {
            if (jelly[1].equals(event)) {
              AbxLog.d("S3ConfigHandler :: ABX event is blocked ! : " + event, true);
              isBlockedEvent = true;
              break;
            }
          }
        }
      } catch (JSONException ex) {
        // An unreadable entry is logged and skipped, and the remaining entries are still checked.
        AbxLog.e("Blocked Event Exception: ", ex, true);
      }
    }
    return isBlockedEvent;
  }
}
