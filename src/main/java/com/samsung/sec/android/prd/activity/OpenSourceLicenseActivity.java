package com.samsung.sec.android.prd.activity;

import android.os.Bundle;
import android.view.View;

import app.auth.ViewBindingActivity;
import app.ui.binding.ActivityOpensourceLicenseBinding;

public class OpenSourceLicenseActivity extends ViewBindingActivity<ActivityOpensourceLicenseBinding> {

    public OpenSourceLicenseActivity() {
        super(ActivityOpensourceLicenseBinding::inflate);
    }

    /**
     * Called when the back button is clicked by the user.
     *
     * @param view The view that was clicked (the back button).
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.closeButton.setOnClickListener(this::onBackClicked);

    }
}
