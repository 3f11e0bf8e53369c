/*
 * Converts wj entries into r_2 objects, either one at a time or across a list.
 */
package auth;

import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.firebase_auth_api.wj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Class used for converting {@link wj} objects to {@link com.google.firebase.auth.r_2}.
 */
public final class UserConverter {

    @Nullable
    public static com.google.firebase.auth.l_2 toUserInfo(@Nullable wj entry) {
        // Returns null for a null entry or one whose W() is empty; otherwise it builds an r_2 from
        // V(), U(), S() and W().
        return entry == null
                ? null
                : !TextUtils.isEmpty(entry.W())
                ? new com.google.firebase.auth.r_2(entry.V(), entry.U(), entry.S(), Preconditions.checkNotEmpty(entry.W()))
                : null;
    }

    public static List toUserInfoList(List entries) {
        // A null or empty input returns a new empty list. Entries that convert to null are
        // dropped, so the result can be shorter than the input, and any element that is not a wj
        // throws ClassCastException.
        if (entries != null && !entries.isEmpty()) {
            List list = new ArrayList();
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
                wj entry = (wj)iterator.next();
                com.google.firebase.auth.l_2 userInfo = toUserInfo(entry);
                if (userInfo != null) {
                    list.add(userInfo);
                }
            }

            return list;
        } else {
            return new ArrayList();
        }
    }
}
