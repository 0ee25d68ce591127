// Stand-in for the VK SDK's VKTokenExpiredHandler: told when the session token expires.
package com.vk.api.sdk;

public interface VKTokenExpiredHandler {
    void onTokenExpired();
}
