package com.samsung.sec.android.prd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageButton;

/*
Stand-in art: an image button that shows by its image alone, whose image here is a plain shape. It writes its
content description on the shape as its word, and is as wide as the word needs.
*/
public class WordImageButton extends AppCompatImageButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Four dp on each side of the word, converted to pixels once for this display.
     */
    private final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

    public WordImageButton(Context context) {
        this(context, null);
    }

    public WordImageButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setScaleType(ScaleType.FIT_XY);
        // Scaled pixels follow the user's font scale; at a scale of 2 the text is 20 px and the
        // stroke a quarter of it, 5 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(paint.getTextSize() / 4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getContentDescription() != null) {
            // Text width plus padding on both sides; the measured width only ever grows.
            int width = (int) paint.measureText(getContentDescription().toString()) + 2 * padding;
            setMeasuredDimension(Math.max(getMeasuredWidth(), width), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            String word = getContentDescription().toString();
            // Ascent is negative, so this baseline centres the glyphs between ascent and descent.
            float y = (getHeight() - paint.ascent() - paint.descent()) / 2;
            paint.setStyle(Paint.Style.STROKE); // a white edge keeps the word readable on a tinted shape
            paint.setColor(Color.WHITE);
            canvas.drawText(word, getWidth() / 2f, y, paint);
            // Fill is drawn after the stroke so black covers the inner half of the white edge.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            canvas.drawText(word, getWidth() / 2f, y, paint);
        }
    }
}
