// Stand-in for AppsFlyer MediationNetwork: the mediation platforms.
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork {
    applovinmax,
    googleadmob
}
