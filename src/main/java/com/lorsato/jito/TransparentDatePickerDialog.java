/*
 * A DatePickerDialog for RegistrationScreen that passes the theme, callback and starting date
 * straight to the framework dialog. Once its window is created, it swaps the window background on
 * devices older than Lollipop.
 */
package com.lorsato.jito;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.lorsato.club.utility.SdkVersionChecks;

class TransparentDatePickerDialog extends DatePickerDialog
{

    final RegistrationScreen registrationScreen;

    TransparentDatePickerDialog(
            RegistrationScreen registrationScreen, Context context, int theme,
            OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth)
    {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        this.registrationScreen = registrationScreen;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate runs first so the window exists before its background is replaced;
        // Lollipop and later keep the theme's background.
        super.onCreate(savedInstanceState);
        if (!SdkVersionChecks.isLollipopOrLater())
        {
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.R.color.transparent));
        }
    }
}
