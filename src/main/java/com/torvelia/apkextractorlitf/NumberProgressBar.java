/*
 * Draws a horizontal progress bar with its maximum fixed at 100, then paints the current value as
 * black anti-aliased text centred on top of the bar.
 */
package com.torvelia.apkextractorlitf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar out of 100 that also draws its progress as a percentage.
 */
public class NumberProgressBar extends ProgressBar {
	Paint textPaint;

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		// The size is 12 scaled pixels, so the text follows the user's font-size setting as well
		// as screen density.
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getProgress() + "%";
		// ascent() is negative, so subtracting ascent plus descent and halving puts the text's
		// middle at the view's middle; for example, height 40, ascent -11 and descent 3 give
		// baseline (40 + 11 - 3) / 2 = 24.
		canvas.drawText(text, (getWidth() - textPaint.measureText(text)) / 2,
				(getHeight() - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
	}
}
