/*
 * Cancel-button handler for the edit-tags dialog: a click changes nothing beyond the dialog's own
 * dismissal.
 */
package com.fendelor.noozy.fragment;

import android.content.DialogInterface;

class CancelTagsClickListener implements DialogInterface.OnClickListener {
    final EditTagsClickListener editTagsListener;
    
    CancelTagsClickListener(EditTagsClickListener editTagsListener) {
        this.editTagsListener = editTagsListener;
    }
    
    public void onClick(DialogInterface dialog, int which) {}
}
