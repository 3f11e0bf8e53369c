package io.selvedex.sdk.domain.model;

/**
 * Trigger of an in-app message: type ("inappevent" / "self_trigger"), event name and priority.
 */
public final class DfnIAMTrigger {
    public final String type;
    public final String evt;
    public final int priority;

    public DfnIAMTrigger(String type, String evt, int priority) {
        this.type = type;
        this.evt = evt;
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "{type='" + type + "', evt='" + evt + "', priority=" + priority + "}";
    }
}
