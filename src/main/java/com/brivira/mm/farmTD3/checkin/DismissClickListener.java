/*
 * Click handler that closes the PartnerDialog it was built with, so tapping the view it is set on
 * dismisses the dialog.
 */
package com.brivira.mm.farmTD3.checkin;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final PartnerDialog dialog;
    
    DismissClickListener(PartnerDialog dialog){
    	this.dialog = dialog;
    }


    @Override
    public final void onClick(View view) {
    	dialog.dismiss();
    }
    
}
