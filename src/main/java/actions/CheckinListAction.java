/*
 * An Action of kind PCI_CHECKIN_LIST that holds the list of strings passed to its constructor and
 * returns that same list reference from getCheckinList.
 */
package actions;

import java.util.List;

import store.Action;

public class CheckinListAction implements Action {
    private final List<String> checkinList;

    public CheckinListAction(List<String> checkinList) {
        this.checkinList = checkinList;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.PCI_CHECKIN_LIST;
    }

    public List<String> getCheckinList() {
        return checkinList;
    }
}
