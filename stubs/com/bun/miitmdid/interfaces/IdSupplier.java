// Stand-in for MSA IdSupplier: whether the device supports OAID, and the OAID.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
