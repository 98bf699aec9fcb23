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
    // Role 2 writes the chosen live event through the post launcher. Any other role, including
    // none stored (0), goes through the permission gate.
    if (screen.prefs.getInt("sp_AppConfig_UserRole", 0) == 2)
      screen.writeLiveEventAsAdmin(((RoleOption) this.items.get(paramInt)).getValue());
    else
      screen.writeLiveEventAsMember(((RoleOption)this.items.get(paramInt)).getValue());
  }
}
