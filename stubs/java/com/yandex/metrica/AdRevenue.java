// Stand-in for the AppMetrica SDK (com.yandex.metrica), whose registry versions lack this class:
// one ad revenue, built by AdRevenue.newBuilder(...).
package com.yandex.metrica;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Holds only the fields listed below, without the payload that the real class takes through
 * withPayload. Every field except revenue and currency stays null unless its with- method is
 * called.
 */
public final class AdRevenue {

    public final BigDecimal adRevenue;
    public final Currency currency;
    public final AdType adType;
    public final String adNetwork;
    public final String adUnitId;
    public final String adUnitName;
    public final String adPlacementId;
    public final String adPlacementName;
    public final String precision;

    private AdRevenue(Builder builder) {
        adRevenue = builder.adRevenue;
        currency = builder.currency;
        adType = builder.adType;
        adNetwork = builder.adNetwork;
        adUnitId = builder.adUnitId;
        adUnitName = builder.adUnitName;
        adPlacementId = builder.adPlacementId;
        adPlacementName = builder.adPlacementName;
        precision = builder.precision;
    }

    /** The revenue in micros of the currency, so 2,500 micros is 0.0025. */
    public static Builder newBuilder(long adRevenueMicros, Currency currency) {
        return new Builder(BigDecimal.valueOf(adRevenueMicros, 6), currency);
    }

    public static Builder newBuilder(BigDecimal adRevenue, Currency currency) {
        return new Builder(adRevenue, currency);
    }

    public static final class Builder {
        private final BigDecimal adRevenue;
        private final Currency currency;
        private AdType adType;
        private String adNetwork;
        private String adUnitId;
        private String adUnitName;
        private String adPlacementId;
        private String adPlacementName;
        private String precision;

        private Builder(BigDecimal adRevenue, Currency currency) {
            this.adRevenue = adRevenue;
            this.currency = currency;
        }

        public Builder withAdType(AdType adType) {
            this.adType = adType;
            return this;
        }

        public Builder withAdNetwork(String adNetwork) {
            this.adNetwork = adNetwork;
            return this;
        }

        public Builder withAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder withAdUnitName(String adUnitName) {
            this.adUnitName = adUnitName;
            return this;
        }

        public Builder withAdPlacementId(String adPlacementId) {
            this.adPlacementId = adPlacementId;
            return this;
        }

        public Builder withAdPlacementName(String adPlacementName) {
            this.adPlacementName = adPlacementName;
            return this;
        }

        public Builder withPrecision(String precision) {
            this.precision = precision;
            return this;
        }

        public AdRevenue build() {
            return new AdRevenue(this);
        }
    }
}
