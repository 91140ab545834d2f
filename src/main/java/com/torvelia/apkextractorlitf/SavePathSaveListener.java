/*
 * Save-button listener for the save-path dialog. It stores the typed path only if it names an
 * existing file or directory, and stores the folder name only when the path is accepted.
 */
package com.torvelia.apkextractorlitf;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

class SavePathSaveListener implements DialogInterface.OnClickListener {
  final ActivityApplications activity;
  
  final EditText nameView;
  
  final EditText pathView;
  
  SavePathSaveListener(ActivityApplications paramActivityApplications, EditText paramEditText1, EditText paramEditText2) {
    this.activity = paramActivityApplications;
    // The first EditText is the path and the second is the folder name.
    this.pathView = paramEditText1;
    this.nameView = paramEditText2;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    String str = this.pathView.getText().toString().trim();
    int i = 0;
    // A blank path gives the path_not_null message, and a path that does not exist gives
    // dir_not_exists. When i stays 0 the path was saved and no toast appears.
    if (!ApkUtils.isBlank(str)) {
      if ((new File(str)).exists()) {
        this.activity.saveStoragePath(str);
        String name = this.nameView.getText().toString().trim();
        // An empty folder name leaves the previously saved one unchanged.
        if (name != null && name.length() > 0)
          this.activity.saveFolderName(name); 
      } else {
        i = R.string.dir_not_exists;
      } 
    } else {
      i = R.string.path_not_null;
    } 
    if (i != 0)
      this.activity.showToast(this.activity.getString(i)); 
  }
}
