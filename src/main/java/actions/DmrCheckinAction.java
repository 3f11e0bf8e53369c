/*
 * An Action of kind PCI_DMR_CHECKIN that holds one check-in record: dmrId, a list of strings,
 * store code, device id, model name, a long check-in time and a result code. The constructor sets
 * every field once, and each getter returns its field.
 */
package actions;

import java.util.List;

import store.Action;

public class DmrCheckinAction implements Action {
    private final String dmrId;
    /**
     * The list reference is stored as passed, so changes the caller makes to that list later show
     * through getCheckinList.
     */
    private final List<String> checkinList;
    private final String storeCode;
    private final String deviceId;
    private final String modelName;
    private final long checkinTime;
    private final String resultCode;

    public DmrCheckinAction(String dmrId, List<String> checkinList, String storeCode, String deviceId,
                            String modelName, long checkinTime, String resultCode) {
        this.dmrId = dmrId;
        this.checkinList = checkinList;
        this.storeCode = storeCode;
        this.deviceId = deviceId;
        this.modelName = modelName;
        this.checkinTime = checkinTime;
        this.resultCode = resultCode;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.PCI_DMR_CHECKIN;
    }

    public String getDmrId() {
        return dmrId;
    }

    public List<String> getCheckinList() {
        return checkinList;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModelName() {
        return modelName;
    }

    public long getCheckinTime() {
        return checkinTime;
    }

    public String getResultCode() {
        return resultCode;
    }
}
