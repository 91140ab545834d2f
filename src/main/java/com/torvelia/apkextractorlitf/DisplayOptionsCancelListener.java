/*
 * Dialog button listener that only dismisses the dialog. No display option is applied here, so
 * check-box changes made in the dialog are not kept.
 */
package com.torvelia.apkextractorlitf;

import android.content.DialogInterface;

class DisplayOptionsCancelListener implements DialogInterface.OnClickListener {
  final ActivityApplications activity;
  
  DisplayOptionsCancelListener(ActivityApplications paramActivityApplications) {
    this.activity = paramActivityApplications;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    paramDialogInterface.dismiss();
  }
}
