/*
 * Builds a vertical stack of two white text views, header over message, in the constructor, and
 * keeps the shown UiMessage in a field. setErrorData and setAutoHideOnEmpty both end by
 * recomputing the view's own visibility, so they can be called in either order. A click anywhere
 * on the view goes to whichever listener is set at that moment.
 */
package com.talrono.mobile.general.customviews;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.UiMessage;

import com.talrono.mobile.R;

/**
 * Shows a UiMessage: its header, if any, above the message. With autoHideOnEmpty the view is gone
 * while it has no message.
 */
public class ErrorView extends LinearLayout {
    private final TextView headerView;
    private final TextView messageView;
    private UiMessage errorData;
    private UiMessage.ClickListener listener;
    private boolean autoHideOnEmpty;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int textColor = ContextCompat.getColor(context, R.color.white);
        headerView = new TextView(context);
        headerView.setTextColor(textColor);
        messageView = new TextView(context);
        messageView.setTextColor(textColor);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        addView(headerView);
        addView(messageView);
        // The field is read at click time, so a listener set later works without registering
        // again, and a null listener makes clicks do nothing.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public UiMessage getErrorData() {
        return errorData;
    }

    public void setErrorData(UiMessage errorData) {
        this.errorData = errorData;
        headerView.setText(errorData == null ? null : errorData.getHeader());
        // The header row is gone both when there is no message and when the message's header is
        // null.
        headerView.setVisibility(errorData == null || errorData.getHeader() == null ? GONE : VISIBLE);
        messageView.setText(errorData == null ? null : errorData.getMessage());
        updateVisibility();
    }

    public boolean getAutoHideOnEmpty() {
        return autoHideOnEmpty;
    }

    public void setAutoHideOnEmpty(boolean autoHideOnEmpty) {
        this.autoHideOnEmpty = autoHideOnEmpty;
        updateVisibility();
    }

    public void setErrorListener(UiMessage.ClickListener listener) {
        this.listener = listener;
    }

    public boolean hasError() {
        return errorData != null;
    }

    public boolean isErrorVisible() {
        return hasError() && getVisibility() == VISIBLE;
    }

    /**
     * With autoHideOnEmpty off, this always shows the view, which undoes any hiding a caller did
     * through setVisibility.
     */
    private void updateVisibility() {
        setVisibility(autoHideOnEmpty && errorData == null ? GONE : VISIBLE);
    }
}
