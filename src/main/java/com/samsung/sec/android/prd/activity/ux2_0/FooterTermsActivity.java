/*
 * Shows one footer terms screen, chosen by the termsType extra, which must be a TermsType sent as
 * a Serializable. Each constant pairs a title string resource with a body text resource.
 */
package com.samsung.sec.android.prd.activity.ux2_0;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.sec.android.prd.R;

/**
 * 푸터의 약관 (이메일 무단수집 거부, 아이디어 제안 규정) 화면. extra "termsType" 으로 약관을 고른다.
 */
public class FooterTermsActivity extends AppCompatActivity {

    public enum TermsType {
        email(R.string.footer_email_terms, R.string.footer_email_terms_text),
        idea(R.string.footer_idea_terms, R.string.footer_idea_terms_text);

        private final int titleResId;
        private final int textResId;

        TermsType(int titleResId, int textResId) {
            this.titleResId = titleResId;
            this.textResId = textResId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footer_terms);

        TermsType termsType = (TermsType) getIntent().getSerializableExtra("termsType");
        // Without the extra, the activity closes at once, before any text is set.
        if (termsType == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.terms_title)).setText(termsType.titleResId);
        ((TextView) findViewById(R.id.terms_text)).setText(termsType.textResId);
        // The close button only finishes this activity, returning to the screen that started it.
        findViewById(R.id.close_button).setOnClickListener(view -> finish());
    }
}
