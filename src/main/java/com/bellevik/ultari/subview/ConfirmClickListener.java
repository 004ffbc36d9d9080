/*
 * Confirm-button handler that deletes the contact shown in the detail screen, closes that screen
 * and reloads the contact and favorite lists elsewhere in the app.
 */
package com.bellevik.ultari.subview;

import android.content.DialogInterface;

import com.bellevik.ultari.MainActivity;
import com.bellevik.ultari.view.ContactFragment;
import com.bellevik.ultari.view.FavoriteFragment2;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	final ContactDetailAdapter holder;
	ConfirmClickListener(final ContactDetailAdapter holder){
		this.holder = holder;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int which) {
		// Dismissing first means the dialog closes even if the deletion below throws.
		dialog.dismiss();
    	try {
    		holder.contactDetail.adapter.notifyDataSetChanged();
    			
			// The contact is removed by its name, and only then is the detail screen finished.
			ContactDetail.removeContact(holder.contactDetail, holder.contactDetail.name);
			holder.contactDetail.finish();	
			
			// 주소록 화면 및 즐겨찾기 화면에서 데이터 다시 로딩
			MainActivity.getInstance().loadContactData();
			
			// Each fragment's flag is set before its reload call; an exception anywhere in this
			// chain skips the remaining steps and is logged.
			FavoriteFragment2.getInstance().enabled = true;
			FavoriteFragment2.getInstance().resetData();		
			
			ContactFragment.getInstance().active = true;
			ContactFragment.getInstance().refreshList();	
			
		} catch (Exception e) {
			holder.contactDetail.logException(e);
		}
	}
}
