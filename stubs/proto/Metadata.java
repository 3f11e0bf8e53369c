package proto;

import encoding.ProtoField;

/**
 * Stand-in for Firebase Messaging's MessagingClientEvent (not served), the event that
 * proto.Envelope carries, with the fields project_number (1), message_id (2) and package_name (6).
 */
public final class Metadata {
    private final long projectNumber;
    private final String messageId;
    private final String packageName;

    public Metadata(long projectNumber, String messageId, String packageName) {
        this.projectNumber = projectNumber;
        this.messageId = messageId;
        this.packageName = packageName;
    }

    @ProtoField(tag = 1)
    public long getProjectNumber() {
        return projectNumber;
    }

    @ProtoField(tag = 2)
    public String getMessageId() {
        return messageId;
    }

    @ProtoField(tag = 6)
    public String getPackageName() {
        return packageName;
    }
}
