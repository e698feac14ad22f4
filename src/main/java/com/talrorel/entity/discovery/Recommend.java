/*
 * Contract for items that report a time value and an integer type tag.
 */
package com.talrorel.entity.discovery;

public interface Recommend {
    long getTime();

    int getType();
}
