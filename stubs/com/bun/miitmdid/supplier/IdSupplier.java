// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device service that is not served here.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();
}
