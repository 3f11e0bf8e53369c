/*
 * Mutable check-in data for the store. A fixed StateType is chosen at construction, and the other
 * fields start as null (checkinTime as 0) until setters fill them. Setters store what they are
 * given, so a list passed to setCheckinList stays shared with the caller.
 */
package states;

import java.util.List;

import store.State;

public class CheckinState implements State {
    /**
     * The kinds of check-in state; getType returns one of these in place of State's Object.
     */
    public enum StateType {
        DEFAULT,
        IDLE,
        ACTIVE,
    }

    /**
     * Final, so changing the kind needs a new CheckinState rather than a setter.
     */
    private final StateType type;
    private List<String> checkinList;
    private String dmrId;
    private String storeCode;
    private String deviceId;
    private String modelName;
    /**
     * Stays 0 until setCheckinTime is called; no time unit is fixed here.
     */
    private long checkinTime;
    private String resultCode;

    public CheckinState(StateType type) {
        this.type = type;
    }

    @Override
    public StateType getType() {
        return type;
    }

    public List<String> getCheckinList() {
        return checkinList;
    }

    public void setCheckinList(List<String> checkinList) {
        this.checkinList = checkinList;
    }

    public String getDmrId() {
        return dmrId;
    }

    public void setDmrId(String dmrId) {
        this.dmrId = dmrId;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public long getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(long checkinTime) {
        this.checkinTime = checkinTime;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
