/*
 * Keeps the SQLite schema for in-app message campaigns in one database file. Each nested table
 * class only supplies its CREATE and/or DROP SQL string. The helper runs those strings when the
 * file is created, upgraded or downgraded. After an upgrade or downgrade it also writes preference
 * entries through the shared DataRegistry, setting the expiry minutes to 0 and the checksum to
 * null. An upgrade also sets the common JS URL to null.
 */
package io.selvedex.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;

/**
 * The private query methods of the nested classes are reachable here because Java lets an outer
 * class use the private members of its nested classes.
 */
public final class InAppMessageDatabase extends SQLiteOpenHelper {

    public final InAppMessageTable inAppMessageTable            = new InAppMessageTable();
    public final TriggersTable triggersTable           = new TriggersTable();
    public final AvailableTimeTable availableTimeTable         = new AvailableTimeTable();
    public final UnavailableTimeTable unavailableTimeTable       = new UnavailableTimeTable();
    public final CurrentFrequencyTable currentFrequencyTable     = new CurrentFrequencyTable();
    public final ImageTable imageTable                 = new ImageTable();
    /**
     * Registry that receives the preference resets after any schema change. It is not used when
     * the database is first created.
     */
    public final DataRegistry component;

    public static final class InAppMessageTable {

        public InAppMessageTable() {}

        /**
         * CampaignId is UNIQUE, so a second row for the same campaign violates the constraint
         * unless the insert resolves the conflict.
         */
        private String getCreateTableQuery(){
            return "CREATE TABLE IF NOT EXISTS InAppMessage "
                    + "("
                    + "CampaignId TEXT UNIQUE,"
                    + "ExternalAttr TEXT,"
                    + "TimezoneOffset INT,"
                    + "TimezoneType TEXT,"
                    + "Position TEXT,"
                    + "Type TEXT,"
                    + "html TEXT,"
                    + "BgStyleBgColor TEXT,"
                    + "BgStyleOverlayColor TEXT,"
                    + "FrequencyCapPerSession INT,"
                    + "FrequencyCapPerUser INT,"
                    + "FrequencyCapForPeriodInMinutes INT,"
                    + "FrequencyCapForPeriodPerPeriod INT,"
                    + "StartDateTime INT,"
                    + "EndDateTime INT,"
                    + "LastUpdatedTime INT,"
                    + "ExtConfig TEXT,"
                    + "InAppIdentifierType TEXT"
                    + ")";
        }

        // drop statement
        private String getDropTableQuery() {
            return "DROP TABLE IF EXISTS InAppMessage";
        }
    }

    public static final class TriggersTable {

        public TriggersTable() {}

        /**
         * No column here is unique, so one campaign can have any number of trigger rows.
         */
        private String getCreateTableQuery() {
            return "CREATE TABLE IF NOT EXISTS Triggers "
                    + "("
                    + "CampaignId TEXT,"
                    + "Type TEXT,"
                    + "EventName TEXT, "
                    + "Priority INT, "
                    + "evt_properties TEXT,"
                    + "TriggersIdentifierType TEXT"
                    + ")";
        }

        // drop statement
        private String getDropTableQuery() {
            return "DROP TABLE IF EXISTS Triggers";
        }
    }

    public static final class AvailableTimeTable {

        public AvailableTimeTable() {}

        private String getCreateTableQuery() {
            // Like Triggers, this table has no unique column, so a campaign can own several time
            // windows.
            return "CREATE TABLE IF NOT EXISTS AvailableTime "
                    + "("
                    + "CampaignId TEXT,"
                    + "Day TEXT,"
                    + "StartMin INT,"
                    + "EndMin INT,"
                    + "AvailableIdentifierType TEXT"
                    + ")";
        }

        // drop statement
        private String getDropTableQuery() {
            return "DROP TABLE IF EXISTS AvailableTime";
        }
    }

    public static final class UnavailableTimeTable {

        public UnavailableTimeTable() {}

        private String getCreateTableQuery() {
            // The SQL table name, UnAvailableTimeTable, differs from the class name. The DROP
            // statement below must use the same name.
            return "CREATE TABLE IF NOT EXISTS UnAvailableTimeTable "
                    + "("
                    + "CampaignId TEXT,"
                    + "UnavailableDay TEXT,"
                    + "UnavailableTime INT,"
                    + "UnavailableEndDateTime INT,"
                    + "UnavailableIdentifierType TEXT,"
                    + "UnavailableUserId TEXT"
                    + ")";
        }

        // drop statement
        private String getDropTableQuery() {
            return "DROP TABLE IF EXISTS UnAvailableTimeTable";
        }
    }

    public static final class CurrentFrequencyTable {

        public CurrentFrequencyTable() {}

