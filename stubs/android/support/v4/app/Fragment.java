// Stands in for the Android support library's android.support.v4.app.Fragment: a part of an activity's
// screen whose view a FragmentTransaction puts into a container.
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    private FragmentActivity activity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /** Attaches the fragment to the activity and puts its view into the container, replacing what was there. */
    void attach(FragmentActivity host, ViewGroup container) {
        activity = host;
        View view = onCreateView(host.getLayoutInflater(), container, null);
        container.removeAllViews();
        if (view != null) {
            container.addView(view);
        }
    }
}
