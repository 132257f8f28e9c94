package io.rx_cache2.internal;

/**
 * Stand-in for RxCache: only its Builder option that the app sets.
 */
public final class RxCache {
    public static final class Builder {
        private boolean useExpiredDataIfLoaderNotAvailable;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean use) {
            this.useExpiredDataIfLoaderNotAvailable = use;
            return this;
        }
    }
}
