/*
 * Builds the app's dialogs from two layouts. build fills dialog_default_layout for alert, confirm,
 * two-button and chooser dialogs and shows it at once, while from prepares the marketing-push
 * dialog, which appears only on show(). Button clicks go through onPositive, onNegative and
 * onClose, which pick a Runnable or a DialogButtonListener method by the dialog's Type. Because
 * the handlers read the fields at click time, listeners set after showing still apply.
 * TimePickerDialog wraps the platform picker in 24-hour mode and forwards its events to a
 * callback.
 */
package app.log;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.samsung.sec.android.prd.R;

import app.ui.binding.DialogDefaultLayoutBinding;
import app.ui.binding.DialogMarketingPushBinding;

/**
 * 앱 공통 다이얼로그 (dialog_default_layout, dialog_marketing_push).
 * show / create 로 만든 다이얼로그는 바로 표시되고, 버튼 동작은 이어서 지정한다.
 */
public class DialogHelper {

    /**
     * A namespace that holds PushDialogListener, which only the marketing-push dialog uses.
     */
    public interface DialogListener {
        interface PushDialogListener {
            void onDeny();

            void onAccept();
        }
    }

    /**
     * Every method defaults to a no-op, so callers override only the buttons they care about.
     */
    public interface DialogCallback {
        interface DialogButtonListener {
            default void onLeftButtonClicked() { }

            default void onRightButtonClicked() { }

            default void onNegativeButtonClicked() { }

            default void onCaptureSelected() { }

            default void onGallerySelected() { }

            default void onCancelled() { }
        }
    }

    /**
     * Decides which listener method each button calls; only CHOOSER maps the buttons to gallery,
     * capture and cancel.
     */
    private enum Type { ALERT, CONFIRM, TWO_BUTTON, CHOOSER, MARKETING_PUSH }

    private final Dialog dialog;
    private final Type type;
    /**
     * When this is set, the positive button runs it instead of buttonListener.
     */
    private Runnable positiveAction;
    private DialogCallback.DialogButtonListener buttonListener;
    private DialogListener.PushDialogListener pushListener;

