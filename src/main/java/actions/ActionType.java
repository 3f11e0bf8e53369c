/*
 * Names the two kinds of Action: PCI_CHECKIN_LIST and PCI_DMR_CHECKIN.
 */
package actions;

public enum ActionType {
    PCI_CHECKIN_LIST,
    PCI_DMR_CHECKIN,
}
