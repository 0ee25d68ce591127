package com.vk.api.sdk;

// Stand-in for the VK SDK's VKTokenExpiredHandler: told when the session token expires.
public interface VKTokenExpiredHandler {
    void onTokenExpired();
}
