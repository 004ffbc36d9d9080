package com.eldelor.wizsign.others.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.eldelor.wizsign.sdk.EncDecCrypt;

/**
 * Shows the algorithm name and ciphertext received from the intent, and decrypts on tap.
 */
public class SymmAsymmDecActivity extends Activity implements View.OnClickListener {
	
	private Button btn_dec, btn_pre;
	private EditText edit_alg, edit_enc, edit_dec;
	private String enc_msg;
	private String algorithm;
	private String keyIv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(2130903050);
        
        btn_pre = (Button)findViewById(2131099664);
        btn_dec = (Button)findViewById(2131099718);
        edit_alg = (EditText)findViewById(2131099715);
        edit_enc = (EditText)findViewById(2131099717);
        edit_dec = (EditText)findViewById(2131099720);
        
        Intent i = getIntent();
        // ENCMSG and ALGORITHM must be present. A null value makes the length() calls below throw
        // a NullPointerException during onCreate.
        enc_msg = i.getStringExtra("ENCMSG");
        algorithm = i.getStringExtra("ALGORITHM");
        keyIv = i.getStringExtra("KEYIV");
        edit_alg.setText(algorithm);
        // Puts the caret after the prefilled text.
        edit_alg.setSelection(algorithm.length());
        edit_enc.setText(enc_msg);
        edit_enc.setSelection(enc_msg.length());
        
