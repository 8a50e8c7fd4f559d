// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device service that is not served here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {

    // The real entry loads the SDK's native library; this stand-in has none to load.
    public static void InitEntry(Context context) {
    }
}
