package api.manager;

/**
 * Marker type of FeatureKey's third constructor argument; it carries nothing and may be null.
 */
public final class FeatureKeyToken {
}
