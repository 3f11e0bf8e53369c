/*
 * Room entity for one past search, keyed by its keyword so the same term is stored only once;
 * createdDate orders the list newest first.
 */
package app.history;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(
  tableName = "search_history"
)
public class SearchHistory {
    @NonNull
    @PrimaryKey
    @com.google.gson.annotations.SerializedName("keyword")
    String keyword;
    @com.google.gson.annotations.SerializedName("createdDate")
    long createdDate;

    public SearchHistory(String keyword, long createdDate) {
        this.keyword = keyword;
        this.createdDate = createdDate;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    @NonNull
    public String getKeyword() {
        return keyword;
    }
}
