/*
 * Receives a date dialog's negative or positive button press with tag and chosen date.
 */
package com.galdarix.portal.widget.dialog;

public interface IDateDialogListener {
    public void onNegativeButtonClicked(int tag, int year, int monthOfYear, int dayOfMonth);
    
    public void onPositiveButtonClicked(int tag, int year, int monthOfYear, int dayOfMonth);
}
