package app.history;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "push_history")
public class PushHistory {
    @NonNull
    @PrimaryKey(autoGenerate = true)
    @f5.c_2("seq")
    Integer seq;
    @f5.c_2("receiveTime")
    Integer receiveTime;
    @f5.c_2("sendCategory")
    String sendCategory;
    @f5.c_2("title")
    String title;
    @f5.c_2("content")
    String content;
    @f5.c_2("imgPathIcon")
    String imgPathIcon;
    @f5.c_2("imgPath")
    String imgPath;
    @f5.c_2("buttonText")
    String buttonText;
    @f5.c_2("landingUrl")
    String landingUrl;
    @f5.c_2("isRead")
    Boolean isRead;
    @f5.c_2("subClassName")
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
