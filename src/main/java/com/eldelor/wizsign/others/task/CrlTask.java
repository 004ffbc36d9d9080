/*
 * Checks a certificate's validity off the UI thread through CertManager.doValidateCert, passing
 * along a caller-supplied StringBuffer. When the task has an activity, it shows a progress dialog
 * first. Afterwards it writes the status and each certificate field into label/value TextView
 * pairs that it looks up by resource name. Without an activity, the only output is the Boolean
 * task result and whatever the validation wrote into the buffer.
 */
package com.eldelor.wizsign.others.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.TextView;

import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.CertificateInfo;

import java.text.SimpleDateFormat;

/**
 * The progress type is unused, since nothing calls publishProgress; the Boolean result is true
 * only when validation succeeds without throwing.
 */
public class CrlTask extends AsyncTask<CertificateInfo, Boolean, Boolean>{

    /**
     * Handed to doValidateCert unchanged; this class never reads it.
     */
    private StringBuffer sb;
    /**
     * Static so that other classes can reach the dialog; it is assigned only when an activity is
     * given, and stays null otherwise.
     */
    public static ProgressDialog statusDialog;
    private Activity activity;
    private CertificateInfo certificateInfo;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the UI thread.
     */
    boolean isValid = false;

    /**
     * With this constructor, activity stays null, so no dialog is shown and no views are updated.
     */
    public CrlTask(StringBuffer sb) {
        this.sb = sb;
    }

    public CrlTask(StringBuffer sb,Activity activity) {
        this.activity = activity;
        this.sb = sb;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if ( activity != null ) {
            statusDialog = new ProgressDialog(activity);
            statusDialog.setMessage("waiting....");
            statusDialog.show();
        }
    }

    @Override
    protected Boolean doInBackground(CertificateInfo... params) {
        // Only the first certificate is used; any extra arguments are ignored.
        certificateInfo = params[0];
        try {
            isValid = CertManager.doValidateCert( certificateInfo,sb);
        } catch(Exception e) {
            isValid = false;
        }

        return isValid;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if ( activity != null ) {
            Resources res = activity.getResources();
            String status;
            // Formats dates as four-digit year, two-digit month and two-digit day, joined by
            // hyphens, in the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // getIdentifier resolves resources by name at runtime. A missing string yields id 0,
            // and getString then throws, so every named string and view must exist in the package.
            status = res.getString(res.getIdentifier("cert_state", "string", activity.getPackageName()))+"\n";
            // Each field has two views: a str_cert_* view that shows the label text and a
            // text_cert_* view that shows the value. This block and each one after it follow that
            // pattern.
            int id = res.getIdentifier("str_cert_state", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);
            id = res.getIdentifier("text_cert_state", "id", activity.getPackageName());

            // Reads the isValid field, which holds the same value as result.
            status = (isValid?"  인증서 상태 검증 성공":"  인증서 상태 검증 실패")+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("version", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_version", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);
            id = res.getIdentifier("text_cert_version", "id", activity.getPackageName());

            // Most value lines get two leading spaces and a trailing newline, and the field's
            // value is turned into text by string concatenation.
            status = "  "+certificateInfo.version+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("serialNum", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_serial_no", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);
            id = res.getIdentifier("text_cert_serial_no", "id", activity.getPackageName());

            status = "  "+certificateInfo.serialNum+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("signAlgo", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_sign_algorithm", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_sign_algorithm", "id", activity.getPackageName());

            // The signature algorithm value has no leading spaces, unlike the lines around it.
            status = certificateInfo.signAlgo+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("issuerName", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_issuer", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_issuer", "id", activity.getPackageName());

            // The issuer value has no trailing newline.
            status = "  "+certificateInfo.issuerName;

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("NotBefore", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_notBefore", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_notBefore", "id", activity.getPackageName());

            // format needs a non-null Date; a null notBefore would throw on the UI thread.
            status = "  "+simpleDateFormat.format(certificateInfo.notBefore)+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("NotAfter", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_notAfter", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_notAfter", "id", activity.getPackageName());

            // The notAfter value is indented with three spaces rather than two.
            status = "   "+simpleDateFormat.format(certificateInfo.notAfter)+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("subjectCN", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_subject", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_subject", "id", activity.getPackageName());

            // The label comes from the "subjectCN" string, but the value shown is subjectDN.
            status = "  "+certificateInfo.subjectDN+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("pubKeyAlgo", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_pubKeyAlgo", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_pubKeyAlgo", "id", activity.getPackageName());

            status = "  "+certificateInfo.pubKeyAlgo+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("publicKey", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_publicKey", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_publicKey", "id", activity.getPackageName());

            // pubkey is shown through its string form, as produced by concatenation.
            status = "  "+certificateInfo.pubkey+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("signature", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_signature", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_signature", "id", activity.getPackageName());

            status = "  "+certificateInfo.signature+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("policy", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_policy", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_policy", "id", activity.getPackageName());

            status = "  "+certificateInfo.policy+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("authorityKeyId", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_authorityKeyId", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_authorityKeyId", "id", activity.getPackageName());

            status = "  "+certificateInfo.AuthorityKeyId+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("subjectKeyId", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_subjectKeyId", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_subjectKeyId", "id", activity.getPackageName());

            status = "  "+certificateInfo.SubjectKeyId+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("KeyUsage", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_KeyUsage", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_KeyUsage", "id", activity.getPackageName());

            status = "  "+certificateInfo.KeyUsage+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            status = res.getString(res.getIdentifier("distributionPoint", "string", activity.getPackageName()))+"\n";
            id = res.getIdentifier("str_cert_distributionPoint", "id", activity.getPackageName());

            ((TextView)activity.findViewById(id)).setTextColor(Color.parseColor("#00BFFF"));

            ((TextView)activity.findViewById(id)).setText(status);

            id = res.getIdentifier("text_cert_distributionPoint", "id", activity.getPackageName());

            status = "  "+certificateInfo.dp+"\n";

            ((TextView)activity.findViewById(id)).setText(status);

            // The dialog is dismissed only inside the activity branch, which matches the branch
            // where onPreExecute created it.
            statusDialog.dismiss();
        }
    }
}
