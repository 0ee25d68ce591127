// Stand-in for MSA IIdentifierListener: answered with the supplier once ids are read.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(boolean isSupport, IdSupplier idSupplier);
}
