// Stand-in for the IM SDK's Honor push receiver (com.qiyukf.nimlib, not served), declared in the
// manifest for the Honor messaging action.
package com.qiyukf.nimlib.mixpush.honor;

import com.hihonor.push.sdk.HonorMessageService;

public class HonorPushService extends HonorMessageService {
}
