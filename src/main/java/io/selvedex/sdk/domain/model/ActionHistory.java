/*
 * Immutable value for one action history record: a history id, action type, timestamp, raw
 * contents text, campaign id and revision, step id, cycle time, group code, and two boolean flags
 * for server sync and read state.
 */
package io.selvedex.sdk.domain.model;

/**
 * One row of the ActionHistory table.
 */
public final class ActionHistory {
    public final String historyId;
    public final String actionType;
    public final long timestamp;
    public final String contents;
    public final String campaignId;
    public final int campaignRevisionNo;
    public final String stepId;
    public final String cycleTime;
    public final String groupCode;
    public final boolean isServerSynced;
    public final boolean isRead;

    /**
     * The parameter order differs from the save call in ActionHistoryCallback, which passes
     * contents before timestamp, so match values by name when mapping rows.
     */
    public ActionHistory(String historyId, String actionType, long timestamp, String contents, String campaignId,
                         int campaignRevisionNo, String stepId, String cycleTime, String groupCode,
                         boolean isServerSynced, boolean isRead) {
        this.historyId = historyId;
        this.actionType = actionType;
        this.timestamp = timestamp;
        this.contents = contents;
        this.campaignId = campaignId;
        this.campaignRevisionNo = campaignRevisionNo;
        this.stepId = stepId;
        this.cycleTime = cycleTime;
        this.groupCode = groupCode;
        this.isServerSynced = isServerSynced;
        this.isRead = isRead;
    }
}
