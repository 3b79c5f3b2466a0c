// Stand-in for Google Analytics' HitBuilders: each builder makes the hit's parameter map
// (Measurement Protocol names), which Tracker.send logs.
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    private static final String[][] CAMPAIGN = {{"utm_source", "&cs"}, {"utm_medium", "&cm"},
            {"utm_campaign", "&cn"}, {"utm_term", "&ck"}, {"utm_content", "&cc"}, {"gclid", "&gclid"}};

    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new HashMap<>();
        private int products;

        HitBuilder(String type) {
            hit.put("&t", type);
        }

        public final T set(String key, String value) {
            if (value != null)
                hit.put(key, value);
            return (T) this;
        }

        public T addProduct(Product product) {
            products++;
            for (Map.Entry<String, String> e : product.params.entrySet())
                set("&pr" + products + e.getKey(), e.getValue());
            return (T) this;
        }

        public T setProductAction(ProductAction action) {
            hit.putAll(action.params);
            return (T) this;
        }

        public T setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            for (String[] p : CAMPAIGN)
                set(p[1], uri.isHierarchical() ? uri.getQueryParameter(p[0]) : null);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            super("timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("&utc", category);
        }

        public TimingBuilder setValue(long millis) {
            return set("&utt", Long.toString(millis));
        }

        public TimingBuilder setVariable(String variable) {
            return set("&utv", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("&utl", label);
        }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            return set("&exd", description);
        }
    }
}
