/*
 * Shows a settings screen as a RecyclerView list with one row per SettingItem constant, where a
 * row's position is the constant's ordinal. The three push flags are loaded from SettingsManager
 * when the adapter is built. Switch toggles then update those flags, show a toast or dialog, and
 * report the change to the SettingsListener. onBindViewHolder redraws each row from the flags, and
 * a marketing or popup toggle reposts a rebind of rows 2 and 3 so both switches stay in step.
 * Header, footer and switch rows share one adapter through integer view types that
 * onCreateViewHolder and onBindViewHolder must map the same way.
 */
package app.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.SettingItem;

import app.auth.SettingsListener;

import app.ui.binding.SettingListFooterRowBinding;
import app.ui.binding.SettingListHeaderRowBinding;
import app.ui.binding.SettingListRowBinding;

import app.log.CommonUtils2;
import app.log.DialogHelper;
import app.log.SettingsManager;

/**
 * Holds the push flags as its own state, so isGeneralPushEnabled and the other getters report what
 * the user last toggled, not what is stored.
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for strings, colors, toasts, dialogs, SettingsManager access and dp conversion.
     */
    private Context context;
    private boolean generalPushEnabled = false;
    private boolean marketingPushEnabled = false;
    private boolean popupPushEnabled = false;
    /**
     * May be null; every callback checks it before use, so a null listener only disables click and
     * change reporting.
     */
    private SettingsListener listener;

    /**
     * Standard row with title, description, optional switch, icon and right-hand action text; it
     * is the default view type 0.
     */
    class SwitchViewHolder extends RecyclerView.ViewHolder {
        SettingListRowBinding binding;

        SwitchViewHolder(SettingListRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Whole-row clicks are forwarded for every item except the cache and version rows,
            // whose clicks come only from the right-hand action area.
            binding.getRoot().setOnClickListener(view -> {
                if (listener != null) {
                    // The item comes from the enum by adapter position, which holds because
                    // getItemCount lists every SettingItem in ordinal order.
                    SettingItem item = SettingItem.values()[getAdapterPosition()];
                    if (item != SettingItem.DELETE_CACHE_ITEM && item != SettingItem.APP_VERSION_ITEM) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });

            // Complements the root click handler, so each item reaches onItemClick through exactly
            // one of the two views.
            binding.rightTextLayout.setOnClickListener(view -> onActionClick(view));
        }

        /**
         * Forwards only DELETE_CACHE_ITEM and APP_VERSION_ITEM, the two items that the root
         * handler skips.
         */
        private void onActionClick(View view) {
            if (listener != null) {
                SettingItem item = SettingItem.values()[getAdapterPosition()];
                if ((item == SettingItem.DELETE_CACHE_ITEM) || (item == SettingItem.APP_VERSION_ITEM )){
                    listener.onItemClick(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Despite its name, it wraps the footer binding and is created for view type 2, which
     * getItemViewType gives to toggleable items.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        SettingListFooterRowBinding binding;

        TitleViewHolder(SettingListFooterRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Section header row for view type 1, showing only the item's title.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        SettingListHeaderRowBinding binding;

        HeaderViewHolder(SettingListHeaderRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Push state is read from storage once, here; later storage changes are not seen unless a new
     * adapter is created.
     */
    public SettingsAdapter(Context context, SettingsListener listener) {
        this.context = context;
        this.listener = listener;
        loadPushSettings();
    }

    /**
     * Returns 1 for header items, 2 for toggleable items and the base value 0 otherwise; the
     * header check runs first, so an item that is both gets 1.
     */
    @Override
    public int getItemViewType(int position) {
        SettingItem item = SettingItem.values()[position];
        if (item.isHeader(item)) {
            return 1;
        } else if (item.isToggleable(item)) {
                 return 2;
        } else {
                return super.getItemViewType(position);
        }
    }

    /**
     * Any view type other than 1 or 2 falls through to a switch row, which matches type 0 from
     * getItemViewType.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch(viewType) {
        case 1:
            return new HeaderViewHolder(SettingListHeaderRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        case 2:
            return new TitleViewHolder(SettingListFooterRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        return new SwitchViewHolder(SettingListRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    private static void onMarketingAcceptConfirmed() {}

    private static void onMarketingRejectConfirmed() {}

    private static void onPopupAcceptConfirmed() {}

    private static void onPopupRejectConfirmed() {}

    private void onSwitchToggled(final SettingListRowBinding binding, final int position, final CompoundButton button, final boolean isOn) {
        // Bracketed date prefix that goes in front of the marketing and popup dialog messages.
        String getDateText = "[" + CommonUtils2.getSeoulDate() + "]" ;
        //add date
        binding.settingSwitch.setTrackResource(isOn ? R.drawable.switch_track_custom_on : R.drawable.switch_track_custom);
        // Track and thumb are updated right away so the switch looks right before any rebind
        // happens.
        binding.settingSwitch.setThumbResource(isOn ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        // Positions are fixed indexes into SettingItem: 1 is general push, 2 marketing and 3
        // popup, so reordering the enum changes which flag a switch drives.
        if (position == 1) {
            //general push updater
            if (generalPushEnabled != isOn) {
                // The inequality check above means a repeat callback with the same value shows no
                // toast and logs nothing.
                generalPushEnabled = isOn;
                if (isOn) {
                    CommonUtils2.logLinkClick("setting", "info_alarm_on");
                    Toast.makeText(context, context.getString(R.string.general_push_accept_toast), Toast.LENGTH_SHORT).show();
                } else {
                    CommonUtils2.logLinkClick("setting", "info_alarm_off");
                    Toast.makeText(context, context.getString(R.string.general_push_reject_toast), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (position == 2) {
            //when marketing push toggled
            if (marketingPushEnabled != isOn) {
                // Popup always follows marketing: both branches set popupPushEnabled to isOn, so
                // marketing off also turns popup off.
                marketingPushEnabled = isOn;
                if (isOn) {
                    popupPushEnabled = isOn; //marketing on, popup on
                } else {
                    popupPushEnabled = isOn; //marketing off popup off
                }

                if (isOn) {
                    CommonUtils2.logLinkClick("setting", "marketing_alarm_on");

                    // The message is the date prefix plus the accept text; the positive action
                    // runs the static confirm hook when the user confirms.
                    DialogHelper.create(context,
                                    context.getResources().getString(R.string.push_alert_title),
                                    getDateText + context.getResources().getString(R.string.marketing_push_accept_toast),
                                    context.getResources().getString(R.string.confirm))
                            .setPositiveAction(SettingsAdapter::onMarketingAcceptConfirmed);

                } else {
                    CommonUtils2.logLinkClick("setting", "marketing_alarm_off");

                    DialogHelper.create(context,
                                    context.getResources().getString(R.string.push_alert_title),
                                    getDateText + context.getResources().getString(R.string.marketing_push_reject_toast),
                                    context.getResources().getString(R.string.confirm))
                            .setPositiveAction(SettingsAdapter::onMarketingRejectConfirmed);
                }

                // The rebind is posted to the switch's message queue, so rows 2 and 3 redraw after
                // this checked-change callback returns rather than during it.
                binding.settingSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(2);
                        notifyItemChanged(3);
                    }
                });

            }

        } else if (position == 3) {
            //when popup push toggled
            if (popupPushEnabled != isOn) {
                // Turning popup on also forces marketing on, but turning popup off leaves
                // marketing as it was. For example, with both on, popup off gives marketing true
                // and popup false.
                popupPushEnabled = isOn;
                if (isOn) {
                    marketingPushEnabled = isOn; //popup on marketing on
                    DialogHelper.create(context,
                                    context.getResources().getString(R.string.push_alert_title),
                                    getDateText + context.getResources().getString(R.string.marketing_push_accept_toast),
                                    context.getResources().getString(R.string.confirm))
                            .setPositiveAction(SettingsAdapter::onPopupAcceptConfirmed);
                } else {
                    // popup off
                    DialogHelper.create(context,
                                    context.getResources().getString(R.string.push_alert_title),
                                    getDateText + context.getResources().getString(R.string.marketing_push_reject_toast),
                                    context.getResources().getString(R.string.confirm))
                            .setPositiveAction(SettingsAdapter::onPopupRejectConfirmed);
                }
                // Same deferred rebind as in the marketing branch, so the marketing row shows the
                // forced state.
                binding.settingSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(2);
                        notifyItemChanged(3);
                    }
                });

            }
        }

        // Called for every toggle, even when the flag did not change or the position is not 1 to
        // 3, so the listener must handle repeated values.
        if (listener != null) {
            listener.onSettingChanged(position, isOn);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingItem item = SettingItem.values()[position];

        // The view type is computed again here, so each cast below matches the holder class
        // onCreateViewHolder built for that type.
        if (getItemViewType(position) == 1) {
            HeaderViewHolder rowHolder = (HeaderViewHolder) holder;
            rowHolder.binding.headerTitle.setText(item.getTitleResId());
        } else if (getItemViewType(position) == 2) {
            TitleViewHolder rowHolder = (TitleViewHolder) holder;
            // Footer rows show the general push state as the accept or reject text, chosen from
            // generalPushEnabled at bind time.
            rowHolder.binding.footerTitle.setText(generalPushEnabled ? R.string.general_push_accept_toast :
                                                        R.string.general_push_reject_toast);
        } else {
            SwitchViewHolder rowHolder = (SwitchViewHolder) holder;
            final SettingListRowBinding binding = rowHolder.binding;
            // Rows are recycled, so clickability is set back to true here, and items with their
            // own switch or action area turn it off again below.
            binding.getRoot().setClickable(true);
            // Detach the previous switch listener before restoring the state.
            binding.settingSwitch.setOnCheckedChangeListener(null);

            // A zero resource id means the item has no title, so the view is hidden instead of
            // being given an invalid id.
            if (item.getTitleResId() != 0) {
                // Apply the text to the title text view.
                binding.title.setText(item.getTitleResId());
            } else {
                binding.title.setVisibility(View.GONE);
            }

            if (item.getDescriptionResId() != 0) {
                // Apply the text to the description text view and show it.
                binding.description.setText(item.getDescriptionResId());
                binding.description.setVisibility(View.VISIBLE);
            } else {
                binding.description.setVisibility(View.GONE);
            }

            // Hide the optional views by default.
            binding.businessHour.setVisibility(View.GONE);
            // Every optional view is hidden first, because a recycled holder may still show views
            // from the item it was last bound to.
            binding.settingSwitch.setVisibility(View.GONE);
            binding.imageIcon.setVisibility(View.GONE);
            binding.tvIsPermissionNoti.setVisibility(View.GONE);
            binding.rightTextLayout.setVisibility(View.GONE);

            // Configure the row for its setting item.
            switch (item) {
                // The switch is drawn from generalPushEnabled so a recycled row shows the stored
                // state, not the last row's state.
                case GENERAL_NOTIFICATION_ITEM:
                    // Set the track and the thumb resource to show the switch.
                    binding.settingSwitch.setTrackResource(generalPushEnabled
                            ? R.drawable.switch_track_custom_on
                            : R.drawable.switch_track_custom
                    );

                    binding.settingSwitch.setThumbResource(generalPushEnabled
                            ? R.drawable.ic_switch_on
                            : R.drawable.ic_switch_off
                    );

                    // Reflect the current state on the switch.
                    binding.settingSwitch.setChecked(generalPushEnabled);
                    binding.settingSwitch.setVisibility(View.VISIBLE);
                    // The root is made unclickable so touches go to the switch, whose listener is
                    // attached once the switch statement ends.
                    binding.getRoot().setClickable(false);
                    break;

                // Mirrors the general push row, but reads marketingPushEnabled, which a popup
                // toggle can also change.
                case MARKETING_NOTIFICATION_ITEM:
                    // Set the track and the thumb resource to show the switch.
                    binding.settingSwitch.setTrackResource(marketingPushEnabled
                            ? R.drawable.switch_track_custom_on
                            : R.drawable.switch_track_custom
                    );

                    binding.settingSwitch.setThumbResource(marketingPushEnabled
                            ? R.drawable.ic_switch_on
                            : R.drawable.ic_switch_off
                    );

                    // Reflect the current state on the switch.
                    binding.settingSwitch.setChecked(marketingPushEnabled);
                    binding.settingSwitch.setVisibility(View.VISIBLE);
                    binding.getRoot().setClickable(false);
                    break;

                // The action text is made visible and the root unclickable, so the cache action
                // fires only through rightTextLayout and onActionClick.
                case DELETE_CACHE_ITEM:
                    binding.rightText.setText(item.getRightTextResId());

                    // Set the accessibility flags for the action button.
                    CommonUtils2.setButtonAccessibility(binding.rightText);

                    binding.rightTextLayout.setVisibility(View.VISIBLE);
                    binding.getRoot().setClickable(false);
                    break;

                // Inquiry rows recolor the description, show the business hours block and set the
                // right-hand icon.
                case PRODUCT_INQUIRY_ITEM:
                    // Customize the description text view.
                    binding.description.setTextColor(ContextCompat.getColor(context, R.color.setting_name));

                    // Show the business hour content.
                    binding.businessHour.setVisibility(View.VISIBLE);
                    binding.businessHourText.setText(R.string.business_hour_product_description);

                    // Set the icon image.
                    binding.imageIcon.setImageResource(item.getRightImgResId());
                    // The 15 dp right padding is converted to pixels for the current screen
                    // density.
                    binding.imageIcon.setPadding(0, 0, CommonUtils2.dpToPxInt(context, 15.0F), 0);
                    binding.imageIcon.setVisibility(View.VISIBLE);
                    break;

                case PURCHASE_INQUIRY_ITEM:
                    // Customize the description text view.
                    binding.description.setTextColor(ContextCompat.getColor(context, R.color.setting_name));

                    // Show the business hour content.
                    binding.businessHour.setVisibility(View.VISIBLE);
                    binding.businessHourText.setText(R.string.business_hour_purchase_description);

                    // Set the icon image.
                    binding.imageIcon.setImageResource(item.getRightImgResId());
                    binding.imageIcon.setPadding(0, 0, CommonUtils2.dpToPxInt(context, 15.0F), 0);
                    binding.imageIcon.setVisibility(View.VISIBLE);
                    break;

                case APP_VERSION_ITEM:
                    // The title is the localized item title with a hard-coded version string
                    // appended after a space.
                    String appVersionText = context.getString(item.getTitleResId()) + " 2.6.4";
                    binding.title.setText(appVersionText);

                    // Null is the default, so when no version has been stored the row skips the
                    // update branch and shows the up-to-date text.
                    String checkVersion = SettingsManager.getInstance(context).getString(AppConstants.PREF_SETTING_APP_VERSION, null);
                    if ((checkVersion != null)
                            && CommonUtils2.compareVersions("2.6.4", checkVersion) == -1) {
                        // Apply the right text to the right text view and highlight it.
                        binding.rightText.setText(item.getRightTextResId());
                        // Only when compareVersions returns exactly -1 does the row show the
                        // highlighted right-hand text and the update description.
                        binding.rightText.setTextColor(ContextCompat.getColor(context, R.color.setting_login));
                        binding.rightTextLayout.setVisibility(View.VISIBLE);

                        // Apply the 'update' message to the description text view.
                        String updateMsg = context.getString(R.string.update_force_desc);
                        binding.description.setText(updateMsg);
                        binding.description.setVisibility(View.VISIBLE);
                    } else {
                        // Reached both when the stored version is missing and when the comparison
                        // returns anything but -1.
                        binding.description.setText(R.string.version_is_uptodate);
                        binding.description.setVisibility(View.VISIBLE);
                    }

                    binding.getRoot().setClickable(false);
                    break;

                // These rows only reveal the icon, which keeps whatever image the layout or an
                // earlier bind gave it.
                case TUTORIAL_ITEM:
                    // Show the icon image.
                    binding.imageIcon.setVisibility(View.VISIBLE);
                    break;

                case OPEN_SOURCE_LICENSE:
                    // Show the icon image.
                    binding.imageIcon.setVisibility(View.VISIBLE);
                    break;

                case PRIVACY_POLICY:
                    // Show the icon image.
                    binding.imageIcon.setVisibility(View.VISIBLE);
                    break;

                case ACCESS_RIGHT:
                    // Show the icon image.
                    binding.imageIcon.setVisibility(View.VISIBLE);
                    break;

                case RUNESTONE_SETTING:
                    // Show the icon image.
                    binding.imageIcon.setVisibility(View.VISIBLE);
                    // The description is recomputed on every bind from
                    // CommonUtils2.isRunestoneEnabled, so it shows the value at bind time.
                    if (CommonUtils2.isRunestoneEnabled(context)) {
                        binding.description.setText(R.string.runestone_setting_on);
                    } else {
                        binding.description.setText(R.string.runestone_setting_off);
                    }

                    binding.description.setVisibility(View.VISIBLE);
                    break;

            }

            // Assign the listener for the setting switch.
            binding.settingSwitch.setOnCheckedChangeListener(
                    (button, isOn) -> onSwitchToggled(binding, position, button, isOn));
        }
    }

    /**
     * Maps the stored push status string to flags. "NY" sets general only, "MY" sets marketing,
     * and "YY" sets both. Any other value leaves all three flags false, their initial values.
     */
    private void loadPushSettings() {
        // Restore the switch states from the stored push status.
        String pushEnabled = SettingsManager.getInstance(context).getString(AppConstants.SETTING_UPDATE_PUSH_STATUS, AppConstants.PREF_DEFAULT_PUSH_STATUS);
        // Popup status is read every time but only used when marketing is on. For example, "MY"
        // with popup "N" gives general false, marketing true and popup false.
        String popupEnabled = SettingsManager.getInstance(context).getString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, AppConstants.PREF_DEFAULT_POPUP_PUSH_STATUS);
        // A null pushEnabled would throw here, because a string switch calls hashCode on its
        // value.
        switch (pushEnabled) {
            case "NY":
                generalPushEnabled = true;
                break;
            case "MY":
                marketingPushEnabled = true;
                if (popupEnabled.equals("Y")) {
                    popupPushEnabled = true;
                } else {
                    popupPushEnabled = false;
                }
                break;
            case "YY":
                generalPushEnabled = true;
                marketingPushEnabled = true;
                if (popupEnabled.equals("Y")) {
                    popupPushEnabled = true;
                } else {
                    popupPushEnabled = false;
                }
                break;
        }
    }

    /**
     * Returns the in-memory flag, which includes toggles not yet written anywhere by this class.
     */
    public boolean isGeneralPushEnabled() {
        return generalPushEnabled;
    }

    public boolean isMarketingPushEnabled() {
        return marketingPushEnabled;
    }

    public  boolean isPopupPushEnabled() {
        return popupPushEnabled;
    }

    @Override
    public int getItemCount() {
        // One row per enum constant, which is why every method can index SettingItem.values()
        // directly by adapter position.
        return SettingItem.values().length;
    }
}
