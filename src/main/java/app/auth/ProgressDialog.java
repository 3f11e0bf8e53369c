/*
 * An indeterminate loading dialog: a bare ProgressBar on a transparent window. Back press cancels
 * it but outside touches do not, and setCancelAction attaches a Runnable to that cancel.
 */
package app.auth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * 로딩 표시 다이얼로그. 취소(뒤로가기)하면 setCancelAction 으로 받은 동작을 실행한다.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setCancelAction(Runnable action) {
        // This replaces any earlier cancel listener; only cancel runs the action, not dismiss.
        setOnCancelListener(dialog -> action.run());
    }
}
