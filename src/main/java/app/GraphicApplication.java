/*
 * Starts the process's libraries in a fixed order: the customer-service SDK first, then the module
 * bus, then the id helpers. initUnicorn reads the SDK app key and helpdesk address from the
 * manifest meta-data and hands them to UnicornCore. It then wires the SDK's context, screen, HTTP,
 * plugin, DNS database and IPC pieces one after another.
 */
package app;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bridanix.library.base.external.BaseExternal;
import com.bridanix.library.base.utils.BaseUtils;
import com.qiyukf.ContextHolder;
import com.qiyukf.DnsServerManager;
import com.qiyukf.HttpClient;
import com.qiyukf.HandlerModule;
import com.qiyukf.HttpDnsScope;
import com.qiyukf.Plugin;
import com.qiyukf.ProtocolRegistrar;
import com.qiyukf.ScreenUtils;
import com.qiyukf.UnicornDbHelper;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.api.YSFOptions;

/** The app's process start: sets the embedded customer-service SDK going. */
public class GraphicApplication extends Application {

    /**
     * Meta-data key whose value is passed to UnicornCore.init as the app key.
     */
    static final String META_APP_KEY = "com.qiyukf.unicorn.APP_KEY";
    /**
     * Meta-data key whose value becomes the SDK's default helpdesk address.
     */
    static final String META_HELPDESK_URL = "com.qiyukf.unicorn.HELPDESK_URL";

    /** The SDK's IPC scope, held here: its IPC client holds it only weakly. */
    private HttpDnsScope ipcScope;

    @Override
    public void onCreate() {
        super.onCreate();
        initUnicorn();
        BaseExternal.init(this);
        BaseUtils.init(this);
    }

    /** Starts the SDK from the manifest's meta-data; the SDK's parts that start at init go here. */
    private void initUnicorn() {
        Bundle meta;
        try {
            // The running app's own package is always installed, so the catch only satisfies the
            // checked exception; rethrowing makes startup fail loudly.
            meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (meta == null) {
            // With no meta-data block, an empty bundle makes both lookups below return null
            // instead of throwing.
            meta = Bundle.EMPTY;
        }
        YSFOptions options = new YSFOptions();
        options.unicornAddress = new YSFOptions.UnicornAddress();
        options.unicornAddress.defaultUrl = meta.getString(META_HELPDESK_URL);
        UnicornCore.init(this, meta.getString(META_APP_KEY), options);
        ContextHolder.setContext(this);
        ScreenUtils.init(this);
        HttpClient.startInitApp();
        Plugin.install(HandlerModule.getInstance(), ProtocolRegistrar.create());
        // Opens the helper's writable database now, on the main thread where Application.onCreate
        // runs, and gives it to the DNS manager.
        DnsServerManager.getInstance().setDatabase(new UnicornDbHelper(this).getWritableDatabase());
        ipcScope = new HttpDnsScope(this);
        // connect comes after creation, and this field keeps the scope referenced for the life of
        // the process.
        ipcScope.connect();
    }
}
