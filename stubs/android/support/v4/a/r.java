// Stand-in for the support library's FragmentPagerAdapter (obfuscated name r): the pages are
// fragments that ViewPager adds through this adapter's FragmentManager.
package android.support.v4.a;

public abstract class r {

    private final m manager;

    public r(m manager) {
        this.manager = manager;
    }

    /** getItem: a new fragment for the page at this position. */
    public abstract h a(int position);

    /** getCount. */
    public abstract int b();

    /** getItemPosition; -1 is POSITION_UNCHANGED. */
    public int a(Object page) {
        return -1;
    }

    public m getManager() {
        return manager;
    }
}
