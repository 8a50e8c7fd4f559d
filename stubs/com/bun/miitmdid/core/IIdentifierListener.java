// Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device service that is not served here.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
