/*
 * A dialog button listener whose click only dismisses the dialog and does nothing else.
 */
package com.renvono.upfm.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final TypeFrag frag;

    DismissClickListener(TypeFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
