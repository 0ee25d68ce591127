package com.bun.miitmdid.interfaces;

// Stand-in for MSA IdSupplier: whether the device supports OAID, and the OAID.
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