    /**
     * FEATURE_NO_TITLE has to be requested before setContentView, which setContent calls later.
     */
    private DialogHelper(Context context, Type type) {
        this.type = type;
        this.dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void setContent(View view) {
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The transparent background removes the default window frame; the layout fills the
            // width and takes its content's height.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 기본 다이얼로그. negative 가 null 이면 버튼 하나.
     */
    private static DialogHelper build(Context context, Type type, String title, String message, String positive, String negative) {
        DialogHelper helper = new DialogHelper(context, type);
        DialogDefaultLayoutBinding binding = DialogDefaultLayoutBinding.inflate(LayoutInflater.from(context));

        if (TextUtils.isEmpty(title)) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setText(title);
        }
        binding.message.setText(message);
        binding.information.setVisibility(View.GONE);
        binding.positive.setText(positive);
        if (negative != null) {
            binding.negative.setText(negative);
            binding.negative.setVisibility(View.VISIBLE);
        }

        binding.positive.setOnClickListener(v -> helper.onPositive());
        binding.negative.setOnClickListener(v -> helper.onNegative());
        // Close goes through cancel() rather than dismiss(), so it fires the cancel listener and
        // onClose, as the back key does.
        binding.close.setOnClickListener(v -> helper.dialog.cancel());
        helper.dialog.setOnCancelListener(d -> helper.onClose());

        helper.setContent(binding.getRoot());
        // The dialog is shown before it is returned. Setters chained on the result still work
        // because clicks read the fields only when they happen.
        helper.dialog.show();
        return helper;
    }

    private void onPositive() {
        // dismiss() does not fire the cancel listener, so a button click never also reaches
        // onClose.
        dialog.dismiss();
        // positiveAction takes precedence: with both set, only the Runnable runs.
        if (positiveAction != null) {
            positiveAction.run();
        } else if (buttonListener != null) {
            if (type == Type.CHOOSER) {
                buttonListener.onGallerySelected();
            } else {
                buttonListener.onRightButtonClicked();
            }
        }
    }

    private void onNegative() {
        dialog.dismiss();
        // The negative button ignores positiveAction and only uses buttonListener.
        if (buttonListener != null) {
            if (type == Type.CHOOSER) {
                buttonListener.onCaptureSelected();
            } else {
                buttonListener.onLeftButtonClicked();
            }
        }
    }

    /**
     * Reached by back press and by the close button. For non-CHOOSER types this maps to
     * onNegativeButtonClicked, not onLeftButtonClicked.
     */
    private void onClose() {
        if (buttonListener != null) {
            if (type == Type.CHOOSER) {
                buttonListener.onCancelled();
            } else {
                buttonListener.onNegativeButtonClicked();
            }
        }
    }

    /* 버튼 하나 (확인) */
    public static DialogHelper showAlert(Context context, String title, String message, String button) {
        return build(context, Type.ALERT, title, message, button, null);
    }

    /**
     * Same as showAlert, as are create and createSingleButtonDialog below.
     */
    public static DialogHelper showAlertDialog(Context context, String title, String message, String button) {
        return showAlert(context, title, message, button);
    }

    public static DialogHelper create(Context context, String title, String message, String button) {
        return showAlert(context, title, message, button);
    }

    public static DialogHelper createSingleButtonDialog(Context context, String title, String message, String button) {
        return showAlert(context, title, message, button);
    }

    /* 확인 / 취소 */
    public static DialogHelper showConfirm(Context context, String title, String message) {
        // The button labels come from resources: R.string.confirm for positive and the platform
        // cancel string for negative.
        return build(context, Type.CONFIRM, title, message,
                context.getString(R.string.confirm), context.getString(android.R.string.cancel));
    }

    public static DialogHelper showConfirmDialog(Context context, String title, String message) {
        return showConfirm(context, title, message);
    }

    /**
     * 버튼 두 개. 오른쪽(positive) 버튼이 positive, 왼쪽 버튼이 negative 문구.
     */
    public static DialogHelper createTwoButtonDialog(Context context, String title, String message, String positive, String negative) {
        return build(context, Type.TWO_BUTTON, title, message, positive, negative);
    }

    /**
     * 앨범(gallery) / 카메라(capture) 선택
     */
    public static DialogHelper showChooser(Context context, String title, String message, String gallery, String capture) {
        // The gallery text goes on the positive button and the capture text on the negative one,
        // matching the CHOOSER branches of onPositive and onNegative.
        return build(context, Type.CHOOSER, title, message, gallery, capture);
    }

    /**
     * 마케팅 푸시 수신 동의 다이얼로그. show() 로 표시한다.
     */
    public static DialogHelper from(Context context) {
        DialogHelper helper = new DialogHelper(context, Type.MARKETING_PUSH);
        DialogMarketingPushBinding binding = DialogMarketingPushBinding.inflate(LayoutInflater.from(context));
        binding.pushAccept.setOnClickListener(v -> {
            helper.dialog.dismiss();
            if (helper.pushListener != null) helper.pushListener.onAccept();
        });
        binding.pushReject.setOnClickListener(v -> {
            helper.dialog.dismiss();
            if (helper.pushListener != null) helper.pushListener.onDeny();
        });
        // The X button dismisses without calling pushListener, so neither onAccept nor onDeny
        // runs.
        binding.dialogClose.setOnClickListener(v -> helper.dialog.dismiss());
        // Back press cannot close this dialog unless setCancelable(true) is called later.
        helper.dialog.setCancelable(false);
        helper.setContent(binding.getRoot());
        return helper;
    }

    public DialogHelper setListener(DialogListener.PushDialogListener listener) {
        this.pushListener = listener;
        return this;
    }

    public DialogHelper show() {
        // The guard stops a repeated show() from reshowing a visible dialog, which includes the
        // dialogs build has already shown.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public DialogHelper setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * The six Runnable setter aliases below all set this one field.
     */
    public DialogHelper setPositiveAction(Runnable action) {
        this.positiveAction = action;
        return this;
    }

    public DialogHelper onConfirm(Runnable action) {
        return setPositiveAction(action);
    }

    public DialogHelper setCallback(Runnable action) {
        return setPositiveAction(action);
    }

    public DialogHelper setOnButtonClick(Runnable action) {
        return setPositiveAction(action);
    }

    public DialogHelper setOnConfirm(Runnable action) {
        return setPositiveAction(action);
    }

    public DialogHelper setOnPositiveClick(Runnable action) {
        return setPositiveAction(action);
    }

    /**
     * This is an overload: the Runnable form sets positiveAction, and the listener form below sets
     * buttonListener.
     */
    public DialogHelper setButtonListener(Runnable action) {
        return setPositiveAction(action);
    }

    public DialogHelper setButtonListener(DialogCallback.DialogButtonListener listener) {
        this.buttonListener = listener;
        return this;
    }

    public DialogHelper setCallback(DialogCallback.DialogButtonListener listener) {
        return setButtonListener(listener);
    }

    /**
     * 시간 선택 다이얼로그
     */
    public static TimePickerDialog createTimePicker(Context context, int hour, int minute) {
        return new TimePickerDialog(context, hour, minute);
    }

    /**
     * Separate from DialogHelper's own Dialog. The callback is read when an event happens, so it
     * can be set after show().
     */
    public static class TimePickerDialog {
        public interface TimePickerCallback {
            void onCancel();

            void onTimeSet(int hour, int minute);
        }

        private final android.app.TimePickerDialog dialog;
        private TimePickerCallback callback;

        TimePickerDialog(Context context, int hour, int minute) {
            // The last argument, true, selects the 24-hour view; the chosen hour and minute are
            // passed on unchanged.
            dialog = new android.app.TimePickerDialog(context, (view, h, m) -> {
                if (callback != null) callback.onTimeSet(h, m);
            }, hour, minute, true);
            // Only a cancel fires onCancel; closing after a time is set does not.
            dialog.setOnCancelListener(d -> {
                if (callback != null) callback.onCancel();
            });
        }

        public TimePickerDialog setCallback(TimePickerCallback callback) {
            this.callback = callback;
            return this;
        }

        public TimePickerDialog show() {
            dialog.show();
            return this;
        }
    }
}
