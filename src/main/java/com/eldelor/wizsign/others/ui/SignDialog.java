/*
 * A dialog at the bottom of the screen shows a chosen certificate's subject, issuer and expiry,
 * takes typed input and signs with it when its button is pressed. The constructor reloads the
 * certificate list and picks an entry by a 1-based index. onClick reads that certificate's file
 * into an X509Certificate, then takes one of two paths depending on whether a URIHandler was
 * given. With a handler, the signature goes back either as an HTTP POST or inside a return URL,
 * built from values held in the ShareManager singleton. Without one, the certificate's subject DN
 * is signed and stored as verifyResult. Both paths write to the host activity's intent, dismiss
 * the dialog, restart the activity with that intent and finish the old instance.
 */
package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelor.util.encoders.Hex;
import com.eldelor.wizsign.R;
import com.eldelor.wizsign.app.authProtocol.SecureChannel;
import com.eldelor.wizsign.app.sharedKey.ShareManager;
import com.eldelor.wizsign.app.ui.WizSignActivity;
import com.eldelor.wizsign.app.uri.URIHandler;
import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.others.callAPI;
import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.CertificateInfo;
import com.eldelor.wizsign.sdk.SignManager;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.crypto.spec.SecretKeySpec;

import eldelor.jce.util.Base64;
import eldelor.jce.util.JCEUtil;

