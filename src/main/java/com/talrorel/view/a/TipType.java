package com.talrorel.view.a;

/** The kind of a TipView, which gives its background colour. */
public enum TipType {
    /**
     * ARGB with full alpha, used as the band's background.
     */
    INFO(0xFF33B5E5);

    final int backgroundColor;

    TipType(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
