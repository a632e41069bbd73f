// Stand-in for the support library's Fragment. The framework's FragmentManager holds only
// android.app.Fragment objects, so each of these rides on a framework fragment, its Host, which
// passes the lifecycle calls on. A Host that the framework re-creates (when the activity is
// re-created) re-creates its fragment from the class name kept in its arguments. A <fragment> tag
// in this fragment's layout that names one of these becomes a FrameLayout with the tag's id and
// layout, into which the fragment is added as a child.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Fragment {

    private static final String FRAGMENT_CLASS = "android.support.v4.app.Fragment.class";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    Host host = new Host(this);

    public static class Host extends android.app.Fragment implements LayoutInflater.Factory2 {

        Fragment fragment;

        public Host() {
        }

        Host(Fragment fragment) {
            this.fragment = fragment;
            Bundle arguments = new Bundle();
            arguments.putString(FRAGMENT_CLASS, fragment.getClass().getName());
            setArguments(arguments);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (fragment == null) {
                try {
                    fragment = (Fragment) context.getClassLoader()
                            .loadClass(getArguments().getString(FRAGMENT_CLASS)).newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                fragment.host = this;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LayoutInflater withFragments = inflater.cloneInContext(inflater.getContext());
            withFragments.setFactory2(this);
            return fragment.onCreateView(withFragments, container, savedInstanceState);
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            if (!"fragment".equals(name)) {
                return null;
            }
            Class<?> type;
            try {
                type = context.getClassLoader().loadClass(attrs.getAttributeValue(ANDROID, "name"));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            if (!Fragment.class.isAssignableFrom(type)) {
                return null;
            }
            FrameLayout frame = new FrameLayout(context, attrs);
            android.app.FragmentManager children = getChildFragmentManager();
            // A re-created activity has already brought this child back.
            if (children.findFragmentById(frame.getId()) == null) {
                try {
                    Fragment child = (Fragment) type.newInstance();
                    // Runs once this fragment's view, holding the frame, is in place.
                    children.beginTransaction().add(frame.getId(), child.host).commitAllowingStateLoss();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return frame;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            fragment.onActivityCreated(savedInstanceState);
        }

        @Override
        public void onResume() {
            super.onResume();
            fragment.onResume();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            fragment.onDestroyView();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroyView() {
    }

    /** The pager calls it when this page is shown or hidden. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        host.setUserVisibleHint(isVisibleToUser);
    }

    public Context getContext() {
        return host.getContext();
    }

    public FragmentActivity getActivity() {
        return (FragmentActivity) host.getActivity();
    }

    public Resources getResources() {
        return host.getResources();
    }

    public View getView() {
        return host.getView();
    }

    /** Wraps the host's own framework FragmentManager, for this fragment's pages. */
    public FragmentManager getChildFragmentManager() {
        return new FragmentManager(host.getChildFragmentManager());
    }

    public boolean isVisible() {
        return host.isVisible();
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }
}
