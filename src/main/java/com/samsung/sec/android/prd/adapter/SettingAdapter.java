/*
 * Binds each SettingItem constant, in enum order, to one row of a settings RecyclerView, choosing
 * a header, footer or body layout for each. The adapter holds three push flags (general,
 * marketing, popup). The constructor seeds them once from SettingsManager, binding reads them to
 * draw the switches and the footer text, and onSwitchChanged updates them when a body row's switch
 * is toggled. A toggle logs a click event, shows a toast or dialog, refreshes positions 2 and 3
 * for the linked marketing and popup flags, and is passed to the SettingListener. Row taps and
 * right-text taps also go to the listener, split so that DELETE_CACHE_ITEM and APP_VERSION_ITEM
 * react only to their right-text area and every other body item reacts only to the row.
 */
package com.samsung.sec.android.prd.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.SettingItem;
import com.samsung.sec.android.prd.data.AppConstants;
import app.log.CommonUtils2;
import app.log.SettingsManager;
import com.samsung.sec.android.prd.util.SecAppDialog;

import listener.SettingListener;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Body rows get neither constant and fall back to the base adapter's default view type, 0,
     * which onCreateViewHolder handles in its default branch.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    /**
     * All three flags start false and loadPushSettings only ever sets them true, so an
     * unrecognised stored status leaves every switch off.
     */
    private boolean generalPushEnabled = false;
    private boolean marketingPushEnabled = false;
    private boolean popupPushEnabled = false;

    private Context context;

    private SettingListener listener;

    /**
     * The flags are loaded here, before the first bind, so the rows first drawn already reflect
     * the stored settings.
     */
    public SettingAdapter(Context context, SettingListener listener) {
        this.context = context;
        this.listener = listener;
        loadPushSettings();
    }

    /**
     * The index is the adapter position captured when the row was bound, so 1, 2 and 3 mean
     * general, marketing and popup only while SettingItem keeps that order. The switch drawables
     * are updated on every call, even when the matching flag already equals isChecked.
     */
    private void onSwitchChanged(final BodyViewHolder holder, final int index, CompoundButton buttonView, boolean isChecked) {
        // Prefixes the marketing and popup dialog messages with the date string from
        // CommonUtils2.getSeoulDate.
        final String tag = "[" + CommonUtils2.getSeoulDate() + "]";
        holder.pushSwitch.setTrackResource(isChecked ? R.drawable.switch_track_custom_on : R.drawable.switch_track_custom);
        holder.pushSwitch.setThumbResource(isChecked ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);

        if (index == 1) {
            // The inequality check makes a repeated report of the same state do nothing, so the
            // log event and toast fire once per real change.
            if (generalPushEnabled != isChecked) {
                generalPushEnabled = isChecked;
                if (generalPushEnabled) {
                    CommonUtils2.logLinkClick("setting", "info_alarm_on");
                    Toast.makeText(context, context.getString(R.string.general_push_accept_toast), Toast.LENGTH_SHORT).show();
                } else {
                    CommonUtils2.logLinkClick("setting", "info_alarm_off");
                    Toast.makeText(context, context.getString(R.string.general_push_reject_toast), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (index == 2) {
            if (marketingPushEnabled != isChecked) {
                // The marketing switch also sets the popup switch
                marketingPushEnabled = isChecked;
                popupPushEnabled = isChecked;
                if (marketingPushEnabled) {
                    CommonUtils2.logLinkClick("setting", "marketing_alarm_on");
                    // Confirming the dialog runs an empty callback, so the flags are already final
                    // at this point and do not wait for the user's confirmation.
                    SecAppDialog.createSimplePopup(context, context.getResources().getString(R.string.push_alert_title), tag + context.getResources().getString(R.string.marketing_push_accept_toast), context.getResources().getString(R.string.confirm)).show(() -> onMarketingAcceptConfirmed());
                } else {
                    CommonUtils2.logLinkClick("setting", "marketing_alarm_off");
                    SecAppDialog.createSimplePopup(context, context.getResources().getString(R.string.push_alert_title), tag + context.getResources().getString(R.string.marketing_push_reject_toast), context.getResources().getString(R.string.confirm)).show(() -> onMarketingRejectConfirmed());
                }
                // Posting defers the refresh until after this check-change callback returns. Both
                // rows are redrawn because one toggle here can change both the marketing and popup
                // flags.
                holder.pushSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(2);
                        notifyItemChanged(3);
                    }
                });
            }
        } else if (index == 3) {
            if (popupPushEnabled != isChecked) {
                popupPushEnabled = isChecked;
                if (popupPushEnabled) {
                    // Turning popup on also forces marketing on, but turning popup off leaves
                    // marketing unchanged. For example, with both off, enabling popup sets both
                    // true. Disabling popup afterwards gives marketing true and popup false.
                    marketingPushEnabled = isChecked;
                    CommonUtils2.logLinkClick("setting", "popup_alarm_on");
                    SecAppDialog.createSimplePopup(context, context.getResources().getString(R.string.push_alert_title), tag + context.getResources().getString(R.string.marketing_push_accept_toast), context.getResources().getString(R.string.confirm)).show(() -> onPopupAcceptConfirmed());
                } else {
                    CommonUtils2.logLinkClick("setting", "popup_alarm_off");
                    SecAppDialog.createSimplePopup(context, context.getResources().getString(R.string.push_alert_title), tag + context.getResources().getString(R.string.marketing_push_reject_toast), context.getResources().getString(R.string.confirm)).show(() -> onPopupRejectConfirmed());
                }
                holder.pushSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(2);
                        notifyItemChanged(3);
                    }
                });
            }
        }


        // The listener is notified on every call, including positions other than 1 to 3 and calls
        // where the flag already matched.
        if (listener != null) {
            listener.onPushSwitchChanged(index, isChecked);
        }
    }

    /**
     * Reads the stored two-character push status and the popup status, falling back to the
     * AppConstants defaults when nothing is stored. Popup is taken from its own status only when
     * marketing is on. For example, "MY" with popup "N" gives general false, marketing true and
     * popup false, while "NY" sets only general.
     */
    private void loadPushSettings() {
        String pushStatus = SettingsManager.getInstance(context).getString(AppConstants.SETTING_UPDATE_PUSH_STATUS, AppConstants.PREF_DEFAULT_PUSH_STATUS);
        String popupPushStatus = SettingsManager.getInstance(context).getString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, AppConstants.PREF_DEFAULT_POPUP_PUSH_STATUS);

        switch (pushStatus) {
            case "YY" :
                generalPushEnabled = true;
                marketingPushEnabled = true;
                popupPushEnabled = popupPushStatus.equals("Y");
                break;
            case "MY" :
                marketingPushEnabled = true;
                popupPushEnabled = popupPushStatus.equals("Y");
                break;
            case "NY" :
                generalPushEnabled = true;
                break;
            default:
                break;
        }
    }

    /**
     * These dialog callbacks are static and empty, so confirming a dialog changes no adapter
     * state.
     */
    private static void onMarketingAcceptConfirmed() {
    }

    private static void onPopupAcceptConfirmed() {
    }

    private static void onMarketingRejectConfirmed() {
    }

    private static void onPopupRejectConfirmed() {
    }

    /**
     * These getters return the in-memory flags. This class never writes the flags back to
     * SettingsManager itself.
     */
    public boolean isGeneralPushEnabled() {
        return generalPushEnabled;
    }
    public boolean isMarketingPushEnabled() {
        return marketingPushEnabled;
    }
    public boolean isPopupPushEnabled() {
        return popupPushEnabled;
    }

    @Override
    public int getItemCount() {
        // There is one row per SettingItem constant, so positions map directly onto values()
        // indices here and in the holders.
        return SettingItem.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so an item that is both a header and toggleable gets the
        // header type.
        SettingItem settingItem = SettingItem.values()[position];
        if (settingItem.isHeader(settingItem)) {
            return VIEW_TYPE_HEADER;
        } else if (settingItem.isToggleable(settingItem)) {
            return VIEW_TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SettingItem settingItem = SettingItem.values()[position];

        // The casts below depend on onCreateViewHolder having built the holder class that matches
        // the same view type for this position.
        if (VIEW_TYPE_HEADER == getItemViewType(position)) {
            ((HeaderViewHolder) holder).headerTitleText.setText(settingItem.getTitleResId());
        } else if (VIEW_TYPE_FOOTER == getItemViewType(position)) {
            ((FooterViewHolder) holder).footerTitleText.setText(generalPushEnabled ? R.string.general_push_accept_toast : R.string.general_push_reject_toast);
        } else {
            final BodyViewHolder rowBodyHolder = (BodyViewHolder) holder;
            // A resource id of 0 marks an item that has no title or description, so that text view
            // is hidden instead of filled.
            if (settingItem.getTitleResId() != 0) {
                rowBodyHolder.titleText.setText(settingItem.getTitleResId());
            } else {
                rowBodyHolder.titleText.setVisibility(GONE);
            }

            if (settingItem.getDescriptionResId() != 0) {
                rowBodyHolder.descriptionText.setText(settingItem.getDescriptionResId());
                rowBodyHolder.descriptionText.setVisibility(VISIBLE);
            } else {
                rowBodyHolder.descriptionText.setVisibility(GONE);
            }

            // Holders are recycled between items, so every optional widget is hidden first and
            // then shown again only by its own case below.
            rowBodyHolder.businessHour.setVisibility(GONE);
            rowBodyHolder.rightTextLayout.setVisibility(GONE);
            // The old listener is removed before setChecked runs, so a bind does not call
            // onSwitchChanged with a recycled holder's stale position.
            rowBodyHolder.pushSwitch.setOnCheckedChangeListener(null);
            rowBodyHolder.pushSwitch.setVisibility(GONE);
            rowBodyHolder.rightIcon.setVisibility(GONE);
            rowBodyHolder.tvIsPermissionNoti.setVisibility(GONE);

            switch (settingItem) {
                case GENERAL_NOTIFICATION_ITEM:
                    // The switch's look and checked state are set from the flag with no listener
                    // attached, so redrawing a row never counts as a user toggle.
                    rowBodyHolder.pushSwitch.setTrackResource(generalPushEnabled ? R.drawable.switch_track_custom_on : R.drawable.switch_track_custom);
                    rowBodyHolder.pushSwitch.setThumbResource(generalPushEnabled ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
                    rowBodyHolder.pushSwitch.setChecked(generalPushEnabled);
                    rowBodyHolder.pushSwitch.setVisibility(VISIBLE);
                    break;
                case MARKETING_NOTIFICATION_ITEM:
                    rowBodyHolder.pushSwitch.setTrackResource(marketingPushEnabled ? R.drawable.switch_track_custom_on : R.drawable.switch_track_custom);
                    rowBodyHolder.pushSwitch.setThumbResource(marketingPushEnabled ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
                    rowBodyHolder.pushSwitch.setChecked(marketingPushEnabled);
                    rowBodyHolder.pushSwitch.setVisibility(VISIBLE);
                    break;
                case DELETE_CACHE_ITEM:
                    rowBodyHolder.rightText.setText(settingItem.getRightTextResId());
                    rowBodyHolder.rightTextLayout.setVisibility(VISIBLE);
                    break;
                // no DELETE_AR_STORAGE_ITEM in this version's SettingItem
                // case DELETE_AR_STORAGE_ITEM:
                //     rowBodyHolder.rightText.setText(settingItem.getRightText());
                //     rowBodyHolder.rightTextLayout.setVisibility(VISIBLE);
                //     break;
                case PRODUCT_INQUIRY_ITEM:
                    // Only the two inquiry items change the description colour and show a
                    // business-hours line. The padding keeps their right icon 15dp from the edge.
                    rowBodyHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.setting_name));
                    rowBodyHolder.businessHour.setVisibility(VISIBLE);
                    rowBodyHolder.businessHourText.setText(R.string.business_hour_product_description);
                    rowBodyHolder.rightIcon.setImageResource(settingItem.getRightImgResId());
                    rowBodyHolder.rightIcon.setPadding(0, 0, CommonUtils2.dpToPxInt(context, 15.0F), 0);
                    rowBodyHolder.rightIcon.setVisibility(VISIBLE);
                    break;
                case PURCHASE_INQUIRY_ITEM:
                    rowBodyHolder.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.setting_name));
                    rowBodyHolder.businessHour.setVisibility(VISIBLE);
                    rowBodyHolder.businessHourText.setText(R.string.business_hour_purchase_description);
                    rowBodyHolder.rightIcon.setImageResource(settingItem.getRightImgResId());
                    rowBodyHolder.rightIcon.setPadding(0, 0, CommonUtils2.dpToPxInt(context, 15.0F), 0);
                    rowBodyHolder.rightIcon.setVisibility(VISIBLE);
                    break;
                case APP_VERSION_ITEM:
                    // The installed version is a fixed string. It is compared with the latest
                    // version stored under PREF_SETTING_APP_VERSION, and a result of -1 is treated
                    // as an older install.
                    String version = "2.1.1";
                    String title = context.getString(settingItem.getTitleResId()) + " " + version;
                    rowBodyHolder.titleText.setText(title);
                    String newAppVersion = SettingsManager.getInstance(context).getString(AppConstants.PREF_SETTING_APP_VERSION, null);
                    // With no stored version the row always shows the up-to-date text. With a
                    // stored version for which compareVersions returns -1, it shows the update
                    // description and the right-text button instead.
                    if (newAppVersion != null && CommonUtils2.compareVersions("2.1.1", newAppVersion) == -1) {
                        rowBodyHolder.rightText.setText(settingItem.getRightTextResId());
                        rowBodyHolder.rightText.setTextColor(context.getResources().getColor(R.color.setting_login));
                        rowBodyHolder.rightTextLayout.setVisibility(VISIBLE);
                        String latestVersionDownloadText = context.getString(R.string.update_force_desc);
                        rowBodyHolder.descriptionText.setText(latestVersionDownloadText);
                        rowBodyHolder.descriptionText.setVisibility(VISIBLE);
                    } else {
                        rowBodyHolder.descriptionText.setText(R.string.version_is_uptodate);
                        rowBodyHolder.descriptionText.setVisibility(VISIBLE);
                    }
                    break;
                // These items only reveal the right icon, which shows whatever image the row
                // layout supplies, because no image is set here.
                case TUTORIAL_ITEM:
                    rowBodyHolder.rightIcon.setVisibility(VISIBLE);
                    break;
                case OPEN_SOURCE_LICENSE:
                    rowBodyHolder.rightIcon.setVisibility(VISIBLE);
                    break;
                case PRIVACY_POLICY:
                    rowBodyHolder.rightIcon.setVisibility(VISIBLE);
                    break;

                case ACCESS_RIGHT:
                    rowBodyHolder.rightIcon.setVisibility(VISIBLE);
                    break;

            }

            // The listener is attached last and captures this bind's position, which
            // onSwitchChanged then receives as its index.
            rowBodyHolder.pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(rowBodyHolder, position, buttonView, isChecked));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        // Each branch inflates a layout without attaching it, as RecyclerView requires, and wraps
        // it in the holder class that onBindViewHolder will cast to.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_list_header_row, parent, false));
            case VIEW_TYPE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_list_footer_row, parent, false));
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_list_row, parent, false);
                return new BodyViewHolder(view);
        }
    }

    /**
     * This is an inner class so its click handlers can reach the adapter's listener. One instance
     * serves whichever body item it is currently bound to.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView titleText;
        @BindView(R.id.description)
        TextView descriptionText;
        @BindView(R.id.setting_switch)
        SwitchCompat pushSwitch;
        @BindView(R.id.image_icon)
        ImageView rightIcon;
        @BindView(R.id.right_text_layout)
        RelativeLayout rightTextLayout;
        @BindView(R.id.right_text)
        TextView rightText;
        @BindView(R.id.business_hour)
        LinearLayout businessHour;
        @BindView(R.id.business_hour_text)
        TextView businessHourText;
        @BindView(R.id.tv_is_permission_noti)
        TextView tvIsPermissionNoti;

        BodyViewHolder(View view) {
            super(view);
            // The view fields must be bound before the next two lines, which use rightTextLayout.
            ButterKnife.bind(this, view);
            view.setOnClickListener(this::onRowClicked);
            rightTextLayout.setOnClickListener(this::onRightTextClicked);
        }

        private void onRowClicked(View view) {
            if (listener != null) {
                // The item is looked up from the holder's current adapter position at click time,
                // not the position it was bound with.
                SettingItem settingItem = SettingItem.values()[getAdapterPosition()];
                // The cache and version items are skipped here because their action runs only from
                // the right-text area.
                if (settingItem != SettingItem.DELETE_CACHE_ITEM && /* settingItem != SettingItem.DELETE_AR_STORAGE_ITEM && */ settingItem != SettingItem.APP_VERSION_ITEM) {
                    listener.onItemClicked(getAdapterPosition());
                }
            }
        }

        /**
         * This is the counterpart of onRowClicked. Only the cache and version items forward taps
         * on their right-text area, and for them it is the only click path.
         */
        private void onRightTextClicked(View view) {
            if (listener != null) {
                SettingItem settingItem = SettingItem.values()[getAdapterPosition()];
                if (settingItem == SettingItem.DELETE_CACHE_ITEM || /* settingItem == SettingItem.DELETE_AR_STORAGE_ITEM || */ settingItem == SettingItem.APP_VERSION_ITEM) {
                    listener.onItemClicked(getAdapterPosition());
                }
            }
        }
    }

    /**
     * Holds only the section title, which is set from the item's title resource during binding.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_title)
        TextView headerTitleText;

        HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds a single text line whose wording follows the general push flag each time the row is
     * bound.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.footer_title)
        TextView footerTitleText;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
