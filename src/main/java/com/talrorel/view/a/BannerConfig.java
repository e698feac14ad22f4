package com.talrorel.view.a;

/**
 * Configuration represents the customizations that alter the
 * way tips are displayed.
 */
public class BannerConfig {

    /** A sensible default configuration. */
    public static final BannerConfig DEFAULT = new Builder().setDuration(3000).build();

    /** How long the tip views should be displayed, in milliseconds. */
    final int durationInMilliseconds;

    /** Resource id for the animation of a view coming in. */
    final int inAnimationResId;

    /** Resource id for the animation of a view coming out. */
    final int outAnimationResId;

    /**
     * Prevent uninitialized instantiation.
     * 
     * @param builder
     *            The {@link Builder} being wrapped.
     */
    private BannerConfig(Builder builder) {
        this.durationInMilliseconds = builder.durationInMilliseconds;
        this.inAnimationResId = builder.inAnimationResId;
        this.outAnimationResId = builder.outAnimationResId;
    }

    @Override
    public String toString() {
        return "Configuration{" + //
                "durationInMilliseconds=" + durationInMilliseconds + //
                ", inAnimationResId=" + inAnimationResId + //
                ", outAnimationResId=" + outAnimationResId + //
                '}';
    }

    /**
     * Builder to allow easy construction of {@link BannerConfig} instances.
     */
    public static class Builder {

        /** How long the tips should be displayed, in milliseconds. */
        private int durationInMilliseconds = 3000;

        /**
         * 0 means no custom animation resource.
         */
        private int inAnimationResId = 0;

        private int outAnimationResId = 0;

        /**
         * Specify how long the tip views should be displayed, in milliseconds. A value of -1
         * will cause the view to stick around until manually removed.
         * 
         * @param durationInMilliseconds
         *            The time to display the view.
         * @return The {@link Builder} being used.
         */
        public Builder setDuration(int durationInMilliseconds) {
            this.durationInMilliseconds = durationInMilliseconds;
            return this;
        }


        /**
         * Builds a {@link BannerConfig} using the values specified by the builder.
         * 
         * @return An instance of {@link BannerConfig} reflecting the values specified by the builder.
         */
        public BannerConfig build() {
            return new BannerConfig(this);
        }

    }
}
