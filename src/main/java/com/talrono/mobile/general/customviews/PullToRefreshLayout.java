/*
 * Lays out one content child plus an inflated header that slides down above it while the user
 * pulls past the top of the content, then either snaps back or holds the header in place and
 * reports a refresh. Pull distance arrives from two sources: raw touch events through the inner
 * TouchHandler when the content cannot scroll up, or unconsumed downward scroll from a nested
 * scrolling child, and the nestedScrolling flag keeps the two apart. Both feed updatePullOffset,
 * which turns distance into a header top and hands it to setOverScrollY, the single place that
 * moves the header and shifts the content with it. On release finishPull either starts a refresh
 * or animates back, and the host ends a refresh by calling refreshComplete, which scales the
 * header away and resets it.
 */
package com.talrono.mobile.general.customviews;

import logging.Logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.talrono.mobile.R;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

public class PullToRefreshLayout extends ViewGroup
    implements NestedScrollingParent, NestedScrollingChild {
  /**
   * Reads the platform android:enabled attribute so XML can disable the layout; index 0 in the
   * constructor refers to this single entry.
   */
  private static final int[] ENABLED_ATTRS = new int[]{android.R.attr.enabled};
  /**
   * Scratch array reused by every onNestedPreScroll to receive what the nested parent consumed, so
   * no array is allocated per scroll step.
   */
  private final int[] consumedScroll = new int[2];
  /**
   * Receives how far dispatchNestedScroll moved this view in the window; onNestedScroll adds its
   * vertical part to the unconsumed distance.
   */
  private final int[] scrollOffsetInWindow = new int[2];
  /**
   * Header top at which the current slide animation began; the animation closures read it on every
   * frame, so starting a new animation overwrites it.
   */
  protected int animStartOffset;
  private View contentView;
  /**
   * Pull distance in pixels accumulated from nested scrolling; it is reset when a nested scroll is
   * accepted and when it stops.
   */
  private float pullDistance;
  /**
   * True between onNestedScrollAccepted and onStopNestedScroll; while it is set the touch handler
   * ignores events, so the two input paths never drive the header at the same time.
   */
  private boolean nestedScrolling;
  /**
   * Makes startHeaderAnimation run only once per nested gesture.
   */
  private boolean headerStarted = false;
  /**
   * Position of the header among the children, found in onMeasure; -1 means not yet found and
   * leaves the default drawing order.
   */
  private int headerChildIndex = -1;
  PullToRefreshHeader headerView;
  boolean refreshing = false;
  /**
   * Field initializers run after super() and before the constructor body, so this value is ready
   * when the constructor derives restOffset and when TouchHandler copies it into triggerOffset.
   */
  int headerHeight = getResources().getDimensionPixelSize(R.dimen.ptr_view_height);
  /**
   * Runs when the slide-in or scale-down animation started by setRefreshing ends: while refreshing
   * it starts the loader, fires onRefresh only for a pull-triggered refresh, and records where the
   * header stopped; otherwise it hides the header and moves it back to its rest position.
   */
  private Animation.AnimationListener refreshEndListener = new Animation.AnimationListener() {
    @Override public void onAnimationRepeat(Animation animation) {
    }

    @Override public void onAnimationStart(Animation animation) {
    }

    @SuppressLint("NewApi") @Override public void onAnimationEnd(Animation animation) {
      if (refreshing) {
        headerView.startLoader();

        if (refreshPending && refreshListener != null) {
          refreshListener.onRefresh();
        }
        headerTop = headerView.getTop();
      } else {
        resetHeader();
      }
    }
  };
  /**
   * Header top while hidden, set to -headerHeight in the constructor so the header sits just above
   * the visible area; the content translation is measured from this value.
   */
  protected int restOffset;
  private final NestedScrollingParentHelper nestedParentHelper =
      new NestedScrollingParentHelper(this);
  private final NestedScrollingChildHelper nestedChildHelper =
      new NestedScrollingChildHelper(this);
  OnRefreshListener refreshListener;
  /**
   * Copied from setRefreshing's notify argument; only a user pull passes true, so refreshComplete
   * never makes the listener fire.
   */
  boolean refreshPending;
  private TouchHandler touchHelper;
  private final DecelerateInterpolator interpolator;
  /**
   * Last known header top. setOverScrollY moves the header by the difference from this value, and
   * onLayout places the header here, so a layout pass keeps the current pull instead of snapping
   * the header back.
   */
  int headerTop;

  public PullToRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchHelper = new TouchHandler(context);
    interpolator = new DecelerateInterpolator(2);

    setWillNotDraw(false);
    // Needed so the framework consults getChildDrawingOrder, which draws the header last.
    setChildrenDrawingOrderEnabled(true);
    setNestedScrollingEnabled(true);
    // Both start at the hidden position one header height above the top edge; with a 100 px header
    // both are -100.
    headerTop = restOffset = -headerHeight;

    createHeader();
    // With interpolatedTime 1 the interpolation lands exactly on restOffset whatever
    // animStartOffset holds, so this parks the header at rest.
    interpolateToStart(1);

    final TypedArray a = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
    setEnabled(a.getBoolean(0, true));
    a.recycle();
  }

  /**
   * Decides the outcome of a released pull. A distance strictly beyond triggerOffset (one header
   * height) starts a refresh with notification; anything else, including the 0 passed on cancel,
   * slides the header from its current top back to restOffset and then shrinks it to scale 0.
   */
  private void finishPull(float mOverscrollTop) {
    if (mOverscrollTop > touchHelper.triggerOffset) {
      setRefreshing(true, true);
    } else {
      refreshing = false;

      Animation.AnimationListener listener = new Animation.AnimationListener() {
        @Override public void onAnimationEnd(Animation animation) {
          animateScaleDown(null, 0);
        }

        @Override public void onAnimationRepeat(Animation animation) {
        }

        @Override public void onAnimationStart(Animation animation) {
        }
      };

      animateToStartPosition(headerTop, listener);
    }
  }

  /**
   * Acts only when the state actually changes, so repeated calls do not restart animations; a
   * request to stop while already stopped still resets the header's state. Turning on slides the
   * header to its refresh position, turning off waits 1000 ms and then scales the header away, and
   * in both cases refreshEndListener finishes the work.
   */
  private void setRefreshing(boolean mfreshing, boolean notify) {
    if (refreshing != mfreshing) {
      refreshPending = notify;
      ensureContentView();
      refreshing = mfreshing;
      if (refreshing) {
        animateToCorrectPosition(headerTop, refreshEndListener);
      } else {
        animateScaleDown(refreshEndListener, 1000);
      }
    } else {
      if (!mfreshing) {
        headerView.resetState();
      }
    }
  }

  /**
   * Slides the header from the given top to its refresh position over 200 ms. The target is
   * headerHeight - |restOffset|, which is 0 when restOffset is -headerHeight, so the header ends
   * flush with the top edge and the content is pushed down by one header height.
   */
  private void animateToCorrectPosition(int from, Animation.AnimationListener listener) {
    Logger.debug("animate offset to correct");
    headerView.startLoader();

    animStartOffset = from;

    Animation mScaleAnimation = new Animation() {
      @Override public void applyTransformation(float interpolatedTime, Transformation t) {
        int targetTop = headerHeight - Math.abs(restOffset);
        // Linear step shaped by the decelerate interpolator: going from -40 toward 0, an
        // interpolatedTime of 0.5 gives -20.
        int offset = animStartOffset + (int) ((targetTop - animStartOffset) * interpolatedTime);
        setOverScrollY(offset);
      }
    };
    mScaleAnimation.reset();
    mScaleAnimation.setDuration(200);
    mScaleAnimation.setInterpolator(interpolator);
    if (listener != null) {
      mScaleAnimation.setAnimationListener(listener);
    }
    // Clearing first replaces any header animation that is still running, such as a pending
    // scale-down.
    headerView.clearAnimation();
    headerView.startAnimation(mScaleAnimation);
  }

  /**
   * Same 200 ms slide as animateToCorrectPosition, but toward restOffset through
   * interpolateToStart.
   */
  private void animateToStartPosition(int from, Animation.AnimationListener listener) {
    Logger.debug("animate offset to start");

    animStartOffset = from;

    Animation mScaleAnimation = new Animation() {
      @Override public void applyTransformation(float interpolatedTime, Transformation t) {
        interpolateToStart(interpolatedTime);
      }
    };
    mScaleAnimation.reset();
    mScaleAnimation.setDuration(200);
    mScaleAnimation.setInterpolator(interpolator);
    if (listener != null) {
      mScaleAnimation.setAnimationListener(listener);
    }
    headerView.clearAnimation();
    headerView.startAnimation(mScaleAnimation);
  }

  /**
   * The layout is passed as parent only so the header gets layout params; the view is then added
   * explicitly and stays hidden until a pull makes it visible.
   */
  private void createHeader() {
    headerView =
        (PullToRefreshHeader) LayoutInflater.from(getContext()).inflate(R.layout.ptr_header, this, false);
    headerView.setVisibility(View.GONE);
    addView(headerView);
  }

  /**
   * The content view is the first child that is not the header. It is cached, so children added
   * later are not picked up.
   */
  private void ensureContentView() {
    if (contentView == null) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (!child.equals(headerView)) {
          contentView = child;
          break;
        }
      }
    }
  }

  /**
   * Maps a pull distance to a header top. Up to triggerOffset the header follows one-for-one; past
   * it a tension curve adds at most one more header height, reached once the pull exceeds the
   * trigger by two header heights. With a 100 px header and restOffset -100, a pull of 50 gives
   * -50, a pull of 200 gives 100 + 75 - 100 = 75, and 300 or more gives 100.
   */
  @SuppressLint("NewApi") private void updatePullOffset(float offsetY) {
    float dragPercent = Math.min(1, Math.abs(offsetY / touchHelper.triggerOffset));
    float extraOS = Math.abs(offsetY) - touchHelper.triggerOffset;
    float slingshotDist = headerHeight;
    float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
    float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow(
        (tensionSlingshotPercent / 4), 2)) * 2f;
    float extraMove = slingshotDist * tensionPercent * 2f;

    int targetY = (int) ((slingshotDist * dragPercent) + extraMove) + restOffset;

    if (headerView.getVisibility() != View.VISIBLE) {
      headerView.setVisibility(View.VISIBLE);
    }
    // Restores full size in case an earlier scale-down left the header shrunk.
    ViewCompat.setScaleX(headerView, 1.f);
    ViewCompat.setScaleY(headerView, 1f);
    setOverScrollY(targetY);
  }

  private void startHeaderAnimation() {
    headerView.updateLastUpdatedText();
  }

  /**
   * Stops animations, hides the header and returns both header and content to the rest position.
   */
  void resetHeader() {
    headerView.clearAnimation();
    headerView.resetState();
    headerView.setVisibility(View.GONE);
    setOverScrollY(restOffset);
    headerTop = headerView.getTop();
  }

  /**
   * Shrinks the header from scale 1 to 0 over 250 ms after the given delay; the listener may be
   * null.
   */
  void animateScaleDown(Animation.AnimationListener listener, long delay) {
    Logger.debug("start scale down anim");

    Animation mScaleAnimation = new Animation() {
      @Override public void applyTransformation(float interpolatedTime, Transformation t) {
        setAnimationProgress(1 - interpolatedTime);
      }
    };

    mScaleAnimation.setDuration(250);
    mScaleAnimation.setStartOffset(delay);
    mScaleAnimation.setAnimationListener(listener);
    headerView.clearAnimation();
    headerView.startAnimation(mScaleAnimation);
  }

  @Override public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
    return nestedChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
  }

  @Override public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
    return nestedChildHelper.dispatchNestedPreFling(velocityX, velocityY);
  }

  @Override public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
    return nestedChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
  }

  @Override public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
      int dyUnconsumed, int[] offsetInWindow) {
    return nestedChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed,
        dyUnconsumed, offsetInWindow);
  }

  /**
   * Draws the header last so it overlaps the content, shifting the children that follow it forward
   * by one. With three children and the header at index 0, the drawing order is 1, 2, 0.
   */
  @Override protected int getChildDrawingOrder(int childCount, int i) {
    if (headerChildIndex < 0) {
      return i;
    } else if (i == childCount - 1) {
      return headerChildIndex;
    } else if (i >= headerChildIndex) {
      return i + 1;
    } else {
      return i;
    }
  }

  public PullToRefreshHeader getLoaderView() {
    return headerView;
  }

  @Override public int getNestedScrollAxes() {
    return nestedParentHelper.getNestedScrollAxes();
  }

  @Override public boolean hasNestedScrollingParent() {
    return nestedChildHelper.hasNestedScrollingParent();
  }

  @Override public boolean isNestedScrollingEnabled() {
    return nestedChildHelper.isNestedScrollingEnabled();
  }

  /**
   * A reattached layout therefore starts with the header hidden and the content untranslated.
   */
  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    resetHeader();
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    return touchHelper.onInterceptTouch(ev);
  }

  /**
   * Content fills the padded area. The header is centred horizontally with its top at headerTop,
   * so the current pull survives a relayout.
   */
  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    if (getChildCount() == 0) {
      return;
    }
    if (contentView == null) {
      ensureContentView();
    }
    if (contentView == null) {
      return;
    }
    View child = contentView;
    int childLeft = getPaddingLeft();
    int childTop = getPaddingTop();
    child.layout(childLeft, childTop,
        width - getPaddingLeft() - getPaddingRight() + childLeft,
        height - getPaddingTop() - getPaddingBottom() + childTop);

    // This local shadows the field and holds the measured height, which onMeasure set to the
    // field's value.
    int headerWidth = headerView.getMeasuredWidth();
    int headerHeight = headerView.getMeasuredHeight();
    headerView.layout((width / 2) - (headerWidth / 2), headerTop, (width / 2) + (headerWidth / 2),
        headerTop + headerHeight);
  }

  /**
   * Measures the content to the padded size and the header to that width and the fixed header
   * height, then records the header's child index, which can change because setOverScrollY brings
   * the header to the front.
   */
  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (contentView == null) {
      ensureContentView();
    }
    if (contentView == null) {
      return;
    }
    int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    contentView
        .measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));

    headerChildIndex = -1;

    // Get the index of the header view
    for (int index = 0; index < getChildCount(); index++) {
      if (getChildAt(index) == headerView) {
        headerChildIndex = index;
        break;
      }
    }
  }

  @Override public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    return dispatchNestedFling(velocityX, velocityY, consumed);
  }

  @Override public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
    return dispatchNestedPreFling(velocityX, velocityY);
  }

  /**
   * When the user scrolls back up while pulled (dy > 0), the pull is undone first. With
   * pullDistance 30 and dy 50, 30 is consumed, the pull drops to 0, and the remaining 20 is
   * offered to the nested parent.
   */
  @Override public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    if (dy > 0 && pullDistance > 0) {
      if (dy > pullDistance) {
        consumed[1] = (int) pullDistance;
        pullDistance = 0;
      } else {
        pullDistance -= dy;
        consumed[1] = dy;
      }
      updatePullOffset(pullDistance);
    }

    // Now let our nested parent consume the leftovers
    final int[] parentConsumed = consumedScroll;
    if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
      consumed[0] += parentConsumed[0];
      consumed[1] += parentConsumed[1];
    }
  }

  /**
   * Passes the scroll to this view's own nested parent first, then treats remaining downward
   * overscroll (negative dy) as pull when the content is already at its top. The window offset is
   * added because the parent may have moved this view by part of that distance. Unlike touch
   * input, nested pull is not halved.
   */
  @Override public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
      int dyUnconsumed) {
    dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
        scrollOffsetInWindow);

    dyUnconsumed += scrollOffsetInWindow[1];
    if (dyUnconsumed < 0 && !canChildScrollUp()) {
      pullDistance += Math.abs(dyUnconsumed);
      updatePullOffset(pullDistance);
      if (!headerStarted) {
        headerStarted = true;
        startHeaderAnimation();
      }
    }
  }

  /**
   * Forwards vertical scrolling to this view's own nested parent and starts a fresh pull.
   */
  @Override public void onNestedScrollAccepted(View child, View target, int axes) {
    nestedParentHelper.onNestedScrollAccepted(child, target, axes);
    startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
    pullDistance = 0;
    nestedScrolling = true;
  }

  /**
   * Accepts only vertical nested scrolls, and none while disabled or already refreshing.
   */
  @Override
  public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    return isEnabled() && !refreshing && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
  }

  /**
   * Ends the nested gesture; any remaining pull is resolved by finishPull, just as a touch release
   * would be.
   */
  @Override public void onStopNestedScroll(View target) {
    nestedParentHelper.onStopNestedScroll(target);
    nestedScrolling = false;
    headerStarted = false;
    if (pullDistance > 0) {
      finishPull(pullDistance);
      pullDistance = 0;
    }
    stopNestedScroll();
  }

  @SuppressLint("ClickableViewAccessibility") @Override public boolean onTouchEvent(MotionEvent ev) {
    return touchHelper.onTouch(ev);
  }

  void setAnimationProgress(float progress) {
    ViewCompat.setScaleX(headerView, progress);
    ViewCompat.setScaleY(headerView, progress);
  }

  /**
   * Disabling drops any visible pull immediately.
   */
  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    if (!enabled) {
      resetHeader();
    }
  }

  @Override public void setNestedScrollingEnabled(boolean enabled) {
    nestedChildHelper.setNestedScrollingEnabled(enabled);
  }

  public void setOnRefreshListener(final OnRefreshListener listener) {
    refreshListener = listener;
  }

  /**
   * The single point that moves the header. It shifts the header by the difference from headerTop,
   * translates the content by the same distance from restOffset so the content follows the header,
   * then reads back the real top. Bringing the header to the front keeps it above the content and
   * can change its child index.
   */
  void setOverScrollY(int headerTopCoordinate) {
    headerView.bringToFront();
    ViewCompat.offsetTopAndBottom(headerView, headerTopCoordinate - headerTop);
    if (contentView != null) {
      ViewCompat.setTranslationY(contentView, headerTopCoordinate - restOffset);
    }
    headerTop = headerView.getTop();
  }

  @Override public boolean startNestedScroll(int axes) {
    return nestedChildHelper.startNestedScroll(axes);
  }

  @Override public void stopNestedScroll() {
    nestedChildHelper.stopNestedScroll();
  }

  /**
   * True when the content can still scroll toward its top; both input paths start a pull only when
   * this is false.
   */
  public boolean canChildScrollUp() {
    return ViewCompat.canScrollVertically(contentView, -1);
  }

  /**
   * Ends a refresh from the host side without calling the listener; the header stays for 1000 ms
   * before it scales away.
   */
  public void refreshComplete() {
    setRefreshing(false, false);
  }

  /**
   * Linear step from animStartOffset to restOffset: going from 40 toward -100, an interpolatedTime
   * of 0.5 gives 40 + (-140 × 0.5) = -30.
   */
  void interpolateToStart(float interpolatedTime) {
    int offset =
        animStartOffset + (int) ((restOffset - animStartOffset) * interpolatedTime);
    setOverScrollY(offset);
  }

  /**
   * Touch path used when no nested scroll is active. A drag starts only after the finger moves
   * down more than the touch slop, and the reported pull is half the finger travel. With a 100 px
   * header, the finger must travel just over 200 px beyond the slop point to trigger a refresh.
   */
  private class TouchHandler {
    private int activePointerId = -1;
    private float downY;
    private int touchSlop;
    private float triggerOffset;
    private boolean isBeingDragged;
    private float initialMotionY;

    private TouchHandler(Context context) {
      final ViewConfiguration configuration = ViewConfiguration.get(context);
      touchSlop = configuration.getScaledTouchSlop();
      // A pull beyond one header height triggers a refresh.
      triggerOffset = headerHeight;
    }

    /**
     * Watches events without taking them until a downward drag begins, then returns true so the
     * rest of the gesture goes to onTouch instead of the content.
     */
    private boolean onInterceptTouch(MotionEvent ev) {
      ensureContentView();
      final int action = MotionEventCompat.getActionMasked(ev);

      if (!isEnabled() || canChildScrollUp() || refreshing || nestedScrolling) {
        return false;
      }

      switch (action) {
        case MotionEvent.ACTION_DOWN:
          // A new gesture first parks the header at rest and records the start point that
          // startDragIfNeeded measures from.
          setOverScrollY(restOffset);
          activePointerId = ev.getPointerId(0);
          isBeingDragged = false;
          final int initialDownIndex = ev.findPointerIndex(activePointerId);
          if (initialDownIndex < 0) {
            return false;
          }
          downY = ev.getY(initialDownIndex);
          break;

        case MotionEvent.ACTION_MOVE:
          if (activePointerId == -1) {
            Logger.i("Got ACTION_MOVE event but don't have an active pointer" + " id.");
            return false;
          }

          final int pointerIndex = ev.findPointerIndex(activePointerId);
          if (pointerIndex < 0) {
            return false;
          }

          startDragIfNeeded(ev.getY(pointerIndex));
          break;

        case MotionEventCompat.ACTION_POINTER_UP:
          onSecondaryPointerUp(ev);
          break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          isBeingDragged = false;
          activePointerId = -1;
          break;
      }

      return isBeingDragged;
    }

    /**
     * If the lifted pointer was the active one, tracking moves to the other of the first two
     * pointers.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
      final int pointerIndex = MotionEventCompat.getActionIndex(ev);
      final int pointerId = ev.getPointerId(pointerIndex);

      if (pointerId == activePointerId) {
        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
        activePointerId = ev.getPointerId(newPointerIndex);
      }
    }

    /**
     * Drives the header while dragging. Returning false on up and cancel ends the gesture. A move
     * above the drag start also returns false, without moving the header.
     */
    private boolean onTouch(MotionEvent ev) {
      final int action = MotionEventCompat.getActionMasked(ev);

      if (!isEnabled() || canChildScrollUp() || refreshing || nestedScrolling) {
        return false;
      }

      switch (action) {
        case MotionEvent.ACTION_DOWN:
          activePointerId = ev.getPointerId(0);
          isBeingDragged = false;
          break;

        case MotionEvent.ACTION_MOVE:
          int pointerIndex = ev.findPointerIndex(activePointerId);
          if (pointerIndex < 0) {
            return false;
          }
          final float y = ev.getY(pointerIndex);
          startDragIfNeeded(y);

          if (isBeingDragged) {
            // Half the finger travel past the drag start: a finger at 520 with initialMotionY 416
            // gives 52.
            final float overscrollTop = (y - initialMotionY) * 0.5f;
            if (overscrollTop > 0) {
              updatePullOffset(overscrollTop);
            } else {
              return false;
            }
          }
          break;

        // A newly pressed finger takes over the drag.
        case MotionEventCompat.ACTION_POINTER_DOWN: {
          pointerIndex = MotionEventCompat.getActionIndex(ev);
          if (pointerIndex < 0) {
            return false;
          }
          activePointerId = ev.getPointerId(pointerIndex);
          break;
        }

        case MotionEventCompat.ACTION_POINTER_UP:
          onSecondaryPointerUp(ev);
          break;

        case MotionEvent.ACTION_UP: {
          pointerIndex = ev.findPointerIndex(activePointerId);
          if (pointerIndex < 0) {
            return false;
          }

          if (isBeingDragged) {
            final float overscrollTop = (ev.getY(pointerIndex) - initialMotionY) * 0.5f;
            isBeingDragged = false;
            // The released pull goes to finishPull, which either refreshes or slides back.
            finishPull(overscrollTop);
          }
          activePointerId = -1;
          return false;
        }
        case MotionEvent.ACTION_CANCEL:
          if (isBeingDragged) {
            isBeingDragged = false;
            // A cancelled drag is resolved as a zero-length pull, so the header slides back.
            finishPull(0);
          }
          activePointerId = -1;
          return false;
      }

      return true;
    }

    /**
     * Starts a drag once the finger is more than touchSlop below downY. initialMotionY is set at
     * the slop boundary so the pull begins at zero instead of jumping: with downY 400 and slop 16,
     * a move to 420 starts the drag with initialMotionY 416. Only onInterceptTouch records downY.
     */
    @SuppressLint("NewApi")
    private void startDragIfNeeded(float y) {
      if ((y - downY) > touchSlop && !isBeingDragged) {
        initialMotionY = downY + touchSlop;
        isBeingDragged = true;
        headerView.resetState();
      }
    }
  }

  /**
   * Callback for a refresh started by the user's pull.
   */
  public interface OnRefreshListener {
    void onRefresh();
  }
}
