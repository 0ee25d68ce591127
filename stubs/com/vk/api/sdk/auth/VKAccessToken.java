// Stand-in for the VK SDK's VKAccessToken: a login's user id.
package com.vk.api.sdk.auth;

/**
 * Unlike the VK SDK's token, this one keeps no access-token string, only the user id.
 */
public class VKAccessToken {
    private final int userId;

    public VKAccessToken(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
