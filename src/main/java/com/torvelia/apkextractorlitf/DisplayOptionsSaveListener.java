package com.torvelia.apkextractorlitf;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Save-button listener for the display options dialog. It copies the state of four check boxes
 * into the activity's display flags and then refreshes the list.
 */
class DisplayOptionsSaveListener implements DialogInterface.OnClickListener {
  final ActivityApplications activity;
  
  final CheckBox packageNameBox;
  
  final CheckBox minimumVersionBox;
  
  final CheckBox sizeBox;
  
  final CheckBox versionBox;
  
  DisplayOptionsSaveListener(ActivityApplications paramActivityApplications, CheckBox paramCheckBox1, CheckBox paramCheckBox2, CheckBox paramCheckBox3, CheckBox paramCheckBox4) {
    this.activity = paramActivityApplications;
    this.packageNameBox = paramCheckBox1;
    // Argument order is package name, size, version, then minimum version, which differs from the
    // order the fields are declared in.
    this.sizeBox = paramCheckBox2;
    this.versionBox = paramCheckBox3;
    this.minimumVersionBox = paramCheckBox4;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.setDisplayPackageName(this.packageNameBox.isChecked());
    this.activity.setDisplaySize(this.sizeBox.isChecked());
    this.activity.setDisplayVersion(this.versionBox.isChecked());
    this.activity.setDisplayMinimumVersion(this.minimumVersionBox.isChecked());
    // The refresh comes after all four setters, so the list redraws once with every new option in
    // place.
    this.activity.adapter.notifyDataSetChanged();
  }
}
