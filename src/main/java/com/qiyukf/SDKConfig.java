/*
 * Plain settings holder for SDK startup that can be filled from SDKOptions and exported as JSON.
 * fromSdkOptions creates a config and copies option fields one by one, a few under slightly
 * different names; toJson writes each field under a fixed KEY_ string, nesting the four config
 * objects through their own toJson. All fields are public and mutable, so values may change
 * between conversion and export, and nothing here validates them.
 */
package com.qiyukf;

import androidx.annotation.Nullable;

import com.qiyukf.nimlib.sdk.SDKOptions;
import com.qiyukf.nimlib.sdk.SecondTimeoutConfig;
import com.qiyukf.nimlib.sdk.ServerAddresses;
import com.qiyukf.nimlib.sdk.mixpush.MixPushConfig;
import com.qiyukf.nimlib.sdk.msg.model.CaptureDeviceInfoConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 配置，主要来源是 SDKOptions
 */
public final class SDKConfig implements Serializable {

    public static final int NONE = 0;

    /**
     * These initializers hold only for a config built directly with new; fromSdkOptions overwrites
     * every instance field except databaseEncryptKey and useNtServer with the options' values.
     */
    public String appKey;
    public boolean useAssetServerAddressConfig = false;
    public String sdkStorageRootPath;
    /**
     * Never set by fromSdkOptions, so it stays null unless assigned afterwards, and putOpt then
     * leaves it out of toJson.
     */
    public String databaseEncryptKey;
    public boolean preloadAttach = true;
    public int thumbnailSize = 350;
    public boolean sessionReadAck = false;
    public boolean improveSdkProcessPriority = true;

    public ServerAddresses serverConfig;
    public boolean preLoadServers = true;

    public boolean teamNotificationMessageMarkUnread = false;
    public boolean useXLog = false;

    public boolean animatedImageThumbnailEnabled = false;

    public boolean asyncInitSdk = false;

    public boolean reducedIm = false;

    public boolean checkManifestConfig = false;

    public MixPushConfig mixPushConfig;

    public boolean enableBackOffReconnectStrategy = true;


    public boolean enableLbsOptimize = true;

    public boolean enableTeamMsgAck = false;

    /**
     * No initializer, so a new config starts with the boolean default false.
     */
    public boolean shouldConsiderRevokedMessageUnreadCount;

    /**
     * Also not copied by fromSdkOptions, so converted configs keep true here until changed
     * directly.
     */
    public boolean useNtServer = true;

    public String loginCustomTag;

    public boolean disableAwake = false;

    public long fetchServerTimeInterval = 2000;

    public boolean reportImLog = false;

    /**
     * Starts as an empty string, so toJson writes it on a config built with new; fromSdkOptions
     * may replace it with null, which drops the key.
     */
    public String customPushContentType = "";

    public boolean notifyStickTopSession = false;

    public boolean enableForegroundService = false;

    public int cdnRequestDataInterval = 3000;

    public boolean rollbackSqlCipher = false;

    public int coreProcessStartTimeout = -1;

    public boolean clearTimeTagAtBeginning = false;

    public boolean enableDatabaseBackup = false;

    /**
     * Defaults to an instance with three true flags; fromSdkOptions replaces it with the options'
     * reference, which may be null and then drops the key from toJson.
     */
    public CaptureDeviceInfoConfig captureDeviceInfoConfig = new CaptureDeviceInfoConfig(true, true, true);

    /**
     * Filled from the option named secondTimeoutForSendMessage and exported under
     * KEY_SECOND_TIMEOUT_FOR_SEND_MESSAGE, not under a key named after this field.
     */
    public SecondTimeoutConfig secondTimeoutConfig;

    public String flutterSdkVersion;

    public boolean openLog = true;

