// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device service that is not served here.
// It plays the device's identifier service: by default a device without one; whoever plays the
// device (a test) may give it an OAID.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.supplier.IdSupplier;

public class MdidSdkHelper {

    public static boolean deviceSupported = false;
    public static String deviceOaid = "";

    // Answers the listener at once and returns 0, the code for an answer already given.
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        final boolean supported = deviceSupported && isGetOAID;
        final String oaid = supported ? deviceOaid : "";
        listener.OnSupport(supported, new IdSupplier() {
            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
