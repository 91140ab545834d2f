/*
 * Callbacks the adapter uses: showStatus when filtering starts, refresh after it ends.
 */
package com.torvelia.apkextractorlitf;

interface FilterListener {
    public void refresh();

    public void showStatus(String message);
}
