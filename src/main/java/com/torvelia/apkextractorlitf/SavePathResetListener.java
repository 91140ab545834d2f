/*
 * Reset-button listener for the save-path dialog. It refills both fields from the activity, stores
 * the fixed folder name and storageRoot as the path, and closes the dialog.
 */
package com.torvelia.apkextractorlitf;

import android.content.DialogInterface;
import android.widget.EditText;

class SavePathResetListener implements DialogInterface.OnClickListener {
  final ActivityApplications activity;
  
  final EditText nameView;
  
  final EditText pathView;
  
  SavePathResetListener(ActivityApplications paramActivityApplications, EditText paramEditText1, EditText paramEditText2) {
    this.activity = paramActivityApplications;
    // The first EditText is the folder name and the second is the path, which is the reverse of
    // the order SavePathSaveListener takes.
    this.nameView = paramEditText1;
    this.pathView = paramEditText2;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.nameView.setText(this.activity.getFolderName());
    this.pathView.setText(this.activity.getStoragePath());
    this.activity.saveFolderName("APkExtractorLite");
    this.activity.saveStoragePath(ActivityApplications.storageRoot);
    paramDialogInterface.dismiss();
  }
}
