/*
 * Draws a flat progress bar with a centred text label over it, and redraws whenever the text or
 * progress changes.
 */
package com.bririnix.kengwan.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download button: the filled part shows progress (0..100) and the text is drawn centred on top.
 */
public class FlikerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float progress;

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 16 is scaled by scaledDensity so the label follows the user's font size setting; at a
        // scaledDensity of 2 the text is 32 pixels.
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#FFBBD6F8"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.parseColor("#FF3F8EF0"));
        // The fill covers progress percent of the width, so on a 200-pixel view progress 40 fills
        // 80 pixels.
        canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), paint);
        paint.setColor(Color.BLACK);
        // This baseline centres the glyphs vertically. Ascent is negative, so with height 40,
        // ascent -12 and descent 3 the baseline is (40 + 12 - 3) / 2 = 24.5.
        canvas.drawText(text, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
    }
}
