// Stand-in for the IM SDK's options (com.qiyukf.nimlib.sdk.SDKOptions, not served): the fields
// that SDKConfig copies, with the same defaults.
package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

/**
 * Holds options as public fields with no checks or methods; a new instance keeps the defaults
 * written here, so every reference field except customPushContentType and captureDeviceInfoConfig
 * starts null.
 */
public class SDKOptions {
    public String appKey;
    public boolean useAssetServerAddressConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach = true;
    public int thumbnailSize = 350;
    public boolean sessionReadAck;
    public boolean improveSDKProcessPriority = true;
    public ServerAddresses serverConfig;
    public boolean preLoadServers = true;
    public boolean teamNotificationMessageMarkUnread;
    public boolean useXLog;
    public boolean animatedImageThumbnailEnabled;
    public boolean asyncInitSDK;
    public boolean reducedIM;
    public boolean checkManifestConfig;
    public MixPushConfig mixPushConfig;
    public boolean enableBackOffReconnectStrategy = true;
    public boolean enableLBSOptimize = true;
    public boolean enableTeamMsgAck;
    public boolean shouldConsiderRevokedMessageUnreadCount;
    public String loginCustomTag;
    public boolean disableAwake;
    public long fetchServerTimeInterval = 2000;
    public boolean reportImLog;
    public String customPushContentType = "";
    public boolean notifyStickTopSession;
    public boolean enableForegroundService;
    public int cdnRequestDataInterval = 3000;
    public boolean rollbackSQLCipher;
    public int coreProcessStartTimeout = -1;
    public boolean clearTimeTagAtBeginning;
    public boolean enableDatabaseBackup;
    public CaptureDeviceInfoConfig captureDeviceInfoConfig = new CaptureDeviceInfoConfig(true, true, true);
    public SecondTimeoutConfig secondTimeoutForSendMessage;
    public String flutterSdkVersion;
    public boolean openLog = true;
}
