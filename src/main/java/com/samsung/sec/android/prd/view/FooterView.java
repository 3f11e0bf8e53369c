package com.samsung.sec.android.prd.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import com.samsung.sec.android.prd.activity.ux2_0.FooterTermsActivity;
import com.samsung.sec.android.prd.data.uiv2.TitleUrlItem;

import adapter.TextSpinnerAdapter;

import app.ui.binding.LayoutFooterBinding;

import java.util.ArrayList;
import java.util.Calendar;

import app.log.CommonUtils2;

public class FooterView extends LinearLayout {

    public FooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        addFooter(context);
    }

    /**
     * The binding's two terms spinners must be CustomSpinner, since setSpinnerEventsListener is
     * called on them; every listener captures the passed context, which later starts each page or
     * activity.
     */
    public static LayoutFooterBinding bind(final Context context, final LayoutFooterBinding binding) {
        binding.siteMap.setOnClickListener(view -> openSitemap(context, view));

        // 이용약관 목록 생성
        ArrayList<TitleUrlItem> serviceTermsTitleList = new ArrayList<>();
        serviceTermsTitleList.add(new TitleUrlItem("콘토소 대표사이트 이용약관", "https://v3.account.contoso.example/policies/specials/korea.html"));
        serviceTermsTitleList.add(new TitleUrlItem("콘토소 멤버십 이용약관", "https://www.contoso.example/sec/membership/terms/"));
        serviceTermsTitleList.add(new TitleUrlItem("Contoso 서비스 이용약관", "https://v3.account.contoso.example/policies/terms-conditions/latest"));
        serviceTermsTitleList.add(new TitleUrlItem("AI구독 이용약관", "https://www.contoso.example/sec/aisc/terms/600/700/"));

        // 개인정보처리방침 목록 생성
        ArrayList<TitleUrlItem> personalTermsTitleList = new ArrayList<>();
        personalTermsTitleList.add(new TitleUrlItem("콘토소몰 개인정보처리방침", "https://www.contoso.example/sec/info/privacy/01/"));
        personalTermsTitleList.add(new TitleUrlItem("콘토소몰 이벤트 개인정보 처리방침", "https://www.contoso.example/sec/info/privacy/02/"));
        personalTermsTitleList.add(new TitleUrlItem("콘토소몰 멤버십 개인정보 처리방침", "https://www.contoso.example/sec/info/privacy/03/"));
        personalTermsTitleList.add(new TitleUrlItem("경력채용 개인정보처리방침", "https://www.contoso.example/sec/info/privacy/05/"));
        personalTermsTitleList.add(new TitleUrlItem("콘토소케어서비스 개인정보처리방침", "https://www.contoso.example/sec/info/privacy/10/"));
        personalTermsTitleList.add(new TitleUrlItem("영상정보처리기기 운영관리 방침", "https://www.contoso.example/sec/info/privacy/11/"));

        binding.spServiceTerms.setAdapter(new TextSpinnerAdapter(context, serviceTermsTitleList, "이용약관"));   // 이용약관 목록 세팅
        binding.spPersonalTerms.setAdapter(new TextSpinnerAdapter(context, personalTermsTitleList, "개인정보처리방침")); // 개인정보처리방침 목록 세팅

        // 이용약관 스피너가 클릭될 때 화살표 이미지를 회전시키기 위한 리스너
        binding.spServiceTerms.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onOpened(Spinner spinner) {
                binding.ivServiceTermsArrow.setRotation(180);
            }

            @Override
            public void onClosed(Spinner spinner) {
                binding.ivServiceTermsArrow.setRotation(0);
            }
        });

        // 개인정보처리방침 스피너가 클릭될 때 화살표 이미지를 회전시키기 위한 리스너
        binding.spPersonalTerms.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onOpened(Spinner spinner) {
                binding.ivPersonalTermsArrow.setRotation(180);
            }

            @Override
            public void onClosed(Spinner spinner) {
                binding.ivPersonalTermsArrow.setRotation(0);
            }
        });

        // Both open FooterTermsActivity and differ only in the termsType extra they pass.
        binding.tvEmailTerms.setOnClickListener(view -> openEmailTerms(context, view));
        binding.tvIdeaTerms.setOnClickListener(view -> openIdeaTerms(context, view));

        // The year is read once, when bind runs, from the device clock, and the text does not
        // change until the footer is bound again.
        Calendar cal = Calendar.getInstance();  // 현재 년도를 가져오기 위한 Calendar
        int year = cal.get(Calendar.YEAR);

        binding.tvCopyRight.setText("Copyright © 1995-" + year + " Contoso. All Rights Reserved."); // 텍스트에 현재 년도 설정

        // Business-info and dispute-resolution links open external pages through
        // CommonUtils2.openUrl, as the site map does.
        binding.tvBiz.setOnClickListener(view -> openFtcPage(context, view));
        binding.tvResolution.setOnClickListener(view -> openDisputePage(context, view));

        return binding;
    }

    // 사이트맵 열기
    private static void openSitemap(final Context context, final View view) {
        CommonUtils2.openUrl(context, "https://www.contoso.example/sec/info/sitemap/");
    }

    // 이메일 무단수집 거부 페이지 열기
    private static void openEmailTerms(Context context, View view) {
        // No new-task flag is added, so the context given to bind is expected to be an Activity
        // for startActivity.
        Intent intent = new Intent(context, FooterTermsActivity.class);
        intent.putExtra("termsType", FooterTermsActivity.TermsType.email);
        context.startActivity(intent);
    }

    // 아이디어 제안 규정 페이지 열기
    private static void openIdeaTerms(Context context, View view) {
        Intent intent = new Intent(context, FooterTermsActivity.class);
        intent.putExtra("termsType", FooterTermsActivity.TermsType.idea);
        context.startActivity(intent);
    }

    // 전자상거래 사업자 정보 열기
    private static void openFtcPage(final Context context, final View view) {
        CommonUtils2.openUrl(context, "https://www.ftc.go.kr/bizCommPop.do?wrkr_no=1248100998&apv_perm_no=");
    }

    // 전자상거래 분쟁해결 기준 열기
    private static void openDisputePage(final Context context, final View view) {
        CommonUtils2.openUrl(context, "https://www.contoso.example/sec/dispute-resolution/");
    }

    private void addFooter(final Context context) {
        // Inflated without a parent; its root is added here as this layout's child.
        LayoutFooterBinding footerBinding = LayoutFooterBinding.inflate(LayoutInflater.from(context));
        addView(bind(context, footerBinding).getRoot());
    }

}
