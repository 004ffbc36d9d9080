/*
 * Holds a certificate row's label, icon and outer layout so that CertificateListAdapter can rebind
 * recycled rows without calling findViewById again.
 */
package com.bellevik.ultari.subview;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CertificateViewHolder {
		
		final CertificateListAdapter adapter;
		
		TextView label;
		ImageView icon;
		RelativeLayout layout;
		
		public CertificateViewHolder(CertificateListAdapter adapter) {
			this.adapter = adapter;
		}
	}
