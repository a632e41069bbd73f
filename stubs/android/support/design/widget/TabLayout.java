// Stand-in for the design library's TabLayout, written on a horizontal LinearLayout: each tab is a
// clickable TextView; the selected one is bold and underlined.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    public static final int GRAVITY_FILL = 0;
    public static final int MODE_SCROLLABLE = 0;

    /** OnTabSelectedListener: selected, unselected, reselected. */
    public interface b {
        void a(e tab);

        void b(e tab);

        void c(e tab);
    }

    /** The same listener under its plain type name. */
    public interface OnTabSelectedListener {
        void a(Tab tab);

        void b(Tab tab);

        void c(Tab tab);
    }

    public static class Tab {
        final TabLayout parent;
        final TextView view;
        int position;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
        }

        /** getPosition. */
        public int c() {
            return position;
        }
    }

    public static class e extends Tab {

        e(TabLayout parent) {
            super(parent);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    e();
                }
            });
        }

        /** setText. */
        public e a(CharSequence text) {
            view.setText(text);
            return this;
        }

        /** select. */
        public void e() {
            parent.select(this);
        }
    }

    /** Keeps the selected tab in step with the pager's page. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            e tab = tabLayout.a(position);
            if (tab != null && tab != tabLayout.selected) {
                tab.e();
            }
        }
    }

    public static class f extends TabLayoutOnPageChangeListener {
        public f(TabLayout tabLayout) {
            super(tabLayout);
        }
    }

    private final List<e> tabs = new ArrayList<>();
    private e selected;
    private b listener;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** newTab. */
    public e a() {
        return new e(this);
    }

    /** addTab; the first tab added starts selected. */
    public void a(e tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (selected == null) {
            mark(tab);
        }
    }

    /** getTabAt. */
    public e a(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** Tabs always share the width equally. */
    public void setTabGravity(int gravity) {
    }

    public void setTabMode(int mode) {
    }

    public void setOnTabSelectedListener(b listener) {
        this.listener = listener;
    }

    public void setOnTabSelectedListener(final OnTabSelectedListener plain) {
        setOnTabSelectedListener(new b() {
            @Override
            public void a(e tab) {
                plain.a(tab);
            }

            @Override
            public void b(e tab) {
                plain.b(tab);
            }

            @Override
            public void c(e tab) {
                plain.c(tab);
            }
        });
    }

    void select(e tab) {
        e previous = selected;
        if (previous == tab) {
            if (listener != null) {
                listener.c(tab);
            }
            return;
        }
        mark(tab);
        if (listener != null) {
            if (previous != null) {
                listener.b(previous);
            }
            listener.a(tab);
        }
    }

    private void mark(e tab) {
        selected = tab;
        for (e each : tabs) {
            boolean on = each == tab;
            each.view.setSelected(on);
            each.view.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            int flags = each.view.getPaintFlags();
            each.view.setPaintFlags(on ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
