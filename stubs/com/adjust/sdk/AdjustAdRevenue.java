// Stand-in for Adjust AdjustAdRevenue: one ad impression's source and revenue.
package com.adjust.sdk;

public class AdjustAdRevenue {
    public final String source;
    public Double revenue;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    /**
     * Currency is dropped here; Adjust keeps it.
     */
    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
    }
}
