/*
 * List adapter for installed packages. It keeps a copy of the starting list in allItems, filters
 * from it on a background FilterTask, and shows the result through items, the same list the
 * ArrayAdapter base holds. getView binds each row through a ViewHolder, reading the display
 * options from the hosting ActivityApplications on each bind, and shows a checkbox, ticked when
 * the package name is in the selected list, while selection mode is on. The context must be both
 * an ActivityApplications and a FilterListener, since it is cast to each.
 */
package com.torvelia.apkextractorlitf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PackageAdapter extends ArrayAdapter {

    /**
     * The list given to the base class, so FilterTask's changes to it are what the list shows
     * after notifyDataSetChanged.
     */
    List items;
    /**
     * Filled once in the constructor; every filter starts from it, so clearing the query brings
     * back every package.
     */
    ArrayList allItems;
    Context context;
    /**
     * Package names, tested with contains when a row's checkbox is bound.
     */
    private ArrayList selected;
    ViewHolder holder;
    private int position;
    FilterListener listener;
    private boolean selectionMode = false;

    public PackageAdapter(Context context, int textViewResourceId, List items, ArrayList selected) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.selected = selected;
        this.allItems = new ArrayList();
        allItems.addAll(items);
        this.context = context;
        this.listener = (FilterListener) context;
        this.position = 0;
    }

    /**
     * Redraws the rows so their checkboxes appear or disappear at once.
     */
    public void toggleSelectionMode() {
        selectionMode = !selectionMode;
        notifyDataSetChanged();
    }

    public void filter(String queryText) {
        Log.d("TAG", "TAG filter INOUT(IN)");
        // Lowered here in the default locale, so FilterTask only lowers the labels and names it
        // tests.
        queryText = queryText.toLowerCase(Locale.getDefault());
        listener.showStatus("Filtering");
        // Filtering runs off the UI thread and hands its matches to the UI thread, which changes
        // items; the listener's refresh is the only signal that it has finished.
        new Thread(new FilterTask(this, queryText)).start();
        Log.d("TAG", "TAG filter INOUT(OUT)");
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row reuses the holder stored in its tag; only a new row is inflated and
        // searched for its views.
        if (view == null) {
            view = vi.inflate(R.layout.custom_adapter, parent, false);
            holder = new ViewHolder(this);
            holder.appName = (TextView) view.findViewById(R.id.textAppName);
            holder.packageName = (TextView) view.findViewById(R.id.textPackageName);
            holder.size = (TextView) view.findViewById(R.id.textSize);
            holder.icon = (ImageView) view.findViewById(R.id.imageViewIcon);
            holder.minSdk = (TextView) view.findViewById(R.id.textMinSdk);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PackageInfo p = (PackageInfo) items.get(position);
        String title = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
        // Both branches set text and colour, since a recycled row may still carry a system app's
        // red.
        if (ApkUtils.isSystemApp(p)) {
            holder.appName.setText(title + " (System) ");
            holder.appName.setTextColor(Color.RED);
        } else {
            holder.appName.setText(title);
            holder.appName.setTextColor(context.getResources().getColor(R.color.black_color));
        }
        holder.packageName.setText(p.packageName);
        if (((ActivityApplications) context).isDisplayMinimumVersion()) {
            holder.minSdk.setVisibility(View.VISIBLE);
            try {
                // The minimum SDK is read from the APK on every bind; if reading fails, the row
                // shows no level rather than the text of the app it showed last.
                String minSdk = ApkUtils.getMinSdkVersion(new File(p.applicationInfo.sourceDir));
                holder.minSdk.setText(minSdk);
            } catch (Exception e) {
                e.printStackTrace();
                holder.minSdk.setText("");
            }

        } else {
            holder.minSdk.setVisibility(View.GONE);
        }

        holder.icon.setImageDrawable(p.applicationInfo.loadIcon(context.getPackageManager()));
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Set on every bind so a recycled row never keeps another package's tick.
        holder.checkBox.setChecked(selected.contains(p.packageName));
        if (((ActivityApplications) context).isDisplayPackageName()) {
            holder.packageName.setVisibility(View.VISIBLE);
        } else {
            holder.packageName.setVisibility(View.GONE);
        }
        // Made visible again first because an earlier bind may have hidden it.
        holder.size.setVisibility(View.VISIBLE);
        // Four cases: version and size give a bold size then e.g. "Version: 1.2(12)", version
        // alone gives only that text, size alone only the bold size, and neither hides the field.
        if (((ActivityApplications) context).isDisplayVersion()) {
            if (((ActivityApplications) context).isDisplaySize()) {
                holder.size.setText(Html.fromHtml("<b>" + ApkUtils.formatFileSize(new File(p.applicationInfo.sourceDir).length())
                         + "</b> " + "Version: " + p.versionName + "(" + p.versionCode + ")"));
            } else {
                holder.size.setText(Html.fromHtml("Version: " + p.versionName + "(" + p.versionCode + ")"));
            }
        } else if (((ActivityApplications) context).isDisplaySize()) {
            holder.size.setText(Html.fromHtml("<b>" + ApkUtils.formatFileSize(new File(p.applicationInfo.sourceDir).length())
                    + "</b> "));
        } else {
            holder.size.setVisibility(View.GONE);
        }
        return view;
    }
}
