/*
 * Room entity for one stored push message, and the row shape that the DAO implementation maps. The
 * Gson names match the field names, so JSON keys and Java fields coincide. Fields are
 * package-private and read directly by the insert adapter in the same package.
 */
package app.history;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "push_history")
public class PushHistory {
    @NonNull
    @PrimaryKey(autoGenerate = true)
    @com.google.gson.annotations.SerializedName("seq")
    Integer seq;
    @com.google.gson.annotations.SerializedName("receiveTime")
    Integer receiveTime;
    @com.google.gson.annotations.SerializedName("sendCategory")
    String sendCategory;
    @com.google.gson.annotations.SerializedName("title")
    String title;
    @com.google.gson.annotations.SerializedName("content")
    String content;
    @com.google.gson.annotations.SerializedName("imgPathIcon")
    String imgPathIcon;
    @com.google.gson.annotations.SerializedName("imgPath")
    String imgPath;
    @com.google.gson.annotations.SerializedName("buttonText")
    String buttonText;
    @com.google.gson.annotations.SerializedName("landingUrl")
    String landingUrl;
    /**
     * Nullable, so a message can be neither read nor unread; it is stored as 1, 0 or NULL.
     */
    @com.google.gson.annotations.SerializedName("isRead")
    Boolean isRead;
    @com.google.gson.annotations.SerializedName("subClassName")
    String subClassName;

    public PushHistory(
            Integer seq,
            Integer receiveTime,
            String sendCategory,
            String title,
            String content,
            String imgPathIcon,
            String imgPath,
            String buttonText,
            String landingUrl,
            Boolean isRead,
            String subClassName) {
        this.seq = seq;
        this.receiveTime = receiveTime;
        this.sendCategory = sendCategory;
        this.title = title;
        this.content = content;
        this.imgPathIcon = imgPathIcon;
        this.imgPath = imgPath;
        this.buttonText = buttonText;
        this.landingUrl = landingUrl;
        this.isRead = isRead;
        this.subClassName = subClassName;
    }
}
