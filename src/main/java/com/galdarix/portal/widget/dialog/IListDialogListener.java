/*
 * Callback receiving a list dialog's selection as a tag and mode.
 */
package com.galdarix.portal.widget.dialog;

public interface IListDialogListener {
    public void onListItemSelected(final String tag, final int mode);
}
