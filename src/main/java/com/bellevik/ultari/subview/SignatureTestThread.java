/*
 * Background test of the dialog's certificate and password. It verifies the password and makes a
 * signature over the subject DN. If both succeed, code 100 goes to the dialog's handler. On an
 * exception it logs the certificate details, picks a message by the exact text of the exception
 * and sends it with code 101. The one exception is a signature failure on a certificate that still
 * validates, which also counts as success.
 */
package com.bellevik.ultari.subview;

import android.os.Message;
import android.util.Log;

import com.bellevik.ultari.R;
import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.SignManager;

class SignatureTestThread extends Thread
{
  final SignatureDialog dialog;

  /**
   * Starts itself, so creating the object is enough to run the test.
   */
  SignatureTestThread(SignatureDialog dialog)
  {
    this.dialog = dialog;
    Log.d("SignatureDialog", "test GPKI thread start");
    start();
  }

  @Override
  public void run()
  {
    StringBuffer validationResult = new StringBuffer();
    try
    {
      // The return value is only logged, so only an exception from this call stops the flow.
      Log.d("SignatureDialog", "test GPKI password result:" + CertManager.verifyCertPassword(this.dialog.certificate, this.dialog.password));
      // The signed data is only logged. Reaching the next line without an exception counts as
      // success.
      String signData = SignManager.doSignature(dialog.certificate, dialog.password, dialog.certificate.subjectDN, true);
      Log.d("SignatureDialog", "test GPKI DN:" + dialog.certificate.subjectDN + ", sigData:" + signData);
      dialog.handler.sendEmptyMessage(SignatureDialog.MSG_LOGIN_SUCCESS);

    }
    catch (Exception ex)
    {
      String errMsg = ex.getMessage();
      // Writes every certificate field to the log file to help with diagnosis.
      dialog.logMessage("[SignatureDialog] signManager CertInfo certpath:" + dialog.certificate.certPath + ", dp:" + dialog.certificate.dp + ", issuerDN:" + dialog.certificate.issuerDN + ", issuerName:" + dialog.certificate.issuerName + ", issuerOrg:" + dialog.certificate.issuerOrg + ", policy:" + dialog.certificate.policy + ", serialNum:" + dialog.certificate.serialNum + ", signAlgo:" + dialog.certificate.signAlgo + ", subCN:" + dialog.certificate.subjectCN + ", subDN:" + dialog.certificate.subjectDN + ", subKeyId:" + dialog.certificate.SubjectKeyId + ", ver:" + dialog.certificate.version + ", after:" + dialog.certificate.notAfter + ", before:" + dialog.certificate.notBefore + ", authCertSerialNum:" + dialog.certificate.authorityCertSerialNumber);
      dialog.logMessage("[SignatureDialog] Exception msg:" + ex.toString());
      Log.d("SignatureDialog", "Exception errMsg:" + errMsg);

      String toastMsg = dialog.context.getString(R.string.fail);

      // Messages are matched by exact equality, so a null or differently worded message falls
      // through to the generic branch.
      if ("_ERR_verifyCertPassword_PASSWORD_WRONG".equals(errMsg))
      {
        Log.d("SignatureDialog", "test GPKI 인증서 비밀번호 틀림");
        toastMsg = this.dialog.context.getString(R.string.incorrectCertMsg_pwd);
      }
      else if ("_ERR_doValidateCert_CERT_VERIFY_FAIL".equals(errMsg))
      {
        Log.d("SignatureDialog", "test GPKI 인증서 유효성 체크 에러");
        toastMsg = this.dialog.context.getString(R.string.incorrectCertMsg);
      }
      else if ("_ERR_doEnvelopeData_CERT_VALIDATE_FAIL".equals(errMsg))
      {
        Log.d("SignatureDialog", "test GPKI 인증서 만료된 상태");
        toastMsg = this.dialog.context.getString(R.string.incorrectCertMsg2);
      }
      else if ("_ERR_doSignature_MAKE_SIGNEDDATA_FAIL".equals(errMsg))
      {
        Log.d("SignatureDialog", "test GPKI 전자서명 데이터 생성중 오류:" + ex.getMessage());
        toastMsg = this.dialog.context.getString(R.string.incorrectCertMsg_sign);
        // After a signature failure the certificate is validated on its own. If that returns true,
        // success is reported and no error is sent.
        try
        {
          if (CertManager.doValidateCert(this.dialog.certificate, validationResult))
          {
            this.dialog.handler.sendEmptyMessage(SignatureDialog.MSG_LOGIN_SUCCESS);
            return;
          }
        }
        catch (Exception validateException)
        {
          validateException.printStackTrace();
          this.dialog.logMessage("[SignatureDialog] CRL check Exception msg:" + validateException.toString());
          dialog.logMessage(new StringBuilder("[SignatureDialog] CRL doValidateCert result:").append(validationResult.toString()).toString());
          String checkCertValidDateResult = "";
          // Results 0, 1 and -1 are turned into one of three log labels. Any other value logs an
          // empty label.
          int checkCertValidDate = CertManager.checkCertValidDate(dialog.certificate.notAfter);
          if (checkCertValidDate == 0)
            checkCertValidDateResult = "유효";
          else if (checkCertValidDate == 1)
            checkCertValidDateResult = "갱신";
          else if (checkCertValidDate == -1)
            checkCertValidDateResult = "폐지";
          this.dialog.logMessage("[SignatureDialog] CRL checkCertValidDate result:" + checkCertValidDateResult);
        }
      }
      else
      {
        // Unknown errors show the generic failure text with the raw exception message added.
        toastMsg = dialog.context.getString(R.string.fail) + " ERRCode:" + ex.getMessage();
      }
      // Reached for every failure path, including a doValidateCert that returns false or throws.
      Message message = new Message();
      message.what = SignatureDialog.MSG_SHOW_ERROR;
      message.obj = toastMsg;
      dialog.handler.sendMessage(message);
    }
  }
}
