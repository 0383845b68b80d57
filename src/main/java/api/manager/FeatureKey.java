/*
 * Value key pairing an ApiKey with a Feature. equals, hashCode and toString are all built from
 * those two fields, so instances work as keys in hash-based collections.
 */
package api.manager;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;

import com.google.android.gms.common.internal.Objects;

public final class FeatureKey {
    public final ApiKey<?> key;
    public final Feature feature;

    // The token argument is not used.
    public FeatureKey(ApiKey key, Feature feature, FeatureKeyToken token) {
        this.key = key;
        this.feature = feature;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj != null && obj instanceof FeatureKey) {
            FeatureKey that = (FeatureKey) obj;
            // Both fields are compared with null-tolerant equality, matching how hashCode combines
            // them.
            return Objects.equal(key, that.key) && Objects.equal(feature, that.feature);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Unlike ApiKey, this hash is recomputed on each call rather than cached.
        return Objects.hashCode(key, feature);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this).add("key", key).add("feature", feature).toString();
    }

    /**
     * Static accessors that mirror the public fields.
     */
    public static Feature getFeature(FeatureKey featureKey) {
        return featureKey.feature;
    }

    public static ApiKey getKey(FeatureKey featureKey) {
        return featureKey.key;
    }
}
