package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rebuilds the adapter's visible list from allItems, matching the query against the label or the
 * package name.
 */
class FilterTask implements Runnable {
    final String query;
    final PackageAdapter adapter;

    FilterTask(PackageAdapter adapter, String query) {
        this.adapter = adapter;
        this.query = query;
    }

    @Override
    public void run() {
        // Cleared before matching; the shown list is empty or partial until the loop ends and
        // refresh is called.
        adapter.items.clear();
        Log.d("TAG", "SEARCH: " + query);
        if (query.length() == 0) {
            adapter.items.addAll(adapter.allItems);
        } else {
            for (PackageInfo p : (ArrayList<PackageInfo>) adapter.allItems) {
                String title = p.applicationInfo.loadLabel((adapter.context).getPackageManager()).toString();
                String packageName = p.packageName;
                if (title.toLowerCase(Locale.getDefault()).contains(query)
                        || packageName.toLowerCase(Locale
                        .getDefault()).contains(query)) {
                    adapter.items.add(p);
                    Log.d("TAG", "NAME: " + title);
                }
            }
        }
        adapter.listener.refresh();
    }
}
