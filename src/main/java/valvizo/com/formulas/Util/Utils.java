/*
 * Tells whether the device has a usable network, using the deprecated ConnectivityManager
 * active-network query.
 */
package valvizo.com.formulas.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

    /**
     * True when the system reports an active network that is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the call gives null, so the null check must come first; a network
        // that is only connecting still gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
