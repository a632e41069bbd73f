// Stand-in for the support library's ListFragment (obfuscated name v): the list is the view with
// id android.R.id.list in the layout that a(...) inflates.
package android.support.v4.a;

import android.widget.ListAdapter;
import android.widget.ListView;

public class v extends h {

    public ListView Z() {
        return (ListView) getView().findViewById(android.R.id.list);
    }

    public void a(ListAdapter adapter) {
        Z().setAdapter(adapter);
    }
}
