/*
 * Owns a top shadow drawable and an inverted bottom shadow drawable for one view, and resizes both
 * to the view's width whenever the view is laid out; the host calls the draw methods from its own
 * draw. The top shadow is shadowSize tall at the top edge, and the bottom one is shadowSmall tall
 * at the bottom edge.
 */
package com.talrono.mobile.general.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.talrono.mobile.R;

import androidx.core.content.ContextCompat;

public class ShadowHelper {
  private final Drawable invertedShadow;
  private final Drawable shadow;
  private final int shadowSmall;
  private final int shadowSize;

  /**
   * Turns drawing on for the view, because view groups otherwise skip draw, and registers a layout
   * listener so the bounds follow the view's size; until the first layout the drawables keep their
   * existing bounds.
   */
  public ShadowHelper(View view) {
    view.setWillNotDraw(false);
    Context context = view.getContext();
    Resources res = context.getResources();

    shadowSmall = res.getDimensionPixelSize(R.dimen.shadow_small);
    shadowSize = res.getDimensionPixelSize(R.dimen.shadow);
    invertedShadow = ContextCompat.getDrawable(context, R.drawable.bg_shadow_inverted);
    shadow = ContextCompat.getDrawable(context, R.drawable.bg_shadow);

    view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override public void onLayoutChange(View v, int left, int top, int right, int bottom,
          int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateBounds(right - left, bottom - top);
      }
    });
  }

  private void updateBounds(int width, int height) {
    shadow.setBounds(0, 0, width, shadowSize);
    invertedShadow.setBounds(0, height - shadowSmall, width, height);
  }

  public void drawTopShadow(Canvas canvas) {
    shadow.draw(canvas);
  }

  public void drawBottomShadow(Canvas canvas) {
    invertedShadow.draw(canvas);
  }

  /**
   * Offsets by the view's scroll position so the top shadow stays at the visible top of scrolled
   * content; save and restore undo the translation.
   */
  public void drawScrolledShadow(Canvas canvas, View view) {
    canvas.save();
    canvas.translate(view.getScrollX(), view.getScrollY());
    drawTopShadow(canvas);
    canvas.restore();
  }
}