    /**
     * Maps one SDKOptions onto a new config field by field; primitives are copied by value while
     * object fields such as serverConfig and mixPushConfig are shared references, so later edits
     * to one are seen through the other.
     */
    @Nullable
    public static SDKConfig fromSdkOptions(SDKOptions sdkOptions) {
        // A null options object yields null rather than a default config, so callers must
        // null-check, as the annotation marks.
        if (sdkOptions == null) {
            return null;
        }
        SDKConfig config = new SDKConfig();
        config.appKey = sdkOptions.appKey;
        config.useAssetServerAddressConfig = sdkOptions.useAssetServerAddressConfig;
        config.sdkStorageRootPath = sdkOptions.sdkStorageRootPath;
        config.preloadAttach = sdkOptions.preloadAttach;
        config.thumbnailSize = sdkOptions.thumbnailSize;
        config.sessionReadAck = sdkOptions.sessionReadAck;
        config.improveSdkProcessPriority = sdkOptions.improveSDKProcessPriority;
        config.serverConfig = sdkOptions.serverConfig;
        config.preLoadServers = sdkOptions.preLoadServers;
        config.teamNotificationMessageMarkUnread = sdkOptions.teamNotificationMessageMarkUnread;
        config.useXLog = sdkOptions.useXLog;
        config.animatedImageThumbnailEnabled = sdkOptions.animatedImageThumbnailEnabled;
        config.asyncInitSdk = sdkOptions.asyncInitSDK;
        config.reducedIm = sdkOptions.reducedIM;
        config.checkManifestConfig = sdkOptions.checkManifestConfig;
        config.mixPushConfig = sdkOptions.mixPushConfig;
        config.enableBackOffReconnectStrategy = sdkOptions.enableBackOffReconnectStrategy;
        config.enableLbsOptimize = sdkOptions.enableLBSOptimize;
        config.enableTeamMsgAck = sdkOptions.enableTeamMsgAck;
        config.shouldConsiderRevokedMessageUnreadCount = sdkOptions.shouldConsiderRevokedMessageUnreadCount;
        config.loginCustomTag = sdkOptions.loginCustomTag;
        config.disableAwake = sdkOptions.disableAwake;
        config.fetchServerTimeInterval = sdkOptions.fetchServerTimeInterval;
        config.reportImLog = sdkOptions.reportImLog;
        config.customPushContentType = sdkOptions.customPushContentType;
        config.notifyStickTopSession = sdkOptions.notifyStickTopSession;
        config.enableForegroundService = sdkOptions.enableForegroundService;
        config.cdnRequestDataInterval = sdkOptions.cdnRequestDataInterval;
        config.rollbackSqlCipher = sdkOptions.rollbackSQLCipher;
        config.coreProcessStartTimeout = sdkOptions.coreProcessStartTimeout;
        config.clearTimeTagAtBeginning = sdkOptions.clearTimeTagAtBeginning;
        config.enableDatabaseBackup = sdkOptions.enableDatabaseBackup;
        config.captureDeviceInfoConfig = sdkOptions.captureDeviceInfoConfig;
        config.secondTimeoutConfig = sdkOptions.secondTimeoutForSendMessage;
        config.flutterSdkVersion = sdkOptions.flutterSdkVersion;
        config.openLog = sdkOptions.openLog;
        return config;
    }


