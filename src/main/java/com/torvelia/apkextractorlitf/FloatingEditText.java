/*
 * Draws an EditText's hint itself, so the hint can sit on the text line while the field is empty
 * and float above it, scaled down, once text is entered. The platform hint is made transparent and
 * the background is replaced with UnderlineDrawable. onDraw paints the hint according to
 * animationState, which onTextChanged sets whenever the field switches between empty and
 * non-empty. States 1 and 2 interpolate size and position over 120 ms, calling postInvalidate each
 * frame until that time has passed.
 */
package com.torvelia.apkextractorlitf;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class FloatingEditText extends EditText {
	/**
	 * Time in ms when the current hint animation began; onDraw measures progress from it.
	 */
	private long animationStart;
	/**
	 * 0 means the hint rests on the text line, 1 means it is moving down after the field empties,
	 * and 2 means it is moving up or floating while text is present.
	 */
	private int animationState;
	Rect underlineBounds;
	private float floatFraction;
	int floatingColor;
	Paint paint;
	int focusedColor;
	int underlineHeight;
	int highlightedUnderlineHeight;
	private boolean wasEmpty;

	public FloatingEditText(Context context) {
		this(context, null);
	}

	public FloatingEditText(Context context, AttributeSet attrs) {
		this(context,attrs, android.R.attr.editTextStyle);
	}

	public FloatingEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, android.R.attr.editTextStyle);
		animationState = 0;
		underlineBounds = new Rect();

		TypedArray array = context.obtainStyledAttributes(attrs,
				StyleableResources.FloatingEditText);
		// The hint scale sizes the floating hint; with the default 0.5 a 20 px text size gives a
		// 10 px floating hint.
		floatFraction = array.getFloat(
				StyleableResources.FloatingEditText_floating_edit_text_hint_scale, 0.5F);
		floatingColor = array.getColor(
				StyleableResources.FloatingEditText_floating_edit_text_color,
				getResources().getColor(R.color.floating_edit_text_color));
		focusedColor = array.getColor(
				StyleableResources.FloatingEditText_floating_edit_text_highlighted_color,
				getResources().getColor(R.color.black_color));
		underlineHeight = array.getDimensionPixelSize(
				StyleableResources.FloatingEditText_floating_edit_text_underline_height,
				getResources().getDimensionPixelSize(
						R.dimen.floating_edit_text_underline_height));
		int defaultHighlightedHeight = getResources().getDimensionPixelSize(
				R.dimen.floating_edit_text_underline_highlighted_height);
		highlightedUnderlineHeight = array.getDimensionPixelSize(
				StyleableResources.FloatingEditText_floating_edit_text_underline_highlighted_height,
				defaultHighlightedHeight);
		array.recycle();
		// Hides the platform-drawn hint so only the copy painted in onDraw shows.
		setHintTextColor(Color.TRANSPARENT);
		// Seeds the previous emptiness so the first onTextChanged compares against the initial
		// text.
		wasEmpty = TextUtils.isEmpty(getText());
		paint = new Paint();
		paint.setAntiAlias(true);
		UnderlineDrawable draw = new UnderlineDrawable(this);
		// setBackground exists only from API 16, so older versions use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			setBackgroundDrawable(draw);
		}
		else
		{
			setBackground(draw);
		}

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(getHint())) {
			paint.set(getPaint());
			float textSize = getTextSize();
			float floatingTextSize = getTextSize() * floatFraction;
			float textTop = getBaseline();
			// FontMetrics top is negative, so this point lies one font ascent above the baseline,
			// shifted by vertical scroll.
			float floatingTextTop = getBaseline()
					+ getPaint().getFontMetricsInt().top
					+ getScrollY();
			float startPoint = getCompoundPaddingLeft() + getScrollX();
			long timeElapsed = System.currentTimeMillis() - animationStart;
			switch (animationState) {
			case 0:
				paint.setColor(floatingColor);
				paint.setTextSize(textSize);
				canvas.drawText(getHint().toString(), startPoint, textTop,
						paint);
				break;
			case 1:
				// The hint grows from floating to full size. With textSize 20 and fraction 0.5,
				// the size at 60 ms is 10 + 10 × 60 / 120 = 15.
				if (timeElapsed < 120L) {
					paint.setColor(focusedColor);
					paint.setTextSize(floatingTextSize
							+ (textSize - floatingTextSize) * timeElapsed
							/ 120f);
					canvas.drawText(
							getHint().toString(),
							startPoint,
							floatingTextTop
							+ (textTop - floatingTextTop)
							* timeElapsed / 120f, paint);
					// Requests another frame so the animation keeps advancing until 120 ms have
					// passed.
					postInvalidate();
				} else {
					paint.setColor(floatingColor);
					paint.setTextSize(textSize);
					canvas.drawText(getHint().toString(), startPoint,
							textTop, paint);
				}
				break;
			case 2:
				if (timeElapsed < 120L) {
					paint.setColor(focusedColor);
					// The reverse of case 1: at 60 ms, 20 - 10 × 60 / 120 = 15.
					paint.setTextSize(textSize - (textSize - floatingTextSize)
							* timeElapsed / 120f);
					canvas.drawText(
							getHint().toString(),
							startPoint,
							textTop
							- (textTop - floatingTextTop)
							* timeElapsed / 120f, paint);
					postInvalidate();
				} else {
					// Once floated, the hint keeps the focused colour, unlike case 1, which
					// settles in floatingColor.
					paint.setColor(focusedColor);
					paint.setTextSize(floatingTextSize);
					canvas.drawText(getHint().toString(), startPoint,
							floatingTextTop, paint);
				}
				break;
			default:
				break;
			}
		}
	}

	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		boolean isEmpty = TextUtils.isEmpty(getText());
		// Only a switch between empty and non-empty starts an animation; typing further characters
		// doesn't restart it.
		if (wasEmpty != isEmpty) {
			wasEmpty = isEmpty;
			// Clearing text animates down only while visible, and clearing while hidden rests the
			// hint on the text line at once; entering text starts the upward animation.
			if (isEmpty && isShown()) {
				animationStart = System.currentTimeMillis();
				animationState = 1;
			} else {
				animationStart = System.currentTimeMillis();
				animationState = isEmpty ? 0 : 2;
			}
		}
	}
}
