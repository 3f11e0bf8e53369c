/*
 * Builds and shows the app's modal popups: two marketing-push consent dialogs, a paged image
 * popup, and text popups built on one shared layout. The static factory methods are the entry
 * points. PopupDialog and SimplePopup are not Dialogs; they hold the text and listeners, and when
 * shown they build a SecDialog through SecDialogBuilder. SecDialog routes each button to a
 * DialogInterface.OnClickListener and then dismisses itself. The image popup and the marketing
 * dialog write their outcome to SettingsManager, so later code that reads those keys depends on
 * these writes.
 */
package com.samsung.sec.android.prd.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adobe.marketing.mobile.MobileCore;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.PopupItem;

import app.auth.GlideApp;
import app.log.CommonUtils2;
import app.log.SecLog;
import app.log.SettingsManager;

import java.util.ArrayList;

import app.account.AdobePushManager;

import org.json.JSONException;

public class SecAppDialog {
    public static MarketingPushDialog createMarketingPushDialog(Context context) {
        return new MarketingPushDialog(context);
    }

    public static GCSMarketingPushDialog createGcsMarketingPushDialog(Context context) {
        return new GCSMarketingPushDialog(context);
    }

    /**
     * Wraps the single item in a list because ImageDialog works on a list, although its close and
     * do-not-show logic reads only the first item. The dialog is on screen when this returns,
     * because its constructor calls show().
     */
    public static ImageDialog createImageDialog(Context context, PopupItem popupItem, ImageDismissListener dismissListener) {
        ArrayList<PopupItem> items = new ArrayList<>();
        items.add(popupItem);
        return new ImageDialog(context, items, dismissListener);
    }

    public static SimplePopup createSimplePopup(Context context, String title, String message, String buttonText) {
        return new SimplePopup(context, title, message, buttonText);
    }

    public static PopupDialog createResPopup(Context context, int title, int message, String positiveText, String negativeText) {
        return new PopupDialog(context, title, message, positiveText, negativeText);
    }

    public static PopupDialog createPopup(Context context, String title, String message, String yes, String no) {
        return new PopupDialog(context, title, message, yes, no);
    }

    public static PopupDialog createConfirmPopup(Context context, String title, String message) {
        // Same as createPopup, but with fixed positive and negative labels, so callers only supply
        // the title and message.
        return new PopupDialog(context, title, message, "확인", "취소");
    }

    public static class GCSMarketingPushDialog extends Dialog {

        private GCSPushListener listener;
        private Context context;

        public interface GCSPushListener {
            void onAccept();

            void onReject();
        }

        GCSMarketingPushDialog(Context context) {
            // Every constructor here follows the same order: request the window feature, set the
            // content view, then call ButterKnife.bind. The views must exist before binding, and
            // requestWindowFeature must run before setContentView.
            super(context, R.style.AppTheme_SecAppDialog);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_gcs_marketing_push);
            ButterKnife.bind(this);
            this.context = context;

            // setCancelable(false) stops the back key and outside touches from cancelling. This
            // listener therefore runs only when cancel() is called in code, and it reports that as
            // a rejection.
            setOnCancelListener(this::handleCancel);
            setCancelable(false);
        }

        private void handleCancel(DialogInterface dialog) {
            if (listener != null)
                listener.onReject();
        }

        /**
         * Returns this so a caller can chain setListener(...).show() after the factory call.
         */
        public GCSMarketingPushDialog setListener(GCSPushListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accept and reject notify the listener before dismissing. The close handler below only
         * dismisses, so the listener hears neither outcome when the dialog is closed.
         */
        @OnClick
        public void onAcceptClick() {

            if (listener != null)
                listener.onAccept();

            dismiss();
        }

        @OnClick
        public void onCloseClick() {
            dismiss();
        }

        @OnClick
        public void onRejectClick() {
            if (listener != null)
                listener.onReject();

            dismiss();
        }
    }

    public static class MarketingPushDialog extends Dialog {

        private MarketingPushListener listener;
        private Context context;

        public interface MarketingPushListener {
            void onAccept();

            void onReject();
        }


        MarketingPushDialog(Context context) {
            super(context, R.style.AppTheme_SecAppDialog);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_marketing_push);
            ButterKnife.bind(this);
            this.context = context;

            setOnCancelListener(this::handleCancel);
            setCancelable(false);
        }

        private void handleCancel(DialogInterface dialog) {
            if (listener != null)
                listener.onReject();
        }

