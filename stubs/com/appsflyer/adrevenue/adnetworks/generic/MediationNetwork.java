package com.appsflyer.adrevenue.adnetworks.generic;

// Stand-in for AppsFlyer MediationNetwork: the mediation platforms.
public enum MediationNetwork {
    applovinmax,
    googleadmob
}
