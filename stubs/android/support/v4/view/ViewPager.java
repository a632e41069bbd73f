// Stand-in for the support library's ViewPager, written on FrameLayout: each page is a fragment
// from the adapter, added into this view through the adapter's FragmentManager when first shown;
// one page is visible at a time, and a horizontal swipe moves to the next or previous page.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private final Runnable populate = new Runnable() {
        @Override
        public void run() {
            showCurrent();
        }
    };
    private FragmentPagerAdapter adapter;
    private Fragment[] pages = new Fragment[0];
    private int current;
    private float downX;
    private float downY;
    private boolean swiping;
    private boolean disallowed;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        removePages();
        this.adapter = adapter;
        pages = new Fragment[adapter.getCount()];
        if (isAttachedToWindow()) {
            post(populate);
        }
    }

    public void setCurrentItem(int item) {
        if (adapter != null) {
            item = Math.max(0, Math.min(item, pages.length - 1));
        }
        if (item == current) {
            return;
        }
        current = item;
        showCurrent();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    // Pages are added only while attached: the fragment manager looks this view up by its id.
    // Attaching happens inside the enclosing fragment's own transaction, so the first pages wait
    // for the next turn of the message loop.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            post(populate);
        }
    }

    // The enclosing fragment is gone: its pages go too, so a later pager with this id starts clean.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(populate);
        removePages();
    }

    private void showCurrent() {
        if (adapter == null || !isAttachedToWindow() || current >= pages.length) {
            return;
        }
        Fragment page = pages[current];
        if (page == null) {
            page = adapter.getItem(current);
            pages[current] = page;
            adapter.getManager().beginTransaction()
                    .add(getId(), page).commitNowAllowingStateLoss();
        }
        for (Fragment other : pages) {
            View view = other == null ? null : other.getView();
            if (other != page && view != null && view.getVisibility() != GONE) {
                view.setVisibility(GONE);
                other.setUserVisibleHint(false);
            }
        }
        page.getView().setVisibility(VISIBLE);
        page.setUserVisibleHint(true);
    }

    private void removePages() {
        if (adapter == null) {
            return;
        }
        FragmentManager manager = adapter.getManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int index = 0; index < pages.length; index++) {
            if (pages[index] != null) {
                transaction.remove(pages[index]);
                pages[index] = null;
            }
        }
        if (!manager.isDestroyed() && !transaction.isEmpty()) {
            transaction.commit();
        }
    }

    // Children see the touch first; a horizontal drag that no inner pager took over becomes a
    // swipe, after which the children get a cancel and the release turns the page.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            swiping = false;
            disallowed = false;
        }
        boolean handled = super.dispatchTouchEvent(event);
        float dx = event.getRawX() - downX;
        int target = current + (dx < 0 ? 1 : -1);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && !disallowed && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(event.getRawY() - downY)
                        && adapter != null && target >= 0 && target < pages.length) {
                    swiping = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    setCurrentItem(target);
                }
                swiping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        return handled || swiping;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        disallowed = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