    /**
     * Builds a new JSONObject from the current field values on each call. Key strings are literal
     * and split some acronyms letter by letter, e.g. KEY_IMPROVE_S_D_K_PROCESS_PRIORITY, so
     * renaming a key changes the output format.
     */
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // putOpt skips the entry when the value is null, so unset strings and nested configs
            // are absent rather than stored as JSON null, while boxed primitives are always
            // written.
            result.putOpt("KEY_APP_KEY", appKey);
            result.putOpt("KEY_USE_ASSET_SERVER_ADDRESS_CONFIG", useAssetServerAddressConfig);
            result.putOpt("KEY_SDK_STORAGE_ROOT_PATH", sdkStorageRootPath);
            result.putOpt("KEY_DATABASE_ENCRYPT_KEY", databaseEncryptKey);
            result.putOpt("KEY_PRELOAD_ATTACH", preloadAttach);
            result.putOpt("KEY_THUMBNAIL_SIZE", thumbnailSize);
            result.putOpt("KEY_SESSION_READ_ACK", sessionReadAck);
            result.putOpt("KEY_IMPROVE_S_D_K_PROCESS_PRIORITY", improveSdkProcessPriority);
            // The null check is needed because calling toJson on a missing nested config would
            // throw NullPointerException before putOpt could skip it.
            result.putOpt("KEY_SERVER_CONFIG", serverConfig == null ? null : serverConfig.toJson());
            result.putOpt("KEY_PRE_LOAD_SERVERS", preLoadServers);
            result.putOpt("KEY_TEAM_NOTIFICATION_MESSAGE_MARK_UNREAD", teamNotificationMessageMarkUnread);
            result.putOpt("KEY_USE_X_LOG", useXLog);
            result.putOpt("KEY_ANIMATED_IMAGE_THUMBNAIL_ENABLED", animatedImageThumbnailEnabled);
            result.putOpt("KEY_ASYNC_INIT_S_D_K", asyncInitSdk);
            result.putOpt("KEY_REDUCED_I_M", reducedIm);
            result.putOpt("KEY_CHECK_MANIFEST_CONFIG", checkManifestConfig);
            result.putOpt("KEY_MIX_PUSH_CONFIG", mixPushConfig == null ? null : mixPushConfig.toJson());
            result.putOpt("KEY_ENABLE_BACK_OFF_RECONNECT_STRATEGY", enableBackOffReconnectStrategy);
            result.putOpt("KEY_ENABLE_L_B_S_OPTIMIZE", enableLbsOptimize);
            result.putOpt("KEY_ENABLE_TEAM_MSG_ACK", enableTeamMsgAck);
            result.putOpt("KEY_SHOULD_CONSIDER_REVOKED_MESSAGE_UNREAD_COUNT", shouldConsiderRevokedMessageUnreadCount);
            result.putOpt("KEY_USE_NT_SERVER", useNtServer);
            result.putOpt("KEY_LOGIN_CUSTOM_TAG", loginCustomTag);
            result.putOpt("KEY_DISABLE_AWAKE", disableAwake);
            result.putOpt("KEY_FETCH_SERVER_TIME_INTERVAL", fetchServerTimeInterval);
            result.putOpt("KEY_REPORT_IM_LOG", reportImLog);
            result.putOpt("KEY_CUSTOM_PUSH_CONTENT_TYPE", customPushContentType);
            result.putOpt("KEY_NOTIFY_STICK_TOP_SESSION", notifyStickTopSession);
            result.putOpt("KEY_ENABLE_FOREGROUND_SERVICE", enableForegroundService);
            result.putOpt("KEY_CDN_REQUEST_DATA_INTERVAL", cdnRequestDataInterval);
            result.putOpt("KEY_ROLLBACK_S_Q_L_CIPHER", rollbackSqlCipher);
            result.putOpt("KEY_CORE_PROCESS_START_TIMEOUT", coreProcessStartTimeout);
            result.putOpt("KEY_CLEAR_TIME_TAG_AT_BEGINNING", clearTimeTagAtBeginning);
            result.putOpt("KEY_ENABLE_DATABASE_BACKUP", enableDatabaseBackup);
            result.putOpt("KEY_CAPTURE_DEVICE_INFO_CONFIG", captureDeviceInfoConfig == null ? null : captureDeviceInfoConfig.toJson());
            result.putOpt("KEY_SECOND_TIMEOUT_FOR_SEND_MESSAGE", secondTimeoutConfig == null ? null : secondTimeoutConfig.toJson());
            result.putOpt("KEY_FLUTTER_SDK_VERSION", flutterSdkVersion);
            result.putOpt("KEY_OPEN_LOG", openLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
