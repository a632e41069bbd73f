// Stand-in for the SlidingDrawer widget, written on FrameLayout: its first child is the handle; a
// tap on it opens the drawer (all children shown) or closes it (only the handle shown).
package com.github.ali.android.client.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingDrawer extends FrameLayout {

    public interface OnInteractListener {
        void onOpened();

        void onClosed();
    }

    private OnInteractListener listener;
    private boolean open;

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View handle) {
                    setOpen(!open);
                }
            });
        }
        setOpen(false);
    }

    private void setOpen(boolean open) {
        this.open = open;
        for (int index = 1; index < getChildCount(); index++) {
            getChildAt(index).setVisibility(open ? VISIBLE : GONE);
        }
        if (listener != null) {
            if (open) {
                listener.onOpened();
            } else {
                listener.onClosed();
            }
        }
    }
}
