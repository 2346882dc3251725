// Stand-in for the maker's pay library (billing is not rebuilt): every order answers unpaid,
// unless a test's own call to setPaid says otherwise.
package com.bridanix.library.pay;

import android.app.Activity;

import com.bridanix.library.base.iml.Callback;

public class Pay {
    private static boolean paid;
    /** The last order asked for: "app path priceType payMethod". */
    public static volatile String lastOrder;

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void perOrder(Activity activity, String app, String path, int priceType,
                                int payMethod, Callback<Boolean> callback) {
        lastOrder = app + " " + path + " " + priceType + " " + payMethod;
        if (callback != null) callback.callback(paid);
    }
}
