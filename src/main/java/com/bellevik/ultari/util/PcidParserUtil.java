/*
 * Background thread that looks up a phone number and id on a contact server, parses the XML reply
 * into a PcidContact and hands selected fields back to a Handler as a JSON object. The constructor
 * starts the thread, and run posts the form and calls parseContact. The result is delivered only
 * through the handler message. Any failure along the way is printed, and then nothing is sent.
 */
package com.bellevik.ultari.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.bellevik.ultari.AppState;
import com.bellevik.ultari.R;
import com.bellevik.ultari.subdata.Caption;
import com.bellevik.ultari.subdata.PcidContact;
import com.bellevik.ultari.subdata.DataField;

public class PcidParserUtil extends Thread {
    /**
     * The server address is read from string resources when the object is built, so the app
     * context must already be available.
     */
    private final String pcidUrl = AppState.getAppContext().getString(R.string.pcid_server);
    private Handler handler;
    private String number = "";
    private String id = "";
    private PcidContact contact;

    public PcidParserUtil(String number, String id, Handler handler){
        this.number = number;
        this.id = id;
        this.handler = handler;

        // Starting here means run begins as soon as construction finishes; all three fields are
        // assigned above, so run sees them.
        start();
    }

    @Override
    public void run(){
        OkHttpClient okh = new OkHttpClient();
        // A separate client is built with 10-second connect, read and write limits. A slow server
        // makes execute throw, which ends in the catch below.
        OkHttpClient client = okh.newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).build();

        // The request is a form-encoded POST with fixed type and model fields plus the caller's
        // number and id.
        RequestBody postbody = new FormBody.Builder()
                .add("type", "cid")
                .add("model", "wevoip")
                .add("number", number)
                .add("id", id)
                .add("pwd", "*")
                .build();

        Request request = new Request.Builder().url(pcidUrl).post(postbody).header("Content-Type", "application/x-www-form-urlencoded").build();

        try {
            ResponseBody responseBody = client.newCall(request).execute().body();
            try {
                contact = parseContact(responseBody);
            } finally {
                responseBody.close();
            }
            AppState.writeLog(AppState.getAppContext(), "AtSmart", "[PcidParserUtil] " + contact.toLogString(), 0);

            // Only five fields are forwarded. Name and position are joined with one space, so name
            // "N" with position "P" gives "N P", and a null position gives "N null" through string
            // concatenation.
            JSONObject json = new JSONObject();
            json.put("number", contact.extension);
            json.put("name", contact.name + " " + contact.position);
            json.put("subpart", contact.subpartName);
            json.put("empid", contact.empId);
            json.put("position", contact.position);

            Message msg = new Message();
            // Receivers pick this result out by what == 37 and cast obj to JSONObject.
            msg.what = 37;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads the XML response: each <data> element carries a type/value pair, <photo> carries a url.
    private PcidContact parseContact(ResponseBody body) {
        String name;

        PcidContact contact = new PcidContact();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(body.byteStream(), "UTF-8");
            AppState.writeLog(AppState.getAppContext(), "AtSmart", "[PcidParserUtil] parseXML", 0);

            int eventType = xpp.getEventType();
            // Each flag is true between a start tag and its matching end tag, so TEXT events go to
            // the right field; isActivityTag tracks url and isRelTag tracks label.
            boolean isActivityTag = false;
            boolean isTypeTag = false;
            boolean isRelTag = false;
            boolean isValueTag = false;

            Caption captionItem = null;

            DataField emailItem = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.END_TAG:
                        name = xpp.getName();
                        if(name.equals("url")) {
                            isActivityTag = false;
                        } else if (name.equals("data")) {
                            // A <data> start tag creates a fresh DataField, and its end copies the
                            // value (held in rel) into the contact field that matches its type.
                            // Later entries with the same type overwrite earlier ones, and unknown
                            // types are ignored.
                            String type = emailItem.getType();
                            String rel = emailItem.getValue();
                            if (type.equals("name")) {
                                contact.name = rel;
                            }else if (type.equals("job_title")) {
                                contact.jobTitle = rel;
                            }else if (type.equals("division")) {
                                contact.division = rel;
                            }else if (type.equals("mobile_tel")) {
                                contact.mobileTel = rel;
                            }else if (type.equals("extension")) {
                                contact.extension = rel;
                            }else if (type.equals("etc")) {
                                contact.etc = rel;
                            }else if (type.equals("grade")) {
                                contact.grade = rel;
                            }else if (type.equals("empid")) {
                                contact.empId = rel;
                            }else if (type.equals("subpartname")) {
                                contact.subpartName = rel;
                            }else if (type.equals("hocnname")) {
                                contact.position = rel;
                            }
                        } else if(name.equals("type")) {
                            isTypeTag = false;
                        } else if (name.equals("label")) {
                            isRelTag = false;
                        } else if(name.equals("photo")) {
                            // The text gathered from a <url> inside <photo> becomes the photo URL.
                            contact.photoUrl = captionItem.getLabel();
                        } else if (name.equals("value")) {
                            isValueTag = false;
                        }
                        break;
                    case XmlPullParser.START_TAG:
                        name = xpp.getName();
                        if(name.equals("url")) {
                            isActivityTag = true;
                        } else if (name.equals("data")) {
                            emailItem = new DataField();
                        } else if(name.equals("type")) {
                            isTypeTag = true;
                        } else if (name.equals("label")) {
                            isRelTag = true;
                        } else if(name.equals("photo")) {
                            captionItem = new Caption();
                        } else if (name.equals("value")) {
                            isValueTag = true;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // A type, label or value tag that arrives before any <data>, or a url
                        // before any <photo>, hits a null item and throws; run then catches the
                        // exception.
                        if (isTypeTag) { emailItem.setType(xpp.getText());}
                        if (isRelTag) { emailItem.setLabel(xpp.getText());}
                        if (isValueTag) { emailItem.setValue(xpp.getText());}
                        if (isActivityTag) { captionItem.setLabel(xpp.getText());}
                        break;
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException e) {
            // Parser and stream errors are wrapped so that run's generic catch handles them along
            // with other failures.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return contact;
    }
}