public class SignDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Activity activity;
	private Context mContext;
	private EditText ed;
	private Button btn;
	/**
	 * The entry chosen in the constructor; onClick reads its certPath and passes it to
	 * doSignature.
	 */
	private CertificateInfo certificateInfo;
	/**
	 * 	uriScheme 증명서 다이얼로그 암호 입력 다이얼로그
	 */
	private URIHandler uriHandler;
	/**
	 *  QR코드 증명서 다이얼로그 암호 입력 다이얼로그
	 */
	Map<String, String> map = null;

	/**
	 * certIndex is 1-based, so index 1 selects element 0 of WizSignActivity.certificates, which is
	 * reloaded first so the pick sees the current list.
	 */
	public SignDialog(Activity activity, Context context, int certIndex, URIHandler handler) {
		super(context);
		setContentView(R.layout.sign_pin_dialog);
		this.activity = activity;
		this.mContext = context;
		// A transparent window background and bottom gravity leave only the layout's own drawing
		// visible, anchored at the screen bottom.
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		getWindow().setGravity(Gravity.BOTTOM);
		
		uriHandler = handler;
		
		TextView subjectDN = (TextView)findViewById(2131099672);
		
		WizSignActivity.loadCertificates();
		certificateInfo = WizSignActivity.certificates.get(certIndex-1);
		
        // Builds three lines: subject CN, then issuer, then expiry formatted by
        // WizSignActivity.format.
        StringBuffer buff = new StringBuffer();
        buff.append(certificateInfo.subjectCN)
        .append("\n발급자: ").append(certificateInfo.issuerName)
        .append("\n만료일: ").append(WizSignActivity.format.format(certificateInfo.notAfter));
        
		TextView t = (TextView)findViewById(2131099672);
		t.setText(buff.toString());
		
		ed = (EditText)findViewById(2131099759);
        btn = (Button)findViewById(2131099760);
        btn.setOnClickListener(this);
        
	}
	
	/**
	 * Sets no layout, fields or listener, while onClick uses ed, certificateInfo and activity,
	 * which only the other constructor assigns.
	 */
	public SignDialog(Context context) {
		super(context);

	}

	@Override
	public void onClick(View v) {
		// The typed text is the password argument of doSignature in both branches.
		String data = ed.getText().toString();

		// initialization
		FileInputStream fi = null;
		ByteArrayInputStream bais = null;
		X509Certificate certificate = null;
		String verifyResult = null;
		
		// 증명서 로드
		try {
			// Any failure from opening through parsing is logged and leaves certificate null,
			// which only the branch without a URI handler checks.
			fi = new FileInputStream(certificateInfo.certPath);
			// The buffer is sized by available(), so the file is read into one array, and the loop
			// keeps calling read until end of stream.
			byte[] cert = new byte[fi.available()]; 
			while(fi.read(cert) != -1){
			}
			// The bytes are Base64-encoded here and decoded again below, so the factory parses the
			// same bytes that were read.
			String certString = Base64.encode2(cert);
			
			// The "Eldelor" provider must be registered, or getInstance throws and is caught below.
			CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
			bais = new ByteArrayInputStream(Base64.decode(certString));
			certificate = (X509Certificate)cf.generateCertificate(bais);
		} catch(Exception e){
			Log.e(CertManager.TAG, "_ERR_doValidateCert_FILE_NOT_FOUND");
		} finally {
			// Runs whether or not parsing failed, so the stream is handed to JCEUtil.streamclose
			// on every path.
			JCEUtil.streamclose(fi);
		}
		
		// A handler means the URI-scheme flow; without one the dialog signs the certificate's
		// subject DN instead.
		if(uriHandler != null) {
			
			String signature = null;
			
			try {
				//증명서, 서명, 패스워드, 서명검증)
				signature = SignManager.doSignature(certificateInfo, data, ShareManager.getInstance().getTxt(), false);
			} catch (Exception e) {
				e.printStackTrace();
				// On a signing failure the dialog stays open and nothing is written to the intent.
				return;
			}
			String params = null; 
			// 서명
			if(ShareManager.getInstance().isSecurityOptionOn()) {
				// calculateAuth is called before getK, getReturnURL and getResultURL are read.
				ShareManager.getInstance().calculateAuth();
				try {
					//Security option on
					byte[] K = ShareManager.getInstance().getK();
					String returnURL = ShareManager.getInstance().getReturnURL();
					String resultURL = ShareManager.getInstance().getResultURL();
					
					// Only the first 16 bytes of K form the SEED key; SecretKeySpec throws if K is
					// shorter than 16 bytes.
					SecretKeySpec key = new SecretKeySpec(K, 0, 16, "SEED");
					byte[] enc_signature = SecureChannel.encode(signature.getBytes(), key);
					
					// Http Post
					if(returnURL.toUpperCase().startsWith("HTTP")) {
						String enc_sign = Base64.encode2(enc_signature);
						String auth = enc_sign;
						params = ShareManager.getInstance().makeParam(auth);
						Connection connection = new Connection();
						String res = connection.communicateGeneralHttpPost(returnURL, params);
						// A non-null response replaces params with the result URL plus
						// ?success=ok; a null response leaves params as the posted parameter
						// string, which is then parsed as the URI below.
						if(res != null) {
							resultURL = resultURL + "?success=ok";
							params = resultURL;
						}
						else {
							Log.e("Error::", "doPost()");
						}
					}
					// Http Get
					else {
						// This GET path hex-encodes the encrypted signature, where the POST path
						// uses Base64.
						String ssign= new String(Hex.encode(enc_signature));
						returnURL += "?cmd=sign";
						returnURL += "&signature="+URLEncoder.encode(ssign,"UTF-8");
						returnURL += "&security_option=on";
						returnURL += "&auth=" + callAPI.getInstance().getAuth();
						params = returnURL;
					}
				}catch(Exception e) {
					e.printStackTrace();
					return;
				}
			}
			else {
				try {
					// Without the security option the plain signature is URL-encoded into the
					// return URL, giving returnURL?cmd=sign&signature=<encoded>.
					params = ShareManager.getInstance().getReturnURL() + "?cmd=sign&signature="+URLEncoder.encode(signature, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// sign result 결과값을 보내줌
			
			System.out.println("Param::" + params);
			// The URL becomes the data of the activity's own intent, together with signResult=ok,
			// before the activity is restarted with it.
			Uri u = Uri.parse(params);
			activity.getIntent().setData(u);
			activity.getIntent().putExtra("signResult", "ok");
			
			dismiss();
			activity.startActivity(activity.getIntent());
			activity.finish();
		}
		else {
			// 서명 및 SubjectDN을 구함
			if(certificate == null) {
				// Without a parsed certificate there is no subject DN to sign, so the dialog stays
				// open.
				return;
			}
			String value = certificate.getSubjectDN().getName();
			try {
				//증명서, 서명, 패스워드, 서명검증)
				verifyResult = SignManager.doSignature(certificateInfo, data, value, false);
			} catch (Exception e) {
				// On failure verifyResult stays null and is still put into the intent.
				e.getMessage();
			}
			// sign result 결과값을 보내줌
			activity.getIntent().putExtra("verifyResult", verifyResult);
			
			dismiss();
			activity.startActivity(activity.getIntent());
			activity.finish();
		}
   }

}
