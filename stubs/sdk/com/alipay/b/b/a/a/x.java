/*
 * Stand-in used on this machine for the outside network helper com.alipay.b.b.a.a.x
 * (only what the app calls).
 */
package com.alipay.b.b.a.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class x {

    /**
     * Whether a network is there: the ConnectivityManager's active network is connected.
     * A Robolectric test takes it away with ShadowConnectivityManager/ShadowNetworkInfo.
     */
    public static boolean e(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
