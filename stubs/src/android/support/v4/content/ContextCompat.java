// A stand-in for the Android support library (com.android.support:support-v4), which is not served
// here, holding only the members this app calls.
package android.support.v4.content;

import android.content.Context;

/**
 * Context helpers of the support library.
 */
public class ContextCompat {

    /**
     * Returns the colour of the resource id, resolved with the context's theme.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
