// Stands in for the Android support library's android.support.v7.widget.OrientationHelper: its orientation constant.
package android.support.v7.widget;

public abstract class OrientationHelper {

    public static final int VERTICAL = 1;
}
