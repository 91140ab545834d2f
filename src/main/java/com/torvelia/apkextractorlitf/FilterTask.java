/*
 * Filters the adapter's full package list on a background thread and hands the matches to the UI
 * thread, which replaces the shown items and calls the listener's refresh. An empty query keeps
 * every package; otherwise a package matches when its label or package name, lowercased in the
 * default locale, contains the query.
 */
package com.torvelia.apkextractorlitf;

import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

class FilterTask implements Runnable {
    final String query;
    final PackageAdapter adapter;

    FilterTask(PackageAdapter adapter, String query) {
        this.adapter = adapter;
        this.query = query;
    }

    @Override
    public void run() {
        // Matches are gathered here and put into the shown list on the main thread, where the
        // list view reads it, just before refresh is called.
        final ArrayList matches = new ArrayList();
        Log.d("TAG", "SEARCH: " + query);
        if (query.length() == 0) {
            matches.addAll(adapter.allItems);
        } else {
            for (PackageInfo p : (ArrayList<PackageInfo>) adapter.allItems) {
                String title = p.applicationInfo.loadLabel((adapter.context).getPackageManager()).toString();
                String packageName = p.packageName;
                // The query arrives already lowercased from PackageAdapter.filter; e.g. the query
                // "cam" matches the label "Camera".
                if (title.toLowerCase(Locale.getDefault()).contains(query)
                        || packageName.toLowerCase(Locale
                        .getDefault()).contains(query)) {
                    matches.add(p);
                    Log.d("TAG", "NAME: " + title);
                }
            }
        }
        ((ActivityApplications) adapter.context).runOnUiThread(new Runnable() {
            public void run() {
                adapter.items.clear();
                adapter.items.addAll(matches);
                adapter.listener.refresh();
            }
        });
    }
}
