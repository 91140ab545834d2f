/*
 * Cancel-button listener that only dismisses the dialog, so nothing typed into it is saved.
 */
package com.torvelia.apkextractorlitf;

import android.content.DialogInterface;

class SavePathCancelListener implements DialogInterface.OnClickListener {
  final ActivityApplications activity;
  
  SavePathCancelListener(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
  }
}
