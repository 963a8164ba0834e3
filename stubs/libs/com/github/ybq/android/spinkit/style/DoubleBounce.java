/*
 * Stand-in for SpinKit's DoubleBounce (com.github.ybq:Android-SpinKit), which no registry here serves.
 * Only what the app calls: a drawable for ProgressBar.setIndeterminateDrawable that draws two
 * circles growing and shrinking in turn.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Draws two translucent concentric circles whose radii trade off over a two-second sine cycle;
 * each draw calls invalidateSelf, so it keeps redrawing while shown.
 */
public class DoubleBounce extends Drawable {

    private static final long PERIOD_MS = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoubleBounce() {
        paint.setColor(0xFF1E88E5);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float phase = (SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        float scale = (float) Math.abs(Math.sin(phase * Math.PI));
        paint.setAlpha(150);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * scale, paint);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * (1 - scale), paint);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
