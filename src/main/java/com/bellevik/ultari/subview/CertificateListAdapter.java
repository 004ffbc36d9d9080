/*
 * Lists certificates one per row, showing the subject common name, issuer and expiry date, and
 * opens a SignatureDialog for the one that is tapped. getView stores a view holder as the row's
 * tag to avoid repeated view lookups, and stores the row position as the tag of the row's layout,
 * icon and label. The adapter itself is the click listener for those three views, so onClick reads
 * the tag back as the certificate index.
 */
package com.bellevik.ultari.subview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.eldelor.wizsign.app.uri.URIHandler;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CertificateListAdapter extends ArrayAdapter<CertificateInfo> implements View.OnClickListener {

	private Activity activity;
	URIHandler uriHandler;
	ArrayList<CertificateInfo> certificates;
	String title;
	
	TextView label;
	ImageView icon;
	RelativeLayout layout;

	public CertificateListAdapter(Activity activity, int rowResourceId, ArrayList<CertificateInfo> infoList, String title, URIHandler uriHandler) {
		super(activity, rowResourceId, infoList);
		certificates = infoList;
		this.activity = activity;
		this.title = title;
		this.uriHandler = uriHandler;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
		View row = convertView;
		CertificateViewHolder holder = null;
		if(row == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.certificateinfo_row_item, null);

			holder = new CertificateViewHolder(this);
			holder.label = (TextView)row.findViewById(R.id.ultaricertificate_label);
			holder.icon = (ImageView)row.findViewById(R.id.ultaricertificate_icon);
			holder.layout = (RelativeLayout)row.findViewById(R.id.LL_outerCertificateLayout);
			row.setTag(holder);
		}
		else {
			// A recycled row already carries the holder that was set as its tag when the row was
			// first inflated.
			holder = (CertificateViewHolder) convertView.getTag();
		}

		StringBuffer text = new StringBuffer();
		CertificateInfo info = certificates.get(position);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		
		holder.layout.setOnClickListener(this);
		holder.icon.setOnClickListener(this);
		holder.label.setOnClickListener(this);
		
		// Positions are rewritten on every bind because a recycled row moves to a new position; a
		// stale tag would open the dialog for the wrong certificate.
		holder.layout.setTag(position);
		holder.icon.setTag(position);
		holder.label.setTag(position);
		
		// Produces three lines: the subject CN, then "issuer label: issuerName", then "expiry
		// label: notAfter" formatted as yyyy-MM-dd.
		text = text.append(info.subjectCN )
		           .append("\n" +activity.getString(R.string.certificate_issuer)+ ": ")
		           .append(info.issuerName)
		           .append("\n" +activity.getString(R.string.certificate_expire)  + ": ")
		           .append(format.format(info.notAfter));
		
		holder.label.setText(text.toString());
		holder.label.setTypeface(AppState.mediumTypeface);
		
		return row;
	}
	
	@Override
	public void onClick(View view) {
		// Views without a tag are ignored. The index is a position in certificates and is passed
		// to SignatureDialog together with the activity and the adapter's context.
		if (view.getTag() != null) {
			int index = (Integer) view.getTag();
			Log.d("CertInfoListAdapter", "GPKI click 인증서 index:" + index);
			SignatureDialog d = new SignatureDialog(activity, getContext(), index);
			d.show();
		}
	}
}
