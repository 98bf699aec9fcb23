/*
 * Copies the date picked in a DatePickerDialog into RegistrationScreen's birthDay, birthMonth and
 * birthYear and shows it in birthDateField as dd-MM-yyyy; RegistrationTask later sends the same
 * three values as yyyy-MM-dd.
 */
package com.lorsato.jito;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.lorsato.club.utility.DateUtils;

/**
 * Date set listener that stores the birth date and updates its field.
 */
class RegistrationDateSetListener implements DatePickerDialog.OnDateSetListener
{
    final RegistrationScreen registrationScreen;

    RegistrationDateSetListener(
            final RegistrationScreen registrationScreen)
    {
        this.registrationScreen = registrationScreen;
    }

    @Override
    public void onDateSet(DatePicker datePicker,
                          int year, int monthOfYear, int dayOfMonth)
    {
        registrationScreen.birthDay = dayOfMonth;
        // monthOfYear is the picker's zero-based month (0 is January) and is stored unchanged for
        // DateUtils.createDate.
        registrationScreen.birthMonth = monthOfYear;
        registrationScreen.birthYear = year;
        registrationScreen.birthDateField.setText(DateUtils.formatDate("dd-MM-yyyy", DateUtils.createDate(registrationScreen.birthDay, registrationScreen.birthMonth, registrationScreen.birthYear)));
    }
}
