// Stands in for the Android support library's android.support.v4.app.FragmentManager: starts transactions.
package android.support.v4.app;

public class FragmentManager {

    private final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(activity);
    }
}
