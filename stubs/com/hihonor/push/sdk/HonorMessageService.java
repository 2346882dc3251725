// Stand-in for the Honor push SDK's message service (com.hihonor.push.sdk, served only by the
// vendor's own repository): the base of the app's receiver; it binds nothing here.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
