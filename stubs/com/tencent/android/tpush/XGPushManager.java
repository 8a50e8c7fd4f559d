// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which is not served here.
// There is no push server here, so a registration always fails.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onFail(null, -1, "no push service");
    }
}
