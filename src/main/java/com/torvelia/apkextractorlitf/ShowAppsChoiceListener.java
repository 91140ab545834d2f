/*
 * Single-choice listener for which apps to show. It stores the chosen index as a string, resets
 * the sort choice to "0", and reapplies the filter after both values are stored.
 */
package com.torvelia.apkextractorlitf;

import android.content.DialogInterface;

class ShowAppsChoiceListener implements DialogInterface.OnClickListener {
  final ActivityApplications activity;
  
  ShowAppsChoiceListener(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
    this.activity.saveShowApps(String.valueOf(paramInt));
    this.activity.saveSortBy(String.valueOf(0));
    this.activity.applyShowAppsFilter();
  }
}
