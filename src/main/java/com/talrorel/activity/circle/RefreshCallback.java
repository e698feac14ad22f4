/*
 * One-method hook through which a caller asks its owner to refresh.
 */
package com.talrorel.activity.circle;

public interface RefreshCallback {
    public void refresh();

}
