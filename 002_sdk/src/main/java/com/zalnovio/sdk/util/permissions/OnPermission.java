package com.zalnovio.sdk.util.permissions;

import java.util.List;

/**
 * Result of an XXPermissions request.
 */
public interface OnPermission {

    /**
     * @param granted the permissions granted
     * @param isAll   true when every requested permission was granted
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied the permissions denied
     * @param quick  true when the system will not ask again ("don't ask again", or refused by policy)
     */
    void noPermission(List<String> denied, boolean quick);
}