        private String getCreateTableQuery() {
            // CampaignId is UNIQUE, so this table holds at most one counter row per campaign.
            return "CREATE TABLE IF NOT EXISTS CurrentFrequency "
                    + "("
                    + "CampaignId TEXT UNIQUE,"
                    + "CurrentFrequencyCapPerSession INT,"
                    + "CurrentFrequencyCapPerUser INT, "
                    + "FrequencyLastGroupStartTime INT, "
                    + "FrequencyLastGroupCount INT,"
                    + "FrequencyEndDateTime INT,"
                    + "FrequencyIdentifierType TEXT,"
                    + "FrequencyUserId TEXT"
                    + ")";
        }

        // drop statement
        private String getDropTableQuery() {
            return "DROP TABLE IF EXISTS CurrentFrequency";
        }
    }

    /**
     * Only a DROP statement exists for Image. onCreate never builds this table, so it is only ever
     * removed by an upgrade or a downgrade.
     */
    public static final class ImageTable {

        public ImageTable() {}

        // drop statement
        private String getDropTableQuery() {
            return "DROP TABLE IF EXISTS Image";
        }
    }

    public InAppMessageDatabase(final Context context,
                                final DataRegistry component) {
        // Version 4 is compared with the version stored in the file. For example, a stored 3 leads
        // to onUpgrade(db, 3, 4), and a stored 5 leads to onDowngrade(db, 5, 4).
        super(context, "InAppMessage.db", null, 4);
        this.component = component;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Builds five tables. Image is left out on purpose because no CREATE statement exists for
        // it.
        db.execSQL(inAppMessageTable.getCreateTableQuery());
        db.execSQL(triggersTable.getCreateTableQuery());
        db.execSQL(availableTimeTable.getCreateTableQuery());
        db.execSQL(currentFrequencyTable.getCreateTableQuery());
        db.execSQL(unavailableTimeTable.getCreateTableQuery());
        AbxLog.d("InAppMessage Database onCreate", true);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        AbxLog.d("InAppMessage Database onDowngrade", true);
        // Drops all six tables, Image included, then rebuilds the schema through onCreate. All
        // stored rows are lost.
        try{
            db.execSQL(inAppMessageTable.getDropTableQuery());
            db.execSQL(triggersTable.getDropTableQuery());
            db.execSQL(availableTimeTable.getDropTableQuery());
            db.execSQL(currentFrequencyTable.getDropTableQuery());
            db.execSQL(imageTable.getDropTableQuery());
            db.execSQL(unavailableTimeTable.getDropTableQuery());
            onCreate(db);
            // Records version 4 in the file explicitly after the rebuild.
            db.setVersion(4);
        }catch (final Exception ex){
            AbxLog.e("InAppMessage Database onDowngrade failed!", ex, true);
        }
        // These puts sit outside the try block, so they run even when a statement above threw and
        // the error was only logged.
        component.put(new PreferenceEntry(PreferenceKey.INT_IN_APP_MESSAGE_MINUTES_TO_EXPIRY, 0, 5, InAppMessageDatabase.class.getName(), true));
        component.put(new PreferenceEntry(PreferenceKey.STRING_IN_APP_MESSAGE_CHECKSUM, null, 5, InAppMessageDatabase.class.getName(), true));
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Drops and recreates four tables one pair at a time, which clears every stored campaign,
        // trigger, time window and frequency counter.
        try{
            db.execSQL(inAppMessageTable.getDropTableQuery());
            db.execSQL(inAppMessageTable.getCreateTableQuery());
            db.execSQL(triggersTable.getDropTableQuery());
            db.execSQL(triggersTable.getCreateTableQuery());
            db.execSQL(availableTimeTable.getDropTableQuery());
            db.execSQL(availableTimeTable.getCreateTableQuery());
            db.execSQL(currentFrequencyTable.getDropTableQuery());
            db.execSQL(currentFrequencyTable.getCreateTableQuery());
            // The constructor passes 4, so newVersion is 4 on every upgrade from this helper.
            // UnAvailableTimeTable uses CREATE IF NOT EXISTS with no drop first, so its existing
            // rows survive the upgrade.
            if(newVersion == 4) {
                db.execSQL(unavailableTimeTable.getCreateTableQuery());
                db.execSQL(imageTable.getDropTableQuery());
            }
            AbxLog.d("InAppMessage Database onUpgrade", true);
        }catch (final Exception ex){
            AbxLog.e("InAppMessage Database onUpgrade failed!", true);
        }
        // The same resets as in onDowngrade. The upgrade also clears the common JS URL, which
        // onDowngrade leaves alone.
        component.put(new PreferenceEntry(PreferenceKey.INT_IN_APP_MESSAGE_MINUTES_TO_EXPIRY, 0, 5, InAppMessageDatabase.class.getName(), true));
        component.put(new PreferenceEntry(PreferenceKey.STRING_IN_APP_MESSAGE_CHECKSUM, null, 5, InAppMessageDatabase.class.getName(), true));
        component.put(new PreferenceEntry(PreferenceKey.STRING_IN_APP_MESSAGE_COMMON_JS_URL, null, 5, InAppMessageDatabase.class.getName(), true));
    }
}
