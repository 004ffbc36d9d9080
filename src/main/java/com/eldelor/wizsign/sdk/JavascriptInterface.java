/*
 * Bridges a WebView page to a SecChannelWeb secure session. Each *_android method runs a session
 * call and answers by posting a javascript: URL that invokes the page's matching callback. Posting
 * through the handler makes loadUrl run on the thread that built this object. Session errors
 * caught here reach the page as false or null. Encrypted data crosses as Base64 in both
 * directions, and decrypted text is escaped before it goes into a quoted script literal.
 */
package com.eldelor.wizsign.sdk;

import android.os.Handler;
import android.webkit.WebView;

import com.eldelor.wizsign.others.WizsignException;

import eldelor.jce.util.Base64;

/**
 * <pre>
 *         웹 환경에서 SDK를 호출할 수 있도록 하는 클래스
 * </pre>
 */
public class JavascriptInterface
{
	SecChannelWeb scw = new SecChannelWeb();
	/**
	 * Holds the message of the last caught exception; a later successful call does not clear it.
	 */
	String errMsg = null;
	WebView wv = null;

	/**
	 * Last results of doEncrypt_android and doDecrypt_android, overwritten on each call.
	 */
	String encData = null;
	String decData = null;
	
	/**
	 * JavascriptInterface 생성자
	 * @param scw SecChannelWeb
	 * @param wv WebView
	 */
	public JavascriptInterface(SecChannelWeb scw, WebView wv)
	{
		this.scw = scw;
		this.wv = wv;
	}
	
	/**
	 * Handler() binds to the Looper of the constructing thread, so every callback runs there;
	 * constructing on a thread without a Looper throws.
	 */
	Handler handler = new Handler();

	/**
	 * 보안세션이 연결된 상태인지 확인하는 메소드
	 */
	public void isOpenSession_android()
	{	
		try
		{
			// Any exception here is also reported to the page as false.
			if(scw.isOpenSession())
				handler.post(new Runnable() {
					@Override
			        public void run() {
						wv.loadUrl("javascript:isOpenSession_callback(true)");
			        }
			    }); 
			else            	
			   	handler.post(new Runnable() {
					@Override
			        public void run() {
						wv.loadUrl("javascript:isOpenSession_callback(false)");
			        }
			    }); 
		}
		catch(Exception e)
		{       	            	
	   		handler.post(new Runnable() {
				@Override
		        public void run() {
					wv.loadUrl("javascript:isOpenSession_callback(false)");
		        }
		    }); 
		}
    }
	
	/**
	 * 보안세션 생성하는 메소드
	 */
	public void openSession_android(String URL, boolean bPutNickName, String nickName)
	{
		boolean bListen = false;
		
		try
		{
			// Only WizsignException is caught. If another exception escapes, finally still posts
			// false, and that exception then propagates.
			bListen = scw.openSession(URL, null, bPutNickName, nickName);
		}
		catch(WizsignException e)
		{
			errMsg = e.getMessage();
		}
		finally
		{
			if(bListen)
			{
		    	handler.post(new Runnable(){
					@Override
					public void run() {
			    		wv.loadUrl("javascript:openSession_callback(true)");
					}
		    	});
			}
			else
			{
		    	handler.post(new Runnable(){
					@Override
					public void run() {
			    		wv.loadUrl("javascript:openSession_callback(false)");
					}
		    	});
			}
		}
	}
	
	/**
	 * 보안세션 종료하는 메소드
	 */
	public void closeSession_android()
	{
		boolean bClosed = false;
		
		try
		{
			// Only RuntimeException is caught; bClosed turns true only if closeSession returns
			// normally.
			scw.closeSession();
			bClosed = true;
		}
		catch(RuntimeException e)
		{
			errMsg = e.getMessage();
		}
		finally
		{
			if(bClosed)
			{
		    	handler.post(new Runnable(){
					@Override
					public void run() {
			    		wv.loadUrl("javascript:closeSession_callback(true)");
					}
		    	});
			}
			else
			{
		    	handler.post(new Runnable(){
					@Override
					public void run() {
			    		wv.loadUrl("javascript:closeSession_callback(false)");
					}
		    	});
			}
		}
	}
	
	public void doEncrypt_android(String sData)
	{				
		String result = null;
		try
		{
			result = scw.doEncrypt(sData);
			encData = result;
		}
		
		catch(WizsignException e)
		{
			encData = null;
			errMsg = e.getMessage();
		}
		
		finally
		{
			final String enc = result;
			if(enc != null)
			{		
				handler.post(new Runnable(){
					@Override
					public void run()
					{
						// The ciphertext is Base64-encoded again so it fits inside the quoted
						// literal; doDecrypt_android expects that same encoding back.
						wv.loadUrl("javascript:doEncrypt_callback('" + Base64.encode2(enc.getBytes()) + "')");
					} 
						
				});
			}
			else
			{
				handler.post(new Runnable(){
					@Override
					public void run()
					{
						wv.loadUrl("javascript:doEncrypt_callback(null)");
					} 
				});
			}
		}
	}
	
	public void doDecrypt_android(String sData)
	{		
		String result = null;
		try
		{
			// Undoes the Base64 layer added by doEncrypt_android before decrypting.
			result = scw.doDecrypt(new String(Base64.decode(sData)));
			decData = result;
		}
		catch(WizsignException e)
		{
			decData = null;
			errMsg = e.getMessage();
		}
		
		finally
		{
			final String dec = result;
			if(dec != null)
			{
				handler.post(new Runnable(){
					@Override
					public void run()
					{
						// The plaintext is escaped so quotes or line breaks cannot end the script
						// literal early.
						wv.loadUrl("javascript:doDecrypt_callback('"+escapeJsString(dec)+"')");
					} 
				});
			}
			else
			{
				handler.post(new Runnable(){
					@Override
					public void run()
					{
						wv.loadUrl("javascript:doDecrypt_callback(null)");
					} 
				});
			}
		}
	}
	
	public void doDecryptField_android(String fieldId, String sData)
	{	
		try
		{		
			// On any failure, including bad Base64, the empty catch means nothing is posted and
			// the page gets no callback.
			sData = new String(Base64.decode(sData));
			
			final String script = "javascript:updateFieldList('"+escapeJsString(fieldId)+"','"+escapeJsString(scw.doDecrypt(sData))+"')";

			handler.post(new Runnable(){
				@Override
				public void run()
				{
					wv.loadUrl(script);
				} 
			});		
		}
		catch(Exception e)
		{}
	}
	
	// 작은따옴표로 감싼 자바스크립트 문자열 안에 안전하게 넣을 수 있도록 이스케이프한다
	private static String escapeJsString(String value)
	{
		// Null is returned as null.
		if(value == null)
			return null;
		
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			// The backslash is escaped too, so an input backslash cannot join the next character:
			// a\'b becomes a\\\'b. U+2028 and U+2029 are escaped because JavaScript treats them as
			// line terminators.
			switch(c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
