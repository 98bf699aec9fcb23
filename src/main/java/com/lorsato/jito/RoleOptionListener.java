package com.lorsato.jito;

import android.content.DialogInterface;

import com.lorsato.club.model.RoleOption;

import java.util.ArrayList;

class RoleOptionListener implements DialogInterface.OnClickListener
{
  final HomeScreen screen;
  private final ArrayList items;

  RoleOptionListener(HomeScreen paramHomeScreen, ArrayList paramArrayList)
  {
    this.screen = paramHomeScreen;
   items = paramArrayList;
 }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Role 2 gets the chosen value as a message. Any other role, including none stored (0), gets
    // it as a toast.
    if (screen.prefs.getInt("sp_AppConfig_UserRole", 0) == 2)
      screen.showMessage(((RoleOption) this.items.get(paramInt)).getValue());
    else
      screen.showToast(((RoleOption)this.items.get(paramInt)).getValue());
  }
}
