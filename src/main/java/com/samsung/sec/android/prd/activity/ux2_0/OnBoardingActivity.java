/*
 * Onboarding screen that shows the onboarding_pages string array in a pager with an indicator,
 * plus a login button and a browse button. Login sets an AuthCodeListener and calls
 * requestSASDKSignIn. The answer arrives through that listener, which answers pendingCallback, or
 * through the SDK fallback. A real auth code opens main with the code as an extra, while "N" or an
 * empty code keeps the user here. Browse opens main without a code, and both exits use new-task,
 * clear-top and no-animation flags, then finish.
 */
package com.samsung.sec.android.prd.activity.ux2_0;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.AppConstants;

import app.auth.ViewBindingActivity;
import app.log.SecLog;
import app.log.SettingsManager;
import app.ui.binding.ActivityOnBoardingBinding;
import auth.AuthCodeListener;

/**
 * 온보딩: 소개 페이지, 삼성 계정 로그인 또는 둘러보기 후 메인으로 이동
 */
public class OnBoardingActivity extends ViewBindingActivity<ActivityOnBoardingBinding> {

    public OnBoardingActivity() {
        super(ActivityOnBoardingBinding::inflate);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 온보딩은 한 번만 보여준다 (MainActivity.gotoOnBoarding)
        SettingsManager.getInstance(this).putBoolean(AppConstants.SECOND_ONBOARDING_BLOCK, true);

        binding.vpOnBoarding.setAdapter(new PageAdapter(getResources().getStringArray(R.array.onboarding_pages)));
        binding.ciIndicator.setViewPager(binding.vpOnBoarding);

        binding.tvGoToLogin.setOnClickListener(this::onGoToLoginClick);
        binding.tvGoToMain.setOnClickListener(this::onGoToMainClick);
    }

    /*************************************************
     * 삼성 계정 로그인 후 인증 코드와 함께 메인으로
     *************************************************/
    private void onGoToLoginClick(View view) {
        // Must be set before requestSASDKSignIn, since requestAuthCode picks authCodeListener
        // first and returns false with no listener.
        authCodeListener = new AuthCodeListener(this::onAuthCodeResult);
        requestSASDKSignIn(this::onSignInResult);
    }

    private void onAuthCodeResult(boolean success, String authCode) {
        // Posted to the UI thread before pendingCallback is read and cleared; clearing it makes a
        // later result a no-op.
        runOnUiThread(() -> {
            if (pendingCallback != null) {
                // Failure or an empty code gives "N", so success true with an empty string still
                // answers "N".
                pendingCallback.onResult(success && !TextUtils.isEmpty(authCode) ? authCode : "N");
                pendingCallback = null;
            }
        });
    }

    private void onSignInResult(String authCode) {
        SecLog.logDebug("[OnBoarding] sign in : " + authCode);
        // No code means the user stays on onboarding and can press login again.
        if (TextUtils.isEmpty(authCode) || "N".equals(authCode)) {
            return;
        }
        Intent intent = new Intent(this, NativeMainActivity.class);
        // The code reaches the main screen under its onboarding-login key.
        intent.putExtra(NativeMainActivity.ONBOARDING_LOGIN_EXTRA_KEY, authCode);
        startMain(intent);
    }

    private void onGoToMainClick(View view) {
        startMain(new Intent(this, NativeMainActivity.class));
    }

    private void startMain(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] pages;

        PageAdapter(String[] pages) {
            this.pages = pages;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView page = new TextView(parent.getContext());
            // Each page fills the pager.
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            page.setGravity(Gravity.CENTER);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the page.
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(pages[position]);
        }

        @Override
        public int getItemCount() {
            return pages.length;
        }
    }
}
