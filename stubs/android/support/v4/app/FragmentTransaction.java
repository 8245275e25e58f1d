// Stands in for the Android support library's android.support.v4.app.FragmentTransaction: the replacements
// it collects are carried out on commit.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private final FragmentActivity activity;
    private final List<Integer> containerIds = new ArrayList<Integer>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    FragmentTransaction(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        containerIds.add(containerViewId);
        fragments.add(fragment);
        return this;
    }

    public int commit() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).attach(activity, (ViewGroup) activity.findViewById(containerIds.get(i)));
        }
        return 0;
    }
}
