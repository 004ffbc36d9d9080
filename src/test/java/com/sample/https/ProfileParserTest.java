package com.sample.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the provisioning job rests on: which version entry counts, and which login values are kept. */
@RunWith(RobolectricTestRunner.class)
public class ProfileParserTest {

    @Test
    public void modelEntryWinsOverDefaultAndEmptyProfileFails() {
        ProfileParser parser = new ProfileParser();
        String xml = "<version_profile><default version=\"1.5\" path=\"smv-1.5.apk\"/>"
                + "<SM-G991N version=\"2.0\" path=\"smv-2.0.apk\"/></version_profile>";
        assertTrue(parser.parseVersionProfile(xml, "SM-G991N"));
        assertEquals("2.0", parser.getVersionProfile().appVersion);
        assertEquals("smv-2.0.apk", parser.getVersionProfile().packagePath);
        assertTrue(parser.parseVersionProfile(xml, "other"));
        assertEquals("1.5", parser.getVersionProfile().appVersion);
        assertFalse(new ProfileParser().parseVersionProfile("<version_profile/>", "other"));
    }

    @Test
    public void loginProfileKeepsParsedValuesUnderBothNames() {
        ProfileParser parser = new ProfileParser();
        assertTrue(parser.parseLoginProfile("<login_profile><ProfileFileName>0101.xml</ProfileFileName><ID>2001</ID>"
                + "<codec_priority><codec name=\"PCMU\" payload=\"0\"/></codec_priority>"
                + "<registrar><server_1 domain=\"d\" addr=\"10.0.0.5\" protocol=\"tcp\" port=\"5070\" FMCsipPort=\"5080\""
                + " tls_mode=\"0\" FMCExpireTime=\"600\"/></registrar></login_profile>", "m"));
        LoginProfile p = parser.getLoginProfile();
        assertEquals("2001", p.strLogin_ID);
        assertEquals("0101.xml", p.strLogin_ProfileFileName);
        assertEquals("10.0.0.5", p.registarServer1Addr);
        assertEquals("tcp", p.strLogin_Registar_Server_1_protocol);
        assertEquals("5070", p.serverPort);
        assertEquals("PCMU", p.codecList.get(0).codec_name);
    }

    @Test
    public void elementRightAfterRoamingPreferenceModelIsRead() {
        ProfileParser parser = new ProfileParser();
        assertTrue(parser.parseLoginProfile("<login_profile><RoamingPreference_Model>"
                + "<Roaming model=\"default\" Trigger=\"1\" Delta=\"2\" Scan=\"3\"/></RoamingPreference_Model>"
                + "<codec_priority><codec name=\"PCMU\" payload=\"0\"/></codec_priority></login_profile>", "m"));
        LoginProfile p = parser.getLoginProfile();
        assertEquals("1", p.strLogin_RoamingPreference_RoamingTrigger);
        assertEquals(1, p.codecList.size());
        assertEquals("PCMU", p.codecList.get(0).codec_name);
    }
}
