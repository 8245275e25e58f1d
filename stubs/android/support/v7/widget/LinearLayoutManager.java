// Stands in for the Android support library's android.support.v7.widget.LinearLayoutManager: lays a
// RecyclerView's items out in one line, vertical unless set otherwise.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    int orientation = OrientationHelper.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
