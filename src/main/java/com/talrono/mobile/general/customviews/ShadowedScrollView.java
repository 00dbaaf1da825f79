/*
 * Scroll view that paints a top shadow at its visible top and, when shadowColor is nonzero, fills
 * the area below a content child that is shorter than the view with that colour.
 */
package com.talrono.mobile.general.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ShadowedScrollView extends ScrollView {
  private ShadowHelper shadowHelper;

  private Paint shadowPaint;
  protected int shadowColor;

  public ShadowedScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);

    shadowHelper = new ShadowHelper(this);
  }

  /**
   * Fills from the bottom of the first child down to the view's height when the content ends above
   * the view's bottom; with shadowColor 0 nothing is drawn. The paint is created once, so its
   * colour is fixed at first use.
   */
  private void drawShadow(Canvas canvas) {
    if (shadowColor == 0) return;

    int childCount = getChildCount();
    int contentBottom = 0;
    if (childCount > 0) {
      View child = getChildAt(0);
      contentBottom = child.getBottom();
    }

    if (contentBottom < getBottom()) {
      if (shadowPaint == null) {
        shadowPaint = new Paint();
        shadowPaint.setColor(shadowColor);
      }

      canvas.drawRect(0, contentBottom, getWidth(), getHeight(), shadowPaint);
    }
  }

  /**
   * Both overlays are drawn after the children so they sit on top.
   */
  @Override public void draw(Canvas canvas) {
    super.draw(canvas);
    drawShadow(canvas);
    shadowHelper.drawScrolledShadow(canvas, this);
  }
}
