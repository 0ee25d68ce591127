package com.bun.miitmdid.interfaces;

// Stand-in for MSA IIdentifierListener: answered with the supplier once ids are read.
public interface IIdentifierListener {
    void onSupport(boolean isSupport, IdSupplier idSupplier);
}
