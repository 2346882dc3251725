/*
 * On a "Unicorn-HTTP" background task, calls the HTTP app initialisation with the SDK app key,
 * package name, app version and template id, and passes results to the stored listener.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.SdkCore;
import com.qiyukf.unicorn.util.BackgroundTask;

final class InitAppTask extends BackgroundTask {

    final RequestCallback listener;

    @Override
    protected final Object doInBackground(Object[] params) {
        HttpClient.initApp(SdkCore.getAppKey(), SdkCore.getContext().getPackageName(), PackageUtils.getVersion(SdkCore.getContext()), SdkCore.getOptions().templateId, this.listener);
        return null;
    }

    InitAppTask(RequestCallback listener) {
        super("Unicorn-HTTP");
        this.listener = listener;
    }
}
