/*
 * Draws the underline of a FloatingEditText as a bar spanning the view's width at the bottom of
 * the canvas, using the edit text's own rectangle and paint. Focus picks the highlighted height
 * and focused colour; otherwise the normal height and floating colour apply. Alpha and colour
 * filter go to that shared paint.
 */
package com.torvelia.apkextractorlitf;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

class UnderlineDrawable extends Drawable {
     final FloatingEditText editText;

     UnderlineDrawable(FloatingEditText editText) {
        this.editText = editText;
    }

    @Override
    public void draw(Canvas canvas) {
        if (editText.isFocused()) {
            editText.underlineBounds.left = 0;
            // Top is measured up from the bottom: canvas height 100 and height 4 give a bar from
            // 96 to 100.
            editText.underlineBounds.top = canvas.getHeight() - editText.highlightedUnderlineHeight;
            editText.underlineBounds.right = editText.getWidth();
            editText.underlineBounds.bottom = canvas.getHeight();

            editText.paint.setColor(editText.focusedColor);
            canvas.drawRect(editText.underlineBounds, editText.paint);
        } else {
            editText.underlineBounds.left = 0;
            editText.underlineBounds.top = canvas.getHeight() - editText.underlineHeight;
            editText.underlineBounds.right = editText.getWidth();
            editText.underlineBounds.bottom = canvas.getHeight();

            editText.paint.setColor(editText.floatingColor);
            canvas.drawRect(editText.underlineBounds, editText.paint);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        editText.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        editText.paint.setColorFilter(cf);
    }
}
