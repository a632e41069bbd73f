// Stand-in for the support library's FragmentPagerAdapter: the pages are fragments that ViewPager
// adds through this adapter's FragmentManager.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {

    /** What getItemPosition answers while the pages stay as they are. */
    public static final int POSITION_UNCHANGED = -1;
    /** What getItemPosition answers when the page is to be made anew. */
    public static final int POSITION_NONE = -2;

    private final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    /** A new fragment for the page at this position. */
    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public int getItemPosition(Object page) {
        return POSITION_UNCHANGED;
    }

    public FragmentManager getManager() {
        return manager;
    }
}