        public MarketingPushDialog setListener(MarketingPushListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepting stores the consent flags first, then registers the push token if there is one,
         * then notifies the listener and dismisses.
         */
        @OnClick
        public void onAcceptClick() {

            // The backup key receives the same "YY" value as the main push status, so both stay in
            // step after an accept.
            SettingsManager.getInstance(context).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS_BACKUP, "YY");

            SettingsManager.getInstance(context).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, "YY");
            SettingsManager.getInstance(context).putString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, "Y");
            SettingsManager.getInstance(context).putString(AppConstants.SETTING_UPDATE_LOCAL_PUSH_STATUS, "YY");
            SettingsManager.getInstance(context).putString(AppConstants.SETTING_UPDATE_LOCAL_PUSH_POPUP_STATUS, "Y");

            // An empty default means registration is skipped entirely when no push token has been
            // stored yet.
            String token = SettingsManager.getInstance(context).getString(AppConstants.PREF_PUSH_TOKEN, "");
            if (!TextUtils.isEmpty(token)) {
                try {
                    // If building the user-info JSON throws JSONException, the request is not
                    // sent. The method still goes on to notify the listener and dismiss.
                    AdobePushManager.getInstance(context).jsonRequest(1, AppConstants.API_REGISTRATION, CommonUtils2.buildUserInfoJson(context, token)).execute(null);
                } catch (JSONException e) {
                }

            }

            if (listener != null)
                listener.onAccept();

            dismiss();
        }

        /**
         * Rejecting writes no settings. It only notifies the listener and dismisses.
         */
        @OnClick
        public void onRejectClick() {
            if (listener != null)
                listener.onReject();

            dismiss();
        }
    }

    public static class SecMainDialog extends Dialog {

        protected SecMainDialog() {
            super(null);
        }
    }

    public static class ServiceEndNotiDialog extends Dialog {

        protected ServiceEndNotiDialog() {
            super(null);
        }
    }

    /**
     * A full-screen transparent popup that pages through PopupItem images. It records in
     * file-backed settings how the user closed it, and it always reports to dismissListener,
     * except when an image link is tapped.
     */
    public static class ImageDialog extends Dialog {

        private ArrayList<PopupItem> items;
        private Context context;
        /**
         * Called after the close, cancel and do-not-show paths record their state. The image-click
         * path in ViewHolder.onRowClick does not call it.
         */
        ImageDismissListener dismissListener;
        private ImageClickListener listener;

        @BindView(R.id.do_not_show_today)
        LinearLayout doNotShowToday;
        @BindView(R.id.dialog_indicator)
        TabLayout dialogIndicator;
        @BindView(R.id.dialog_viewpager)
        ViewPager dialogViewpager;

        public interface ImageClickListener {
            void onImageClick(String url);
        }

        /**
         * Needed for image taps to do anything beyond dismissing. Without it, a tapped link
         * dismisses the dialog and produces no callback.
         */
        public void setListener(ImageClickListener listener) {
            this.listener = listener;
        }

        ImageDialog(Context context, ArrayList<PopupItem> items, ImageDismissListener dismissListener) {
            super(context, R.style.AppTheme_Transparent);
            this.dismissListener = dismissListener;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_with_image);
            // Bind before setupViewPager, because setupViewPager reads the bound dialogViewpager
            // and doNotShowToday fields.
            ButterKnife.bind(this);
            this.context = context;
            this.items = items;
            setupViewPager();
            // The dialog shows itself here, so every ImageDialog instance is visible as soon as it
            // is constructed.
            show();
        }

        private void setupViewPager() {
            dialogViewpager.setAdapter(new ViewPagerAdapter(context, items));
            // For DISPLAY_ONCE items the do-not-show-today row is hidden, since such a popup is
            // recorded once on close and a per-day suppression adds nothing. Only the first item
            // decides this.
            if (items.get(0).getDisplayType().equalsIgnoreCase(AppConstants.DISPLAY_ONCE))
                doNotShowToday.setVisibility(View.GONE);
            setOnCancelListener(this::recordCancel);
        }

        /**
         * Runs on cancel, such as the back key, and keeps the same records as onCloseButtonClick.
         * The difference is that it does not call dismiss(), because a cancelled dialog is already
         * closing.
         */
        private void recordCancel(DialogInterface dialog) {
            SecLog.logDebug("Analytics - app.popup_close");
            MobileCore.p("app.popup_close", null);

            if (items.get(0).getDisplayType()
                    .equalsIgnoreCase(AppConstants.DISPLAY_ONCE)) {
                String onceList = SettingsManager.getInstance(context).getStringFromFile(AppConstants.MAIN_POPUP_ONCE,
                        AppConstants.MAIN_POPUP_ONCE, "");
                // Appends the first item's index to a colon-separated list. For example, ""
                // becomes "7", and "7" becomes "7:9". A second close of the same item adds a
                // duplicate entry.
                onceList = onceList
                        + (TextUtils.isEmpty(onceList) ? items.get(0).getIndex()
                        : (":" + items.get(0).getIndex()));
                SettingsManager.getInstance(context).putStringToFile(AppConstants.MAIN_POPUP_ONCE,
                        AppConstants.MAIN_POPUP_ONCE, onceList);
            } else {
                // Items that are not DISPLAY_ONCE are recorded in the separate MAIN_POPUP_RUN_ONCE
                // list, using the same colon-joined format.
                String onceList = SettingsManager.getInstance(context).getStringFromFile(AppConstants.MAIN_POPUP_RUN_ONCE,
                        AppConstants.MAIN_POPUP_RUN_ONCE, "");
                onceList = onceList
                        + (TextUtils.isEmpty(onceList) ? items.get(0).getIndex()
                        : (":" + items.get(0).getIndex()));
                SettingsManager.getInstance(context).putStringToFile(AppConstants.MAIN_POPUP_RUN_ONCE,
                        AppConstants.MAIN_POPUP_RUN_ONCE, onceList);
            }

            dismissListener.onDismiss();
        }

        @OnClick
        public void onCloseButtonClick() {

            SecLog.logDebug("Analytics - app.popup_close");
            MobileCore.p("app.popup_close", null);

            // 표시 방식에 따라 한번만 또는 실행당 한번 인덱스 정보 저장
            if (items.get(0).getDisplayType()
                    .equalsIgnoreCase(AppConstants.DISPLAY_ONCE)) {
                String onceList = SettingsManager.getInstance(context).getStringFromFile(AppConstants.MAIN_POPUP_ONCE,
                        AppConstants.MAIN_POPUP_ONCE, "");
                onceList = onceList
                        + (TextUtils.isEmpty(onceList) ? items.get(0).getIndex()
                        : (":" + items.get(0).getIndex()));
                SettingsManager.getInstance(context).putStringToFile(AppConstants.MAIN_POPUP_ONCE,
                        AppConstants.MAIN_POPUP_ONCE, onceList);
            } else {
                String onceList = SettingsManager.getInstance(context).getStringFromFile(AppConstants.MAIN_POPUP_RUN_ONCE,
                        AppConstants.MAIN_POPUP_RUN_ONCE, "");
                onceList = onceList
                        + (TextUtils.isEmpty(onceList) ? items.get(0).getIndex()
                        : (":" + items.get(0).getIndex()));
                SettingsManager.getInstance(context).putStringToFile(AppConstants.MAIN_POPUP_RUN_ONCE,
                        AppConstants.MAIN_POPUP_RUN_ONCE, onceList);
            }

            // The listener is notified before dismiss(), so it runs while the dialog is still
            // showing.
            dismissListener.onDismiss();
            dismiss();
        }

        @OnClick
        public void onDoNotShowButtonClick() {

            SecLog.logDebug("Analytics - app.do_not_show");
            MobileCore.p("app.do_not_show", null);

            // The stored value has the form "<today>-index:index...". A single string holds only
            // one day's entries.
            String todayList = SettingsManager.getInstance(context).getStringFromFile(AppConstants.MAIN_POPUP_TODAY,
                    AppConstants.MAIN_POPUP_TODAY, "");

            // This is a substring test on the whole stored string. If today's date is absent, the
            // list is replaced and earlier days are dropped: "<earlier>-3" becomes "<today>-5". If
            // today's date is present, the index is appended: "<today>-3" becomes "<today>-3:5".
            if (!todayList.contains(CommonUtils2.getSeoulDate())) {
                todayList = CommonUtils2.getSeoulDate() + "-"
                        + items.get(0).getIndex();
            } else {
                todayList = todayList + ":"
                        + items.get(0).getIndex();
            }
            SettingsManager.getInstance(context).putStringToFile(AppConstants.MAIN_POPUP_TODAY,
                    AppConstants.MAIN_POPUP_TODAY, todayList);

            dismissListener.onDismiss();
            dismiss();
        }

        /**
         * Creates one page per PopupItem. The page View itself serves as the key object that
         * ViewPager uses to pair pages with their views.
         */
        public class ViewPagerAdapter extends PagerAdapter {

            /**
             * A separate reference from the dialog's own items field, although ImageDialog passes
             * the same list into the constructor.
             */
            private ArrayList<PopupItem> items;
            private Context context;

            class ViewHolder {
                @BindView(R.id.dialog_viewpager_row_image)
                ImageView dialogRowImage;
                @BindView(R.id.dialog_viewpager_row_text)
                TextView dialogRowText;

                /**
                 * The page position is captured once here. Each page's click handler is therefore
                 * tied to the item it was built for.
                 */
                private ViewHolder(View view, int position) {
                    ButterKnife.bind(this, view);
                    view.setOnClickListener(view1 -> onRowClick(position, view1));
                }

                private void onRowClick(int position, View view) {
                    // Pages without a link URL, whether null or empty, ignore taps, and the dialog
                    // stays open.
                    if (items.get(position).getLinkUrl() != null && !items.get(position).getLinkUrl().equals("")) {
                        // Dismisses before calling the listener. The analytics call and the URL
                        // callback both happen only when a listener is set.
                        dismiss();
                        if (listener != null) {
                            SecLog.logDebug("Analytics - app.popup_click");
                            MobileCore.p("app.popup_click", null);
                            listener.onImageClick(items.get(position).getLinkUrl());
                        }
                    }
                }
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the same View that instantiateItem returned, which is valid because
                // isViewFromObject uses identity.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // attachToRoot is false because the page is added to the container explicitly
                // below.
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_viewpager_row, container, false);
                final ViewHolder holder = new ViewHolder(view, position);
                // The image URL is AppConstants.URL_PREFIX_2 with the item's image path appended.
                GlideApp.with(context)
                        .load(AppConstants.URL_PREFIX_2 + items.get(position).getImagePath()).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load hides the image view. Returning false lets Glide continue
                        // its normal failure handling.
                        holder.dialogRowImage.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Clips the drawable to the view's outline, so any shape given by the
                        // background applies to the image. Returning false lets Glide set the
                        // drawable into the target as usual.
                        holder.dialogRowImage.setClipToOutline(true);
                        holder.dialogRowImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(holder.dialogRowImage);

                // Inserts at child index 0. The ViewPager positions pages itself, so the child
                // order does not determine the page order.
                container.addView(view, 0);

                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The key object from instantiateItem is the page View itself, so identity
                // comparison is enough.
                return view == object;
            }

            private ViewPagerAdapter(Context context, ArrayList<PopupItem> items) {
                this.context = context;
                this.items = items;
            }
        }
    }

    public interface ImageDismissListener {
        void onDismiss();
    }

    /**
     * The single layout that PopupDialog and SimplePopup render into. It exposes setters that the
     * builder calls in a fixed order.
     */
    static class SecDialog extends Dialog {

        @BindView(R.id.dialog_information)
        TextView dialogInformation;
        @BindView(R.id.dialog_message)
        TextView dialogMessage;
        @BindView(R.id.dialog_negative)
        TextView dialogNegative;
        @BindView(R.id.dialog_positive)
        TextView dialogPositive;
        @BindView(R.id.dialog_close)
        ImageView dialogClose;
        @BindView(R.id.dialog_title)
        TextView dialogTitle;

        public SecDialog(@NonNull Context context) {
            super(context, R.style.AppTheme_SecAppDialog);
            setContentView(R.layout.dialog_default_layout);
            ButterKnife.bind(this);
            // The default close action only dismisses. SecDialogBuilder.create always replaces it
            // through setCloseListener.
            dialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * All three button handlers call the listener first and dismiss afterwards. Code in the
         * listener therefore runs while the dialog is still showing. A null listener still
         * dismisses.
         */
        private void onNeutralClick(DialogInterface.OnClickListener listener, View v) {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }
            dismiss();
        }

        private void onNegativeClick(DialogInterface.OnClickListener listener, View v) {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
            dismiss();
        }

        private void onPositiveClick(DialogInterface.OnClickListener listener, View v) {
            if (listener != null) {
                listener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        }

        public void setCloseListener(DialogInterface.OnClickListener listener) {
            // Replaces the constructor's close listener. Even with a null listener, the close icon
            // still dismisses through onNeutralClick.
            dialogClose.setOnClickListener(v -> onNeutralClick(listener, v));
        }

        public void setInformation(String information) {
            // Null or empty information leaves the view untouched, so its visibility is whatever
            // the layout sets.
            if (!TextUtils.isEmpty(information)) {
                dialogInformation.setText(information);
                dialogInformation.setVisibility(View.VISIBLE);
            }

        }

        public void setMessage(Spanned message) {
            dialogMessage.setText(message);
        }

        public void setNegativeButton(String negative, DialogInterface.OnClickListener listener) {
            // An empty or null negative label hides the negative button completely. SimplePopup
            // relies on this, since it never sets a negative button.
            if (!TextUtils.isEmpty(negative)) {
                dialogNegative.setText(negative);
                dialogNegative.setOnClickListener(v -> onNegativeClick(listener, v));
            } else {
                dialogNegative.setVisibility(View.GONE);
            }
        }

        public void setPositiveButton(String positive, DialogInterface.OnClickListener listener) {
            // The positive button is always shown, even if positive is null or empty.
            dialogPositive.setText(positive);
            dialogPositive.setOnClickListener(v -> onPositiveClick(listener, v));
        }

        /**
         * Collects values and applies them in create(). Values that are not set stay null or 0,
         * and create() passes those on unchanged.
         */
        public static class SecDialogBuilder {
            private boolean cancelable;
            private Context context;
            private int messageResId;
            private DialogInterface.OnClickListener negativeListener;
            private DialogInterface.OnClickListener positiveListener;
            private DialogInterface.OnClickListener neutralListener;
            private String information;
            private String message;
            private String negativeText;
            private String positiveText;
            private String title;
            /**
             * No builder method sets this, so create() always uses the title string.
             */
            private int titleResId;

            SecDialogBuilder(Context context) {
                this.context = context;
            }

            SecDialog create() {
                SecDialog dialog = new SecDialog(context);
                // The same value goes to the window title and to the layout's title TextView. The
                // resource branch is parsed as HTML, while the plain title is passed as is.
                dialog.setTitle(titleResId > 0 ? Html.fromHtml(context.getString(titleResId)) : title);
                dialog.dialogTitle.setText(titleResId > 0 ? Html.fromHtml(context.getString(titleResId)) : title);
                // A message resource id greater than 0 takes priority over the message string.
                // Either form is parsed as HTML, so markup in the message is rendered.
                if (messageResId > 0) {
                    dialog.setMessage(Html.fromHtml(context.getString(messageResId)));
                } else {
                    dialog.setMessage(Html.fromHtml(message));
                }
                // The negative button is set before the positive one. With a null negativeText,
                // the negative button ends up hidden.
                dialog.setNegativeButton(negativeText, negativeListener);
                dialog.setPositiveButton(positiveText, positiveListener);
                dialog.setCloseListener(neutralListener);
                dialog.setCancelable(cancelable);
                dialog.setInformation(information);
                return dialog;
            }

            /**
             * Unlike the other setters, this one returns void, so it cannot be used inside a call
             * chain.
             */
            public void setCancelable(boolean cancelable) {
                this.cancelable = cancelable;
            }

            public SecDialogBuilder setNeutralListener(DialogInterface.OnClickListener listener) {
                this.neutralListener = listener;
                return this;
            }

            public SecDialogBuilder setInformation(String information) {
                this.information = information;
                return this;
            }

            public SecDialogBuilder setMessageResId(int messageResId) {
                this.messageResId = messageResId;
                return this;
            }

            public SecDialogBuilder setMessage(String message) {
                this.message = message;
                return this;
            }

            public SecDialogBuilder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
                this.negativeText = negativeText;
                this.negativeListener = listener;
                return this;
            }

            public SecDialogBuilder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
                this.positiveText = positiveText;
                this.positiveListener = listener;
                return this;
            }

            public SecDialogBuilder setTitle(String title) {
                this.title = title;
                return this;
            }

            /**
             * Builds a new SecDialog on each call, so calling show() twice puts up two separate
             * dialogs.
             */
            public SecDialog show() {
                SecDialog dialog = create();
                dialog.show();
                return dialog;
            }
        }
    }

    /**
     * Holds a popup's text and listeners and builds a fresh SecDialog each time it is shown. Title
     * and message can come from either strings or resource ids, chosen by the constructor.
     */
    public static class PopupDialog {

        /**
         * Defaults to true, so the dialog can be cancelled unless setCancelable(false) is called
         * before showing.
         */
        private boolean cancelable = true;
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * The button handlers below call dismissListener first and this second. Cancelling through
         * the back key or an outside touch reaches neither, because SecDialog registers no cancel
         * listener.
         */
        private PopupButtonListener buttonListener;
        private PopupDismissListener dismissListener;
        private int titleResId;
        private int messageResId;
        private String information;

        /**
         * Shows without a button listener, unless one was set before. Unlike show(), it does not
         * write PREF_DIALOG_SHOWING.
         */
        public void showWithDismissListener(PopupDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            showDialog();
        }

        public interface PopupButtonListener {
            void onPositive();

            void onNegative();

            void onNeutral();
        }

        public interface PopupDismissListener {
            void onDismiss();
        }

        PopupDialog(Context context, String title, String message, String positiveText, String negativeText) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;

            // Runs at construction, even if the popup is never shown.
            MobileCore.q("sec:app:popup:" + title, null);
            SecLog.logDebug("Analytics - " + "sec:app:popup:" + title);
        }

        private void onPositiveClick(DialogInterface dialog, int which) {
            if (dismissListener != null)
                dismissListener.onDismiss();
            if (buttonListener != null)
                buttonListener.onPositive();
        }

        private void onNegativeClick(DialogInterface dialog, int which) {
            if (dismissListener != null)
                dismissListener.onDismiss();
            if (buttonListener != null)
                buttonListener.onNegative();
        }

        private void onNeutralClick(DialogInterface dialog, int which) {
            if (dismissListener != null)
                dismissListener.onDismiss();
            if (buttonListener != null) {
                buttonListener.onNeutral();
            }
        }

        /**
         * Title priority: a resource id greater than 0, then a non-empty title, then
         * R.string.dialog_default_title. For example, a popup from createPopup with title "" gets
         * the default title.
         */
        private void showDialog() {
            try {
                SecDialog.SecDialogBuilder builder = new SecDialog.SecDialogBuilder(context);

                if (titleResId > 0) {
                    builder.setTitle(context.getString(titleResId));
                } else if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                } else {
                    builder.setTitle(context.getString(R.string.dialog_default_title));
                }
                builder.setCancelable(this.cancelable);
                // The message is passed either as a resource id or as a string.
                // SecDialogBuilder.create then chooses the resource whenever the id is greater
                // than 0.
                if (messageResId > 0) {
                    builder.setMessageResId(messageResId);
                } else {
                    builder.setMessage(message);
                }
                // Binds the three SecDialog buttons to this object's handlers and shows the
                // dialog. The trailing getWindow() result is not used.
                builder.setInformation(information).setPositiveButton(positiveText, this::onPositiveClick).setNegativeButton(negativeText, this::onNegativeClick).setNeutralListener(this::onNeutralClick).show().getWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void show(PopupButtonListener buttonListener) {
            this.buttonListener = buttonListener;
            showDialog();
            // Written after showDialog() returns, so the flag is set even when showDialog has
            // caught an exception.
            SettingsManager.getInstance(context).putBoolean(AppConstants.PREF_DIALOG_SHOWING, true);
        }

        public PopupDialog setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public PopupDialog setInformation(String information) {
            this.information = information;
            return this;
        }

        /**
         * The resource-id variant. title and message hold resource ids here, which showDialog
         * resolves when the popup is shown.
         */
        PopupDialog(Context context, int title, int message, String positiveText, String negativeText) {
            this.context = context;
            this.titleResId = title;
            this.messageResId = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;

            MobileCore.q("sec:app:popup:" + title, null);
            SecLog.logDebug("Analytics - " + "sec:app:popup:" + title);
        }
    }

    /**
     * A single-button, non-cancellable message popup built on SecDialogBuilder. Its constructor is
     * private, so it is created through createSimplePopup.
     */
    public static class SimplePopup {

        private Context context;
        private String title;
        private String message;
        private String buttonText;
        private SimplePopupListener listener;

        /**
         * The builder's SecDialog dismisses itself after this callback returns.
         */
        private void onButtonClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onConfirm();
            }
        }

        public void show(SimplePopupListener listener) {
            this.listener = listener;
            try {
                // No negative text is given, so the negative button is hidden.
                // setCancelable(false) is applied after show(), on the returned dialog, because
                // SecDialogBuilder.setCancelable cannot be chained.
                new SecDialog.SecDialogBuilder(context).setTitle(title).setMessage(message).setPositiveButton(buttonText, this::onButtonClick).show().setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public interface SimplePopupListener {
            void onConfirm();
        }

        private SimplePopup(Context context, String title, String message, String buttonText) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.buttonText = buttonText;

            // Runs at construction, even if show() is never called.
            MobileCore.q("sec:app:popup:" + title, null);
            SecLog.logDebug("Analytics - " + "sec:app:popup:" + title);
        }
    }
}
