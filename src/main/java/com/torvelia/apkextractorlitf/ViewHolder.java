/*
 * Holds one list row's views, found once when the row is inflated and kept as its tag.
 */
package com.torvelia.apkextractorlitf;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final PackageAdapter adapter;
    TextView appName, packageName, size, minSdk;
    ImageView icon;
    CheckBox checkBox;

    ViewHolder(PackageAdapter adapter) {
        this.adapter = adapter;
    }
}
