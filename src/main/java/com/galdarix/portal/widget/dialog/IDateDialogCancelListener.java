/*
 * Callback for a cancelled date dialog, receiving its tag and date.
 */
package com.galdarix.portal.widget.dialog;

import java.util.Date;

public interface IDateDialogCancelListener {
    public void onCancelled(int tag, Date date);
}
