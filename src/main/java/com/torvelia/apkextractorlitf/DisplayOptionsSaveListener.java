package com.torvelia.apkextractorlitf;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DisplayOptionsSaveListener implements DialogInterface.OnClickListener {
  final ActivityApplications activity;
  
  final CheckBox firstBox;
  
  final CheckBox fourthBox;
  
  final CheckBox secondBox;
  
  final CheckBox thirdBox;
  
  /**
   * The checkbox order is fixed: package name, size, version, minimum version. Passing them in
   * another order swaps the settings.
   */
  DisplayOptionsSaveListener(ActivityApplications paramActivityApplications, CheckBox paramCheckBox1, CheckBox paramCheckBox2, CheckBox paramCheckBox3, CheckBox paramCheckBox4) {
    this.activity = paramActivityApplications;
    this.firstBox = paramCheckBox1;
    this.secondBox = paramCheckBox2;
    this.thirdBox = paramCheckBox3;
    this.fourthBox = paramCheckBox4;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    this.activity.setDisplayPackageName(this.firstBox.isChecked());
    this.activity.setDisplaySize(this.secondBox.isChecked());
    this.activity.setDisplayVersion(this.thirdBox.isChecked());
    this.activity.setDisplayMinimumVersion(this.fourthBox.isChecked());
    // Redraws the list so the new display settings apply at once.
    this.activity.adapter.notifyDataSetChanged();
  }
}
