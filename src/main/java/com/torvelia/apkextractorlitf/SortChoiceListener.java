/*
 * Listener for the sort dialog. Index 0 is ignored and the dialog stays open. Any other index n is
 * stored as n - 1 and the list is re-sorted; for example, index 2 is saved as "1".
 */
package com.torvelia.apkextractorlitf;

import android.content.DialogInterface;

class SortChoiceListener implements DialogInterface.OnClickListener {
  final ActivityApplications activity;
  
  SortChoiceListener(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    if (paramInt != 0) {
      paramDialogInterface.dismiss();
      this.activity.saveSortBy(String.valueOf(paramInt - 1));
      this.activity.applySort();
    } 
  }
}
