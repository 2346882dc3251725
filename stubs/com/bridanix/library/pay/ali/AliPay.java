// Stand-in for the maker's Alipay wrapper (billing is not rebuilt): every payment answers unpaid,
// unless a test's own call to setPaid says otherwise.
package com.bridanix.library.pay.ali;

import android.app.Activity;

import com.bridanix.library.base.iml.Callback;

public class AliPay {
    private boolean paid;
    /** The last order string handed over. */
    public volatile String lastOrderInfo;

    public static class ISingleton {
        private static final AliPay INSTANCE = new AliPay();

        public static AliPay get() {
            return INSTANCE;
        }
    }

    /** For tests only. */
    public void setPaid(boolean value) {
        paid = value;
    }

    public void transferPayment(Activity activity, String orderInfo, Callback<Boolean> callback) {
        lastOrderInfo = orderInfo;
        if (callback != null) callback.callback(paid);
    }
}
