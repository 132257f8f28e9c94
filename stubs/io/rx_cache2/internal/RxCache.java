package io.rx_cache2.internal;

/**
 * Stand-in for RxCache: only its Builder option that the app sets.
 */
public final class RxCache {
    public static final class Builder {
        public Builder useExpiredDataIfLoaderNotAvailable(boolean use) {
            return this;
        }
    }
}