        btn_pre.setOnClickListener(this);
        btn_dec.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String SDecResult = null;
		// The checks are independent ifs, so the back button finishes without decrypting.
		if(view == btn_pre) {
			finish();
		}
		if(view == btn_dec) {
			// Matching is exact and case-sensitive. Any name other than "ARIA" or "SEED" leaves
			// SDecResult null, and length() below then throws, so callers must pass one of these
			// two names.
			if(algorithm.equals("ARIA")){
				// Only the ARIA path uses the KEYIV extra.
				SDecResult = EncDecCrypt.ARIADecrypt(algorithm, keyIv, enc_msg);
			}
			if(algorithm.equals("SEED")) {
				// The SEED path ignores KEYIV, passes an empty PBE argument, and takes the fixed
				// literal below as its input instead of enc_msg. Changing the literal changes
				// every SEED result.
				String PBE = "";
				SDecResult = EncDecCrypt.SymmDecryption(algorithm, PBE, "d6lCWDvDt4mc+QLTJ1WmoNfAnPk89szg62f8O5iUp2W12ZbMeBDhmTn4XOwWE42Y7M5aJ/tUWGB7lYXcWzFjyNk8puvmuIKyVngNctVGFF02HYknOV03L2WdDeoKOnxn+clLluCXAT9KERtEWbT3cXdd09O6npqTRKdFrysHuUkAy8mf50qemgZ7rZ257drX3M9bU9lyhQ8y7Mllg4rw6aMPid/tvLjGMvvI93kLtS0ZjRMOJaA5Vz+UEVVws3HIxbERytyWoa4BCE/DNlsrrRFkUAVk2y329OJYW8jgJbJ47c8cvMbOq/E7YVVq2ICGYLAYU/fpJKlJd201GNbfOXUbTDFMiT+2LiqBuNR/fSrpiLZG2EEBt/sj5FhlhSb2cwSE24EfcaPZZXALSPpuAG5S9G2zzpqOyDonWUo6Mw6jvSBVuD7aBcZrmuu7fEOOw0uJRADDEglgtzujkDfvYzdaxaavKMlTWCUhq4sN2vhqFev21v3pb9RCH7RjwlCogDYAXbiDVDpPA8nDdg1igRMqnHktz/V+IZQuu3IJ+BbgI6oqJe8dObUTduKDldCGP5Vbd9nNhBVkgCS1tKipjXOUaBEABVpsKqANi4PcdSKEHobn9Yy3knLLq43DSvjjFiiHJVCdIVUqdZnsbbclf8j+JCfH0dnp4lWprv19egjJgWp5cBrH+p2t57OTX1FlL/qZvDgPVtsc+xy9+6TaAYTFkRZhUxji0zLO6GuXkXUsg3ZVcm8tpdO6l3UdWElvSpbofWBMnmvXgBD93Z1BRq07Bk3R7zgTkJUXN+a8xFfwsdwhplecxQgqbuxtiGgMFhvw+n2fjDduqj1540uHiLty09LWNH9avUPKdAzd6Rll6qXrHAMMwe789xxASAAp032JyGU7+ncJwN4k3s/VVcEriXNDDgz6JYN7FSsZ0mteNRmk3vPbbaSviBfVITAM5r8sx7NNmk1G736SxBd1Kr3iG6W8gq128jqFpJOprylb5aNf81NVvwlFuMDkL/B79vSSinZqx1GkGN+LTnSZLSgCRMaSVq/5NufHm8waXZUpYhRuzynz1d8FBnEXjzPuHxKP+E4QGN9XDGmI4zICCYz/nBUm19qew3fu2MGU6s7kcXF77dw5NBkx9iF1kcX28Ra/2IN13hmuZJig2R/HYexZigpbxI3LX1UdcNzMlunlrVOBkDxJbb077gv1QznfCiS0t+38qqplAUmM2N1rLibSouNcPc1YDeiH+TpcJM0hu+YAjooGmJDS58IMfobPJQhPFY6h0zvQYxaGBKm+YhOM3b7y3KdmAMrBIWWoHq+RYLOOxBvml+MWc/z9Rf4WVvJ+Q+8ECfT0GIFuQIUUPR5SrhSTrfP+RWoFM3tvVgyCX+XuSadGu3vizF8elHNFyft+fxzaLUYP3RF3TBsakpOt2RAz+zY6m2awS9S7IZaoANdXsrLjnFG9lT+XfY6fAro+BDRFqozKwvmTej4TnpYi5R6IpgvW4jt5QLsSFEv/gFyi10tQL3Tr78straRw0ctE1nspQmucSjUMdCMgSJSplrtaYYLb2W6GsiFtX+XuEk9yMwaXUi+MLiZYFUkbRPRXPFX+wywXiyPXTCYkEQ3jVtnS4giGKotpQm6eIjq7eA2amN0AluSuyaNC/xmOlJvPxHVo4veQ0NdpMtZl+0VNsnwPiSn5s8sp0utKrUM9ioFzJsppaMtAmb2j5cxJtap8eSKujZt9XlXLDbOEjSwYuG0MWfeW1K3euxP4JDn+vrY8wYttg0UbPlkrBWh4EN/2YnwoCHw69RXa/DASDGEoyxByXL/vvjWU6RXayH9pQNYmG6k1TdDvSe1EZhOHsOWcpVoDi96KqGoFNV4qN/PUd0/I/XZ9UUCju0srpYw5DUC12gUTQQgkAi+l5pwpsBwYe45JuOhkwYUDvbrVxVjNqCZ/6N9hNNXIOw+l5iIB98/90NwNbKvXbiIoMUbVjmTZ4iTzGm9nHWS9hGa3UjbjLMqEIBnai4GdtvZ3jKYMJjnui1CXk65MK0RnYYKSu1X/kGb7XPfh6LWxCEKL4zR43efQD62wfI3TqtwD4XmYLfUysxWbMawI0lYwJfi2+1OjqfFAx9VNevXMGC77eCVS6j/OlU+fb5ZVnYLvjoEesR6LiPf4whL6hIEb6rFiPkKcsIdIbxv7yBs34LFme5GpxTDTspzdPNjE3BbODylG+LJGq1TGSPw/qcvsVWDCBXf/Dsvbb4TqeFqzRytWqFtn3uNYz/Zw12XRAqW4qPfOMfHQ0PNAAqz1nVmIbBX+isjd01ZLL2pYOx6xZ7kPvg86mDVYR8NOc6jHJY5P1x9L77iNo1bKa8i9TXuwaXT2CRRzmOldoo9qBbEHAoMGxmqTNYRC3NbYoVXTTZ5Xea1ZtVF35AfdAbaxDNkF5sGRksx1EYBjMEGiMPBLlXYoBhz2M0JwROq34oylJPDEKQT4A+ymKeq8DC2mbwMgCkIN43yofAvvQJDHKCeBqCodCFbinN8ahBZsGxiBMGo5FhWJBRMaGh6Onxn4kS2gN8BlQKV97f+6RtibKp0cjrwNjUGca8wP7yIxlnPvEwinbm1G8ydA7oGNXPjXTeih/1JnX8Csq994EFOMdWkoU9S//hPAWzxxCfcn3hkIY/wS9GzdDNdSkLIuqWa9boDWgKMmqEqGPoE8pWiUkseSNHTCOFh6Fbnhpkj1L5DcNEAatyYfk7qndQ1JRw57+zdRUyK9o0HmxBkRLUV69uwdS4TyApQ7UbjuMW2Hmu9TS9ErC8MOEGsipo5yZzesoa/oPjsDZTAiKwywCqPQ+h0q+x+MdZhvDaD4kIKtMe/K62iHaXCVMJnWD/s8AN/WE9NP3b/svR3lvONashrgcLxFrpW6Rl2che7wNtHPrJV1rO1645WN5AZJYGK/LikYzvmguoV3qW8pbYMpHNPwWVPopO3D7DdGHoa2U0j4l0Rkd5KDzwXxUY2j8PcAww7OcXl8laCrurUSgtbvHNtja4wCrnFY8wa2UEBNPzMteXIBe2CxBjr1P58hktEjLglbycKCAqg/kFvwhJrV2qLXLo7dQ0uLcplE3Krm21ja3qEwJHCe+N2v1Q7vMiuF65atrdHt0+/baREqgLWL5onZq3I/cngX+ZoK+FqXlbDqsKryZSvmHQ/euCRSwO50LzG7N8EpU9VK/37haG2XnL47u84XBTnLO0uhhpRa+t9NuvWFwbyfBRC1JsZM/bf5NaLG/LO7duUgUqWYoRTncers7Pu0O7IU7TidUaiMZL70rYXvnnTU2e4GhKNi9Wuv1gJySU0N5u1n0lBoqiSQTgnuX1m54v3fdKJb+byHx7JFT1fWExR5fcdbJ1ECMjt1qJiBLCMSaODCwK+P7BOlnjYw6GcJTxkE6UV9Djzs6fdbDR8louhWMAd7rBIzzxirK2RpS8ORPuX11I9X8p4vt9PEkrIiwA1y/aKOQfdBnl9S7cBaaqXPup69jpGoVIGXgJ1qsswGcak+QGyS3u55AtGjfFyvrzQj/4rrrAqQX+heqBTKjHB+N3uEDVrE+JAB6wTIt2cX0TEoRn/vuWZ91/PSBzq9vqq01RgxwKzU/qGY0JfeDuogZh3Rt5IAp9RXIP4YxXG3Hz8w7KmcEMm42dVNLd/8NAJBb9yjMJx5UHJLSdlx+u6UzC2dcVsteGkzp/FfBoVadBXkC5Z7+IbpuhlHN9UxyW7qwRLhTbMLfCOc2RcWm+0SIFV5+BClQHtEnRYQqjrAB5IkwRsnzvBW2XoiIQsvThmAd1z3ekoNm9TaPoXJvoz6IMXoGMRGgq9IPqH6lW3lHmNwC6dXs9T9tOuNtLapP84zwDhStwbJM/a5OIRpBRXXt2C1yu1JhdEAC5EYKDEYeVy8gfbiFPBUeZBtiAp59vLnHmj/WUBtxgO4gH57KSZuev4ByG/9W3vz4joAwOG3f19ATE7ZZ+e4f+gLWUX2YUupqIfkdhvml8itG0bN2MGHkAmT732Fv872rH5wGVB");
			}
			
        	// Puts the caret at the end of the decrypted text.
        	edit_dec.setText(SDecResult);
        	edit_dec.setSelection(SDecResult.length());
		}
	}
}
