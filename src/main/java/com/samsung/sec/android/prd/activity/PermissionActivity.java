package com.samsung.sec.android.prd.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

import app.auth.ViewBindingActivity;
import app.log.CommonUtils2;
import app.log.PermissionUtils;
import app.log.SettingsManager;
import app.ui.binding.PermissionActivityBinding;

public class PermissionActivity extends ViewBindingActivity<PermissionActivityBinding> {

    private Context activityContext;

    public PermissionActivity() {
        super(PermissionActivityBinding::inflate);
    }

    private void finishWithCanceled() {
        setResult(RESULT_CANCELED);
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Called when the activity is started. Configures the UI for tablet screens if necessary
     * and sets up the click listener for the confirm button.
     *
     * @param savedInstanceState The saved instance state bundle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTabletScreen()) {
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            if (screenWidth > CommonUtils2.dpToPxInt(this, 500.0F)){
                ViewGroup.LayoutParams params = binding.scrollView.getLayoutParams();
                params.width = CommonUtils2.dpToPxInt(this, 500.0F);
                binding.scrollView.setLayoutParams(params);
            }
        }

        activityContext = this;
        binding.confirm.setOnClickListener(this::onGrantClicked);


    }


    /**
     * Handles the grant permission button click. Checks if the required permissions
     * are granted, and if not, requests them. If permissions are granted, the activity finishes.
     *
     * @param view The view that was clicked (the confirm button).
     */
    private void onGrantClicked(View view) {
        if (!PermissionUtils.isPermissionRequired() || PermissionUtils.isDangerousPermissionGranted(this)) {
            finishWithGranted();
        } else {
            requestPermissions(PermissionUtils.getPhoneStatePermissions(), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.isDangerousPermissionGranted(this)) {
            finishWithGranted();
        } else {
            if (!PermissionUtils.shouldShowPhoneStateRationale(this)) {
                showSettingsDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PermissionUtils.isDangerousPermissionGranted(this)) {
            finishWithGranted();
        }
    }

    /**
     * Handles the button click in the settings dialog (positive button).
     * Navigates to the app's settings screen and closes the dialog.
     *
     * @param dialog The dialog instance.
     * @param which  The button that was clicked.
     */
    private void onSettingsDialogPositive(DialogInterface dialog, int which) {
        startActivityForResult(PermissionUtils.getAppSettingsIntent(activityContext), 0);
        dialog.dismiss();
    }

    /**
     * Handles the button click in the settings dialog (negative button).
     * Cancels the permission request and closes the activity.
     *
     * @param dialog The dialog instance.
     * @param which  The button that was clicked.
     */
    private void onSettingsDialogNegative(DialogInterface dialog, int which) {
        finishWithCanceled();
        dialog.dismiss();
    }


    private void setDialogTextStyle(TextView textView, int styleResId) {
        textView.setTextAppearance(styleResId);
    }

    /**
     * Shows an AlertDialog informing the user that permissions are denied and that they
     * need to enable them in the app's settings.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_setting_title);
        builder.setMessage(getString(R.string.permission_setting_message));
        builder.setPositiveButton(getString(R.string.permission_reset), this::onSettingsDialogPositive);
        builder.setNegativeButton(getString(R.string.finish_app), this::onSettingsDialogNegative);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Apply custom styles to the dialog text
        TextView messageText = dialog.findViewById(android.R.id.message);
        setDialogTextStyle(messageText, R.style.Permission_Dialog_Message);

        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        setDialogTextStyle(positiveButton, R.style.Permission_Dialog_Positive);

        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        setDialogTextStyle(negativeButton, R.style.Permission_Dialog_Negative);

    }

    private void finishWithGranted() {
        SettingsManager.getInstance(this).putBoolean(AppConstants.PREF_PERMISSION_FIRST, true);
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onBackPressed() {
    }
}
