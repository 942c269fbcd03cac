/*
 * Callback told that a simple dialog with the given tag was cancelled.
 */
package com.galdarix.portal.widget.dialog;

public interface ISimpleDialogCancelListener {
    public void onCancelled(int tag);
}
