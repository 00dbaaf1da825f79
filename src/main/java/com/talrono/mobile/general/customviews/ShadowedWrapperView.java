/*
 * Frame layout that draws a top shadow over its content and, unless hidden, a bottom shadow. It
 * can wrap an existing view in code or be declared in XML with a flag that hides the bottom
 * shadow.
 */
package com.talrono.mobile.general.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.bindings.StyleableAttributes;

public class ShadowedWrapperView extends FrameLayout {
  private final ShadowHelper shadowHelper;
  private boolean shadowHidden;

  /**
   * Wraps the given view in code, adding it as the only child with both shadows shown.
   */
  public ShadowedWrapperView(Context context, View wrappedView) {
    super(context);
    shadowHelper = new ShadowHelper(this);
    shadowHidden = false;
    addView(wrappedView);
  }

  public ShadowedWrapperView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Reads the hidden flag from index 0 of the styleable set, defaulting to shown; recycling in
   * finally releases the array even if reading fails.
   */
  public ShadowedWrapperView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    shadowHelper = new ShadowHelper(this);

    if (attrs != null) {
      TypedArray a = context.getTheme()
          .obtainStyledAttributes(attrs, StyleableAttributes.SHADOWED_WRAPPER_VIEW, 0, 0);
      try {
        shadowHidden = a.getBoolean(0, false);
      } finally {
        a.recycle();
      }
    } else {
      shadowHidden = false;
    }
  }

  /**
   * Returns this so calls can be chained; invalidate redraws the view with the new setting.
   */
  public ShadowedWrapperView setShadowHidden(boolean shadowHidden) {
    this.shadowHidden = shadowHidden;
    invalidate();
    return this;
  }

  /**
   * The top shadow is always drawn; only the bottom one follows shadowHidden.
   */
  @Override public void draw(Canvas canvas) {
    super.draw(canvas);
    shadowHelper.drawTopShadow(canvas);
    if (!shadowHidden) {
      shadowHelper.drawBottomShadow(canvas);
    }
  }
}
