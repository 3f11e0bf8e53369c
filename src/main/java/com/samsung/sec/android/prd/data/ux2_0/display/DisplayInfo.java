/*
 * Describes a display with its title, status, level, position, date range and deletion flags; only
 * its component list is exposed, through getDisplayComponentList.
 */
package com.samsung.sec.android.prd.data.ux2_0.display;

import java.util.List;

public class DisplayInfo {
    List<DisplayComponent> displayComponentList;

    int displayNo;
    String displayTitle;
    String displayStatus;
    String displayYn;
    String displayLevel;
    String displayPosition;
    String displayStartDate;
    String displayEndDate;
    String sysDelYn;
    String sysDelDtm;
    String sysDelrNo;

    public List<DisplayComponent> getDisplayComponentList() {
        return displayComponentList;
    }
}
