/*
 * Asks for the password of the certificate chosen by the 1-based CERT_INDEX extra and, if the
 * password is correct, exports the certificate to a server. On OK it makes an authentication
 * number with CertManager.makeAuthnum, checks the password with verifyCertPassword, builds the
 * export message with exportCertFromMobile and runs a CertExportTask with two server URLs, the
 * message and the number. The task and a spinner ProgressDialog live in static fields, and
 * cancelling the dialog cancels the task. A wrong password shows an alert with a single confirm
 * button.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.task.CertExportTask;
import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.CertificateInfo;

public class CertExportPW extends Activity implements OnClickListener {

	private Button btn_pre;
	private Button btn_export_ok, btn_export_cancle;
	private EditText export_pw;

	private int certIndex;
	private CertificateInfo certInfo;
	
	private String certPW;
	private String result_Msg = null;
	
	/**
	 * These fields are static, so they are shared across instances, and each onCreate or OK press
	 * replaces them.
	 */
	public static CertExportTask certexportTask;
	public static ProgressDialog progressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kmcs_password);
		
		// The dialog is cancelable; the listener attached in onClick turns such a cancel into
		// certexportTask.cancel(true).
		progressBar = new ProgressDialog(this);
		progressBar.setMessage("인증서 내보내기 중");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setIndeterminate(true);
		progressBar.setCancelable(true);

		Intent intent = getIntent();
		certIndex = intent.getIntExtra("com.eldelor.wizsign.others.extra.CERT_INDEX", 0);			
		// The lookup converts the 1-based index, and a missing extra (default 0) makes it throw.
		certInfo = WizSignActivity.certificates.get(certIndex - 1);
		
		btn_pre = findViewById(R.id.btn_pre);
		btn_export_ok = findViewById(R.id.btn_export_ok);
		btn_export_cancle = findViewById(R.id.btn_export_cancle);
		export_pw = findViewById(R.id.export_pw);

		btn_pre.setOnClickListener(this);
		btn_export_ok.setOnClickListener(this);
		btn_export_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == btn_pre)
			finish();
		else if(v == btn_export_cancle)
			finish();
		else if(v == btn_export_ok){
			certPW = export_pw.getText().toString();
			
			// The number is created before the password check, so each OK press makes a new one
			// even when the password turns out wrong.
			final String authnum = CertManager.makeAuthnum(8,false);
			boolean pwstate = false;
			
			try {
				// If verification throws, pwstate stays false and the same wrong-password alert is
				// shown.
				pwstate = CertManager.verifyCertPassword(certInfo, certPW);
			} catch (WizsignException e1) {
				e1.printStackTrace();
			}
			
			if(pwstate){
				try {	
					result_Msg = CertManager.exportCertFromMobile(certInfo, authnum, certPW);
					certexportTask = new CertExportTask(this);
					// The arguments are, in order, the kmCert.der URL, the InputCertServlet URL,
					// the exported message and the authentication number; both URLs are built from
					// the cert_export_server string resource.
					certexportTask.execute(getString(R.string.cert_export_server) + "/cert/server/kmCert.der",getString(R.string.cert_export_server) + "/InputCertServlet", result_Msg, authnum);
					// The listener is attached after execute and reads the static field, so it
					// cancels the task started most recently.
					progressBar.setOnCancelListener(new OnCancelListener(){
						@Override
						public void onCancel(DialogInterface dialog){
							certexportTask.cancel(true);
						}
					});
									
				} catch (Exception e) {
					// Any failure in the export or in starting the task is logged and reported
					// with a long toast, and the screen stays open.
					Log.e("ERROR", "certificate export failed", e);
					Toast.makeText(this, "인증서 내보내기에 실패했습니다.", Toast.LENGTH_LONG).show();
				}
			}else{
				AlertDialog.Builder ad = new AlertDialog.Builder(this);
				
				ad.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing the alert leaves the password field as typed, so the user can
						// correct it and press OK again.
						dialog.dismiss();
					}
				});
				ad.setMessage("인증서의 비밀번호가 틀렀습니다.\n 비밀번호를 재입력해 주세요.");
				ad.show();
			}
		}
	}
}
