// Stand-in for the cover-flow widget FeatureCoverFlow, written on HorizontalScrollView: the
// adapter's item views sit side by side in one scrolling row.
package it.obvono.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class FeatureCoverFlow extends HorizontalScrollView {

    /** onScrolling while scrolling, onScrolledToPosition once the scroll settles. */
    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    private final LinearLayout row;
    private final Runnable settled = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onScrolledToPosition(centredPosition());
            }
        }
    };
    private OnScrollPositionListener listener;

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub builds every item view once, with no view recycling and no endless looping of
     * items, unlike the library's cover flow, which loops its items around the centred one.
     */
    public void setAdapter(Adapter adapter) {
        row.removeAllViews();
        for (int position = 0; position < adapter.getCount(); position++) {
            row.addView(adapter.getView(position, null, row));
        }
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (listener != null) {
            listener.onScrolling();
        }
        removeCallbacks(settled);
        postDelayed(settled, ViewConfiguration.getScrollDefaultDelay());
    }

    /** The item under the middle of the visible part of the row. */
    private int centredPosition() {
        int centre = getScrollX() + getWidth() / 2;
        int position = 0;
        for (int index = 0; index < row.getChildCount(); index++) {
            if (row.getChildAt(index).getLeft() <= centre) {
                position = index;
            }
        }
        return position;
    }
}
