/*
 * Background update check that reads a line-based text response from the URL in the
 * config_serverurl string resource. It copies any VERSION: and URL: values into AppState and then
 * notifies version.updateHandler. Message 53 is sent when AppState.clientVersion is non-empty
 * after the read, and message 130 when any exception occurs. The finally block closes the readers,
 * disconnects and sets version.canCheckUpdate back to true so another check can start.
 */
package com.bellevik.ultari.subview;

import android.os.Message;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class VersionUpdateTask implements Runnable {
	final ConfigVersion version;
	VersionUpdateTask(final ConfigVersion version) {
		this.version = version;
	}
	
    @Override
    public void run() {
    	version.log("[ConfigVersion] Update check thread start", 0);
        HttpURLConnection connection = null; 
        BufferedReader reader = null;
        InputStreamReader stream = null;
        ByteArrayInputStream byteIn = null; 
        
        try {
            String inputLine;
            String updateUrl = version.getString(R.string.config_serverurl) ;
            
			version.log("[ConfigVersion] Update Server url:"+updateUrl, 0);
            
            URL url = new URL(updateUrl); 
            connection = (HttpURLConnection) url.openConnection(); 
           	// Both timeouts are 5000 ms, so a stalled connect or read ends in an exception and
           	// message 130 instead of blocking the thread.
           	connection.setConnectTimeout(5000);			
   			connection.setReadTimeout(5000);
   			connection.setUseCaches(false);
            connection.connect(); 
         
            int nResponse = connection.getResponseCode(); 
            if (nResponse == HttpURLConnection.HTTP_OK){
                version.log("[ConfigVersion] Update HTTP_OK ReturnCode :"+nResponse, 0);
    	    	
                stream = new InputStreamReader(connection.getInputStream());
    		    reader = new BufferedReader(stream);
    		   
                while ((inputLine = reader.readLine()) != null) { 
                	
            	
                	// Each line is checked on its own; a key repeated in the response keeps the
                	// last value read, and lines with neither prefix are ignored.
                	if(inputLine.startsWith("VERSION:")){
                		version.log("[ConfigVersion] Update App version:"+inputLine, 0);
    	    			// substring(8) drops the 8-character "VERSION:" prefix, so "VERSION:2.1"
    	    			// stores "2.1"; the URL branch uses 4 for its 4-character prefix.
    	    			AppState.clientVersion =  inputLine.substring(8);
    	    		}
                	else if(inputLine.startsWith("URL:")){
    	    			version.log("[ConfigVersion] Update App URL:"+inputLine, 0);
    	    			AppState.updateAppUrl = inputLine.substring(4);
    	    		}
                }    
                

            }
            else {
            	version.log("[ConfigVersion] Update not HTTP_OK ReturnCode :"+nResponse, 0);
            } 
            
            // This check also runs after a non-200 response, so a version already held in AppState
            // still leads to message 53.
            if(!AppState.clientVersion.equals("")){
            	
            	Message newMsg = version.updateHandler.obtainMessage(53, null);
				version.updateHandler.sendMessage(newMsg);
            	
            }
        }
        catch(Exception e){
        	// Any failure, including a malformed URL or a connect timeout, reports 130 before the
        	// exception is logged.
        	Message newMsg = version.updateHandler.obtainMessage(130, null);
			version.updateHandler.sendMessage(newMsg);
			
			version.logException(e);
		}
        finally {
        	
        	if(stream != null)
        		try { stream.close(); } catch(Exception er) { }
        	
        	if(reader != null)
        		try { reader.close(); } catch(Exception er) { }
        	
        	if(byteIn != null)
        		try { byteIn.close(); } catch(Exception er) { }
        	
        	if(connection != null)
        		try { connection.disconnect(); } catch (Exception er){ }
        
        	// Set in finally so the flag is restored on success, on failure and after a non-200
        	// response alike.
        	version.canCheckUpdate = true;
        	
        }
    }	

}
