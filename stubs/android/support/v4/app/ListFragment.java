// Stand-in for the support library's ListFragment: the list is the view with id android.R.id.list
// in the layout that onCreateView inflates.
package android.support.v4.app;

import android.widget.ListAdapter;
import android.widget.ListView;

public class ListFragment extends Fragment {

    public ListView getListView() {
        return (ListView) getView().findViewById(android.R.id.list);
    }

    public void setListAdapter(ListAdapter adapter) {
        getListView().setAdapter(adapter);
    }
}
