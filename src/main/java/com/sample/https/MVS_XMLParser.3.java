package com.sample.https;

import android.util.Log;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Turns a profile XML string into an MVS_MobileProfileValue using XmlPullParser. Each instance
 * keeps one profile object and writes every parse into it.
 */
public class MVS_XMLParser {

    /**
     * Written in place by MobileProfileParsing. The object is created once per parser instance, so
     * repeated parses reuse it.
     */
    MVS_MobileProfileValue m_MobileProfile = new MVS_MobileProfileValue();

    MVS_LoginProfileValue m_MVS_LoginProfile = new MVS_LoginProfileValue();

    private String TAG = "SMV";


    /**
     * Parses one mobile profile XML string into m_MobileProfile. Only start tags drive the work,
     * tag names are matched ignoring case, and unknown tags are passed over. The loop does not
     * assign fields whose tags are absent. A tag that appears twice leaves the later value, except
     * appearance_info, which appends. A null string makes the StringReader constructor throw, and
     * that ends in the outer catch.
     */
    boolean MobileProfileParsing(String strXML) {
        // Runs before the try, so it has taken effect even when creating the parser or reading the
        // XML throws.
        MobileProfileValueInit();
        XmlPullParserFactory parserCreator;
        try {
            parserCreator = XmlPullParserFactory.newInstance();

            XmlPullParser parser = parserCreator.newPullParser();

            // Set the xml string as input
            parser.setInput(new StringReader(strXML));
            // Get the eventType such as STARTDOCUMENT, STARTTAG etc..
            int parserEvent = parser.getEventType();


            // Each handler below leaves the parser on the last event it consumed, and the next()
            // at the bottom of this loop always moves on from there. A handler that stopped on a
            // sibling's start tag would have that tag stepped over unhandled.
            while (parserEvent != XmlPullParser.END_DOCUMENT) {
                switch (parserEvent) {

                    // Only start tags are acted on; text and end tags fall through to the next()
                    // below the switch.
                    case (XmlPullParser.START_TAG): {
                        String TempStr = null;
                        try {
                            TempStr = parser.getName();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                            TempStr = parser.getName();
                        }

                        // Names are compared ignoring case, so "SSID" and "ssid" reach the same
                        // branch. Each branch assigns its field, so a repeated tag keeps the last
                        // value seen.
                        if (TempStr != null) {
                            if (TempStr.compareToIgnoreCase("display_charset") == 0) {
                                m_MobileProfile.strMobile_display_charset = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] display_charset : " + m_MobileProfile.strMobile_display_charset);
                            } else if (TempStr.compareToIgnoreCase("pbx_type") == 0) {
                                m_MobileProfile.strMobile_pbx_type = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] pbx_type : " + m_MobileProfile.strMobile_pbx_type);
                            } else if (TempStr.compareToIgnoreCase("update_time") == 0) {
                                m_MobileProfile.strMobile_update_time = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] update_time : " + m_MobileProfile.strMobile_update_time);
                            } else if (TempStr.compareToIgnoreCase("sw_version") == 0) {
                                m_MobileProfile.strMobile_sw_version = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] sw_version : " + m_MobileProfile.strMobile_sw_version);
                            } else if (TempStr.compareToIgnoreCase("SSID") == 0) {
                                m_MobileProfile.strMobile_SSID = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] SSID : " + m_MobileProfile.strMobile_SSID);
                            } else if (TempStr.compareToIgnoreCase("SSID_List_Private_Office") == 0) {
                                m_MobileProfile.strMobile_SSID_List_Private_Office = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] SSID_List_Private_Office : " + m_MobileProfile.strMobile_SSID_List_Private_Office);
                            } else if (TempStr.compareToIgnoreCase("SSID_List_Public_Hotspot") == 0) {
                                m_MobileProfile.strMobile_SSID_List_Public_Hotspot = CompareParserString(parser);
                                Log.d(TAG, "[MVS_XMLParser] SSID_List_Public_Hotspot : " + m_MobileProfile.strMobile_SSID_List_Public_Hotspot);
                            } else if (TempStr.compareToIgnoreCase("upgrade_server") == 0) {
                                // Container holding one addr child: nextTag() skips whitespace to
                                // the first tag inside. If that tag is the container's own end
                                // tag, TempStr still holds the container name, so the addr check
                                // below fails and no field is set. Only this first child is
                                // examined; a later addr sibling goes back to the main loop, where
                                // "addr" matches no branch.
                                try {
                                    parser.nextTag();
                                    // A name is taken only from a start tag; an end tag here
                                    // leaves the container name in TempStr.
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    // These attribute lookups happen while the parser sits on the
                                    // addr start tag, e.g. <upgrade_server><addr ip="..."
                                    // type="..." url="..."/></upgrade_server>.
                                    m_MobileProfile.strMobile_upgrade_server_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] upgrade_server_addr_ip : " + m_MobileProfile.strMobile_upgrade_server_addr_ip);
                                    m_MobileProfile.strMobile_upgrade_server_addr_type = GetAttributeValue(parser, "type");
                                    Log.d(TAG, "[MVS_XMLParser] upgrade_server_addr_type : " + m_MobileProfile.strMobile_upgrade_server_addr_type);
                                    m_MobileProfile.strMobile_upgrade_server_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] upgrade_server_addr_url : " + m_MobileProfile.strMobile_upgrade_server_addr_url);
                                }
                            } else if (TempStr.compareToIgnoreCase("login_file") == 0) {
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_login_file_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] login_file_addr_ip : " + m_MobileProfile.strMobile_login_file_addr_ip);
                                    m_MobileProfile.strMobile_login_file_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] login_file_addr_url : " + m_MobileProfile.strMobile_login_file_addr_url);
                                }
                            } else if (TempStr.compareToIgnoreCase("login_file_pub") == 0) {
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_login_file_pub_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] login_file_pub_addr_ip : " + m_MobileProfile.strMobile_login_file_pub_addr_ip);
                                    m_MobileProfile.strMobile_login_file_pub_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] login_file_pub_addr_url : " + m_MobileProfile.strMobile_login_file_pub_addr_url);
                                }
                            } else if (TempStr.compareToIgnoreCase("fmc_logfile_upload") == 0) {
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_ip : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_ip);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_url : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_url);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_port = GetAttributeValue(parser, "port");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_port : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_port);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_protocol = GetAttributeValue(parser, "protocol");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_protocol : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_protocol);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_id = GetAttributeValue(parser, "id");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_id : " + m_MobileProfile.strMobile_fmc_logfile_upload_addr_id);
                                    // Stored in full, but the log line below prints only a fixed
                                    // mask and never the value.
                                    m_MobileProfile.strMobile_fmc_logfile_upload_addr_password = GetAttributeValue(parser, "password");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_addr_password : ****");
                                }
                            } else if (TempStr.compareToIgnoreCase("fmc_logfile_upload_pub") == 0) {
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_ip : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_ip);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_url : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_url);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_port = GetAttributeValue(parser, "port");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_port : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_port);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_protocol = GetAttributeValue(parser, "protocol");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_protocol : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_protocol);
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_id = GetAttributeValue(parser, "id");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_id : " + m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_id);
                                    // Kept out of the log the same way; only the mask is printed.
                                    m_MobileProfile.strMobile_fmc_logfile_upload_pub_addr_password = GetAttributeValue(parser, "password");
                                    Log.d(TAG, "[MVS_XMLParser] fmc_logfile_upload_pub_addr_password : ****");
                                }
                            } else if (TempStr.compareToIgnoreCase("logo_file") == 0) {
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_logo_file_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_ip : " + m_MobileProfile.strMobile_logo_file_addr_ip);
                                    m_MobileProfile.strMobile_logo_file_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_url : " + m_MobileProfile.strMobile_logo_file_addr_url);
                                    m_MobileProfile.strMobile_logo_file_addr_url_splash = GetAttributeValue(parser, "url_splash");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_url_splash : " + m_MobileProfile.strMobile_logo_file_addr_url_splash);
                                    m_MobileProfile.strMobile_logo_file_addr_url_background = GetAttributeValue(parser, "url_background");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_url_background : " + m_MobileProfile.strMobile_logo_file_addr_url_background);
                                    m_MobileProfile.strMobile_logo_file_addr_port = GetAttributeValue(parser, "port");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_port : " + m_MobileProfile.strMobile_logo_file_addr_port);
                                    m_MobileProfile.strMobile_logo_file_addr_protocol = GetAttributeValue(parser, "protocol");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_protocol : " + m_MobileProfile.strMobile_logo_file_addr_protocol);
                                    m_MobileProfile.strMobile_logo_file_addr_id = GetAttributeValue(parser, "id");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_id : " + m_MobileProfile.strMobile_logo_file_addr_id);
                                    // Kept out of the log the same way; only the mask is printed.
                                    m_MobileProfile.strMobile_logo_file_addr_password = GetAttributeValue(parser, "password");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_addr_password : ****");
                                }
                            } else if (TempStr.compareToIgnoreCase("logo_file_pub") == 0) {
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }
                                if (TempStr != null && TempStr.compareToIgnoreCase("addr") == 0) {
                                    m_MobileProfile.strMobile_logo_file_pub_addr_ip = GetAttributeValue(parser, "ip");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_ip : " + m_MobileProfile.strMobile_logo_file_pub_addr_ip);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_url = GetAttributeValue(parser, "url");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_url : " + m_MobileProfile.strMobile_logo_file_pub_addr_url);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_url_splash = GetAttributeValue(parser, "url_splash");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_url_splash : " + m_MobileProfile.strMobile_logo_file_pub_addr_url_splash);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_url_background = GetAttributeValue(parser, "url_background");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_url_background : " + m_MobileProfile.strMobile_logo_file_pub_addr_url_background);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_port = GetAttributeValue(parser, "port");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_port : " + m_MobileProfile.strMobile_logo_file_pub_addr_port);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_protocol = GetAttributeValue(parser, "protocol");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_protocol : " + m_MobileProfile.strMobile_logo_file_pub_addr_protocol);
                                    m_MobileProfile.strMobile_logo_file_pub_addr_id = GetAttributeValue(parser, "id");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_id : " + m_MobileProfile.strMobile_logo_file_pub_addr_id);
                                    // Kept out of the log the same way; only the mask is printed.
                                    m_MobileProfile.strMobile_logo_file_pub_addr_password = GetAttributeValue(parser, "password");
                                    Log.d(TAG, "[MVS_XMLParser] logo_file_pub_addr_password : ****");
                                }
                            } else if (TempStr.compareToIgnoreCase("caller_screen_phrase") == 0) {
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        // This break leaves the switch, not a loop. When the
                                        // container has no child tag, such as an empty element,
                                        // nothing is read and the main loop carries on from the
                                        // container's end tag.
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }

                                // Walk the sibling child tags until the depth changes
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;

                                // Runs while the parser stays at the first child's depth. It
                                // leaves the parser on the container's end tag, or on the first
                                // tag at another depth, and the main loop's next() continues from
                                // there.
                                while (currentDepth == childDepth) {
                                    // Attributes are read only on a child's start tag. Passes that
                                    // land on an end tag just advance.
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                        if (TempStr != null) {
                                            if (TempStr.compareToIgnoreCase("choose_menu_kor") == 0) {
                                                m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_cell = GetAttributeValue(parser, "cell");
                                                Log.d(TAG, "[MVS_XMLParser] caller_screen_phrase_choose_menu_kor_cell : " + m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_cell);
                                                m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_voip = GetAttributeValue(parser, "voip");
                                                Log.d(TAG, "[MVS_XMLParser] caller_screen_phrase_choose_menu_kor_voip : " + m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_kor_voip);
                                            } else if (TempStr.compareToIgnoreCase("choose_menu_eng") == 0) {
                                                m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_cell = GetAttributeValue(parser, "cell");
                                                Log.d(TAG, "[MVS_XMLParser] caller_screen_phrase_choose_menu_eng_cell : " + m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_cell);
                                                m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_voip = GetAttributeValue(parser, "voip");
                                                Log.d(TAG, "[MVS_XMLParser] caller_screen_phrase_choose_menu_eng_voip : " + m_MobileProfile.strMobile_caller_screen_phrase_choose_menu_eng_voip);
                                            }
                                        }
                                    }
                                    // Each pass moves two steps, which suits children that are
                                    // empty, attribute-only elements. From a child's start tag,
                                    // next() reaches its end tag, and nextTag() then skips
                                    // whitespace to the next sibling's start tag or to the
                                    // container's end tag. When the parser already sits on text,
                                    // only nextTag() runs, and it moves past that text to the
                                    // following tag.
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            } else if (TempStr.compareToIgnoreCase("call_appearance") == 0) {
                                // Same layout as caller_screen_phrase: step to the first child,
                                // stop at once if there is none, then walk the siblings at that
                                // depth.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                    TempStr = parser.getName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                    TempStr = parser.getName();
                                }

                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;

                                while (currentDepth == childDepth) {
                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                        if (TempStr != null) {
                                            // A single value: a later appearance_type overwrites
                                            // an earlier one.
                                            if (TempStr.compareToIgnoreCase("appearance_type") == 0) {
                                                m_MobileProfile.strMobile_appearance_type = GetAttributeValue(parser, "type");
                                                Log.d(TAG, "[MVS_XMLParser] appearance_type : " + m_MobileProfile.strMobile_appearance_type);
                                            } else if (TempStr.compareToIgnoreCase("appearance_info") == 0) {
                                                // A new object for each appearance_info element,
                                                // appended in document order. Repeated elements each
                                                // add an entry, and nothing here drops duplicates.
                                                MVS_Appearance_Info Temp = new MVS_Appearance_Info();
                                                Temp.profile_id = GetAttributeValue(parser, "profile_id");
                                                Temp.index = GetAttributeValue(parser, "index");
                                                Temp.name = GetAttributeValue(parser, "name");
                                                Log.d(TAG, "[MVS_XMLParser] appearance_info : " + Temp.profile_id + " " + Temp.index + " " + Temp.name);
                                                m_MobileProfile.Appearance_Info_List.add(Temp);
                                            }
                                        }
                                    }

                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            } else if (TempStr.compareToIgnoreCase("Presence_status_phrase") == 0) {
                                // Same child walk as caller_screen_phrase; an empty container
                                // reads nothing.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }
                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;

                                while (currentDepth == childDepth) {

                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                        if (TempStr != null) {
                                            if (TempStr.compareToIgnoreCase("Presence_menu_kor") == 0) {
                                                // Attribute names are built from the array length.
                                                // For a length of 5, the loop reads presence1 to
                                                // presence5 into indexes 0 to 4. Attributes past the
                                                // length are not read, and this method never resizes
                                                // the array.
                                                for (int i = 0; i < m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence.length; i++) {

                                                    String strAttribute = "presence" + (i + 1);
                                                    m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence[i] = GetAttributeValue(parser, strAttribute);
                                                    Log.d(TAG, "[MVS_XMLParser] Presence_status_phrase_Presence_menu_kor_presence" + (i + 1) + " : " +
                                                            m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_kor_presence[i]);
                                                }
                                            } else if (TempStr.compareToIgnoreCase("Presence_menu_eng") == 0) {
                                                // Same numbering as the Korean menu: presence1 goes
                                                // to index 0.
                                                for (int i = 0; i < m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_eng_presence.length; i++) {
                                                    String strAttribute = "presence" + (i + 1);
                                                    m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_eng_presence[i] = GetAttributeValue(parser, strAttribute);
                                                    Log.d(TAG, "[MVS_XMLParser] Presence_status_phrase_Presence_menu_eng_presence" + (i + 1) + " : " +
                                                            m_MobileProfile.strMobile_Presence_status_phrase_Presence_menu_eng_presence[i]);
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            } else if (TempStr.compareToIgnoreCase("Directory_Phonebook_phrase") == 0) {
                                // Same child walk as caller_screen_phrase; an empty container
                                // reads nothing.
                                try {
                                    parser.nextTag();
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                    parser.nextTag();
                                }

                                int currentDepth = parser.getDepth();
                                int childDepth = currentDepth;

                                while (currentDepth == childDepth) {

                                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                                        TempStr = parser.getName();
                                        if (TempStr != null) {
                                            if (TempStr.compareToIgnoreCase("phonebook_type_kor") == 0) {
                                                // Same scheme with type1 to typeN; a length of 3
                                                // reads type1, type2 and type3 into indexes 0, 1 and
                                                // 2.
                                                for (int i = 0; i < m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type.length; i++) {
                                                    String strAttribute = "type" + (i + 1);
                                                    m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type[i] = GetAttributeValue(parser, strAttribute);
                                                    Log.d(TAG, "[MVS_XMLParser] Directory_Phonebook_phrase_phonebook_type_kor_type" + (i + 1) + " : " +
                                                            m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_kor_type[i]);
                                                }
                                            }
                                            // A plain if rather than else-if. The two names
                                            // differ, so at most one branch runs for a given tag.
                                            if (TempStr.compareToIgnoreCase("phonebook_type_eng") == 0) {
                                                for (int i = 0; i < m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type.length; i++) {
                                                    String strAttribute = "type" + (i + 1);
                                                    m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type[i] = GetAttributeValue(parser, strAttribute);
                                                    Log.d(TAG, "[MVS_XMLParser] Directory_Phonebook_phrase_phonebook_type_eng_type" + (i + 1) + " : " +
                                                            m_MobileProfile.strMobile_Directory_Phonebook_phrase_phonebook_type_eng_type[i]);
                                                }
                                            }
                                        }
                                    }
                                    try {
                                        if (parser.getEventType() != XmlPullParser.TEXT) {
                                            parser.next();
                                        }
                                        parser.nextTag();
                                        childDepth = parser.getDepth();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                                        parser.nextTag();
                                    }
                                }
                            }
                        }
                        // Leaves the switch once the start tag, and any children its handler
                        // consumed, have been processed.
                        break;
                    }
                }

                try {
                    parserEvent = parser.next();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
                    parserEvent = parser.next();
                }
            }
        } catch (Exception e) {
            // Any exception that escapes the steps above ends the parse here. Fields already
            // assigned keep their values.
            Log.e(TAG, "[MVS_XMLParser] Exception Error ", e);
            return true;
        }
        return true;
    }

    /**
     * Returns the held instance itself, not a copy, so every caller gets the same object.
     */
    public MVS_LoginProfileValue GetMVS_LoginProfileValue(){
        return m_MVS_LoginProfile;
    }

}
