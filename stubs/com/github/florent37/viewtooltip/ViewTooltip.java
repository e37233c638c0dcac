/*
 * Stand-in for ViewTooltip (com.github.florent37, not served here): a small tooltip that shows
 * its text beside a view and hides on a click, after its delay or on close().
 */
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Shows a plain rounded grey box beside the anchor, with no arrow and no animation, whereas
 * ViewTooltip draws an arrow toward the view and fades the tooltip in and out.
 */
public class ViewTooltip {

    public enum Position {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private final Activity activity;
    private final View anchor;
    private final TooltipView tooltipView;
    private Position position = Position.TOP;
    private long autoHideDuration = -1;

    private ViewTooltip(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
        this.tooltipView = new TooltipView(activity);
    }

    public static ViewTooltip on(Fragment fragment, View view) {
        return new ViewTooltip(fragment.getActivity(), view);
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        autoHideDuration = autoHide ? duration : -1;
        return this;
    }

    public ViewTooltip corner(int corner) {
        ((GradientDrawable) tooltipView.getBackground()).setCornerRadius(corner);
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(String text) {
        tooltipView.setText(text);
        return this;
    }

    public ViewTooltip clickToHide(boolean clickToHide) {
        tooltipView.setOnClickListener(clickToHide ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltipView.close();
            }
        } : null);
        return this;
    }

    public TooltipView show() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(tooltipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // placed beside the anchor before each drawing, as the anchor may move while its list fills
        tooltipView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int[] anchorAt = new int[2];
                int[] contentAt = new int[2];
                anchor.getLocationInWindow(anchorAt);
                content.getLocationInWindow(contentAt);
                float x = anchorAt[0] - contentAt[0];
                float y = anchorAt[1] - contentAt[1];
                switch (position) {
                    case LEFT: x -= tooltipView.getWidth(); break;
                    case RIGHT: x += anchor.getWidth(); break;
                    case TOP: y -= tooltipView.getHeight(); break;
                    default: y += anchor.getHeight(); break;
                }
                if (x == tooltipView.getX() && y == tooltipView.getY()) {
                    return true;
                }
                tooltipView.setX(x);
                tooltipView.setY(y);
                return false;
            }
        });
        if (autoHideDuration >= 0) {
            tooltipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tooltipView.close();
                }
            }, autoHideDuration);
        }
        return tooltipView;
    }

    public static class TooltipView extends TextView {

        TooltipView(Context context) {
            super(context);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.DKGRAY);
            setBackground(background);
            setTextColor(Color.WHITE);
            setPadding(30, 20, 30, 20);
        }

        public void close() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
