/*
 * Receives a simple dialog's negative, neutral or positive button press by tag.
 */
package com.galdarix.portal.widget.dialog;

public interface ISimpleDialogListener {
    public void onNegativeButtonClicked(int tag);
    
    public void onNeutralButtonClicked(int tag);
    
    public void onPositiveButtonClicked(int tag);
}
