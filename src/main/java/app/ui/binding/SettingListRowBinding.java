/*
 * Binds one settings list row, a LinearLayout holding text, an icon, a right-hand area and a
 * switch, into an object with one public final field per required child. inflate builds the row
 * and passes it to bind. bind looks up eleven children in order and throws a NullPointerException
 * naming the first one absent. Two of those ids come from another package's R class rather than
 * the app's own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

/**
 * Built only through bind; each view field is final and non-null once construction returns.
 */
public final class SettingListRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout businessHour;

    @NonNull
    public final TextView businessHourText;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final RelativeLayout rightSide;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final RelativeLayout rightTextLayout;

    @NonNull
    public final LinearLayout settingNames;

    /**
     * A SwitchCompat, so the view behind setting_switch must be that type or the assignment in
     * bind throws a ClassCastException.
     */
    @NonNull
    public final SwitchCompat settingSwitch;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvIsPermissionNoti;

    /**
     * Takes the views exactly as bind found them and checks nothing, relying on bind to reject any
     * null.
     */
    private SettingListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout businessHour,
            @NonNull TextView businessHourText, @NonNull TextView description,
            @NonNull ImageView imageIcon, @NonNull RelativeLayout rightSide,
            @NonNull TextView rightText, @NonNull RelativeLayout rightTextLayout,
            @NonNull LinearLayout settingNames, @NonNull SwitchCompat settingSwitch,
            @NonNull TextView title, @NonNull TextView tvIsPermissionNoti) {
        this.rootView = rootView;
        this.businessHour = businessHour;
        this.businessHourText = businessHourText;
        this.description = description;
        this.imageIcon = imageIcon;
        this.rightSide = rightSide;
        this.rightText = rightText;
        this.rightTextLayout = rightTextLayout;
        this.settingNames = settingNames;
        this.settingSwitch = settingSwitch;
        this.title = title;
        this.tvIsPermissionNoti = tvIsPermissionNoti;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingListRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so parent supplies layout params and attaching is decided below.
        View root = inflater.inflate(R.layout.setting_list_row, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, otherwise a
            // NullPointerException is thrown here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingListRowBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its id in 'id' so the error can name the missing view.
        int id;
        // Each break skips the return and falls to the throw. For example, if business_hour,
        // business_hour_text and description are found but image_icon is not, id holds
        // R.id.image_icon at the break and the message names it.
        missingId: {
            id = R.id.business_hour;
            LinearLayout businessHour = ViewBindings.findChildViewById(rootView, id);
            if (businessHour == null) {
                break missingId;
            }

            id = R.id.business_hour_text;
            TextView businessHourText = ViewBindings.findChildViewById(rootView, id);
            if (businessHourText == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.image_icon;
            ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            // This id is read from another package's R class, so the layout's right-side container
            // must carry that package's id or this lookup breaks out.
            id = io.selvedex.sdk.R.id.right_side;
            RelativeLayout rightSide = ViewBindings.findChildViewById(rootView, id);
            if (rightSide == null) {
                break missingId;
            }

            id = R.id.right_text;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.right_text_layout;
            RelativeLayout rightTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (rightTextLayout == null) {
                break missingId;
            }

            id = R.id.setting_names;
            LinearLayout settingNames = ViewBindings.findChildViewById(rootView, id);
            if (settingNames == null) {
                break missingId;
            }

            id = R.id.setting_switch;
            SwitchCompat settingSwitch = ViewBindings.findChildViewById(rootView, id);
            if (settingSwitch == null) {
                break missingId;
            }

            // Also from the other package's R class, the same title id ActivitySettingBinding uses
            // for its popup title.
            id = io.selvedex.sdk.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_is_permission_noti;
            TextView tvIsPermissionNoti = ViewBindings.findChildViewById(rootView, id);
            if (tvIsPermissionNoti == null) {
                break missingId;
            }

            // The LinearLayout cast runs only after all eleven lookups pass and throws a
            // ClassCastException if the root is another type.
            return new SettingListRowBinding((LinearLayout) rootView, businessHour, businessHourText,
                    description, imageIcon, rightSide, rightText, rightTextLayout, settingNames,
                    settingSwitch, title, tvIsPermissionNoti);
        }
        // Only a break reaches here, so id holds the first id whose lookup returned null, turned
        // into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
