/*
 * A list adapter that draws each certificate as a single button showing its subject CN, issuer and
 * expiry date, and uses the mode string name to decide what a tap does. "manage" opens an
 * AleDialog, "sign" a SignDialog with the activity and URIHandler, "export" an ExportDialog and
 * "signature" a SignatureDialog; any other value makes the tap do nothing. Each dialog gets the
 * 1-based index position + 1, which matches AleDialog's certIndex-1 lookup.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.uri.URIHandler;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CertInfoListAdapter extends ArrayAdapter<CertificateInfo> {
	/**
	 * This is the same list given to the superclass, and getView reads rows from it by position.
	 */
	ArrayList<CertificateInfo> items;
	Activity activity;
	String name;
	/**
	 * Holds the button of the row bound most recently; setOnClickListeners uses it right after
	 * getView assigns it.
	 */
	Button btn_cert;
	URIHandler uriHandler;
	
	public CertInfoListAdapter(Activity activity, int resource, ArrayList<CertificateInfo> objects,String name,URIHandler uriHandler) {
		super(activity, resource, objects);
		this.items = objects;
		this.activity = activity;
		this.name = name;
		this.uriHandler = uriHandler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused when one is given. Its text and click listener are set again
		// every time, so a reused row never keeps an earlier certificate's data.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the row root's layout params from XML are not
			// applied.
			v = vi.inflate(R.layout.cert_list_item, null);
		}
	
		StringBuffer dia_desc = new StringBuffer();
		CertificateInfo info = items.get(position);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		btn_cert = v.findViewById(R.id.btn_cert);
		btn_cert.setText(dia_desc.append(info.subjectCN).append("\n발급자: ").append(info.issuerName).append("\n만료일: ").append(df.format(info.notAfter)).toString());
	
		// certificate indexes passed to the dialogs are 1-based
		setOnClickListeners(position + 1);
		
		return v;
	}
	
	/**
	 * certIndex is final so the anonymous listener can capture it; for the row at position 0 it is
	 * 1.
	 */
	private void setOnClickListeners(final int certIndex) {
		
		btn_cert.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each tap compares name again, and a null name would make this equals call throw.
				if(name.equals("manage")){
					AleDialog aledialog = new AleDialog(getContext(), certIndex);
					aledialog.show();
				}else if(name.equals("sign")){
					SignDialog signDialog = new SignDialog(activity,getContext(),certIndex,uriHandler);
					signDialog.show();
				}else if(name.equals("export")){
					ExportDialog exportDialog = new ExportDialog(getContext(),certIndex);
					exportDialog.show();
				}else if(name.equals("signature")){
					SignatureDialog signatureDialog = new SignatureDialog(getContext(),certIndex);
					signatureDialog.show();
				}
			}
		});
	}
}
