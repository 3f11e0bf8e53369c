/*
 * Shows a popup push message from intent extras: title and contents as text, and image and icon as
 * raw bytes decoded into bitmaps. Tapping the image forwards the pushUrl extra to MainActivity and
 * closes this screen; the close button only finishes it.
 */
package com.samsung.sec.android.prd.push;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.MainActivity;
import com.samsung.sec.android.prd.data.AppConstants;

/**
 * 팝업형 푸시: 제목, 내용, 이미지, 아이콘 (SamsungFirebaseMessagingService.startPopupActivity 의 extra).
 * 이미지를 누르면 푸시 url 로 앱을 연다.
 */
public class PushActivity extends AppCompatActivity {

    private void setImage(int viewId, byte[] bytes) {
        ImageView imageView = findViewById(viewId);
        // Missing bytes hide the view; undecodable bytes make decodeByteArray return null, leaving
        // the view empty but visible.
        if (bytes != null) {
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void openPushUrl(String pushUrl) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(AppConstants.MAIN_INTENT_NOTIFICATION_URL, pushUrl);
        // CLEAR_TOP reuses an existing MainActivity in the task and drops the activities above it,
        // and finish() removes this popup.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.push_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.push_contents)).setText(intent.getStringExtra("contents"));
        setImage(R.id.push_image, intent.getByteArrayExtra("image"));
        setImage(R.id.push_icon, intent.getByteArrayExtra("subIconPath"));

        // The image view is GONE when no image bytes arrived, so this tap path exists only when an
        // image is shown; a missing pushUrl extra is passed on as null.
        findViewById(R.id.push_image).setOnClickListener(view -> openPushUrl(intent.getStringExtra("pushUrl")));
        findViewById(R.id.push_close).setOnClickListener(view -> finish());
    }
}
