/*
 * Starts SMVService under Robolectric and binds it with its interface action. It is then called
 * both through the interface SMVServiceStub returns and through SMVServiceProxy, which carries
 * each call over parcels. The static SmvMain flags the test sets decide the VoIP answers. A second
 * test writes the logo-server settings into the manager preference file and reads them back
 * through the proxy.
 */
package com.dordaria.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.bellevik.ui.SmvMain;
import com.bellevik.util.CustomSecureSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bound SMV service that other apps use, through its binder and through the parcel proxy. */
@RunWith(RobolectricTestRunner.class)
public class SMVServiceTest {

    @Test
    public void boundServiceAnswersOverParcels() throws Exception {
        SMVService service = Robolectric.setupService(SMVService.class);
        IBinder binder = service.onBind(new Intent("com.dordaria.service.ISMVService"));
        // For the service's own binder, asInterface returns an object that hands back that same
        // binder, as the next assertion checks.
        ISMVService local = SMVServiceStub.asInterface(binder);
        assertSame(binder, local.asBinder());

        ISMVService remote = new SMVServiceProxy(binder);
        // SmvMain.m_bRegister and call_state are static, so each case sets them just before its
        // calls. Unregistered gives state 0 and end-call 10; registered with call state 0 gives 1
        // and 20.
        SmvMain.m_bRegister = false;
        assertEquals(0, remote.getVoipState());
        assertEquals(10, remote.endCallVoIP());
        SmvMain.m_bRegister = true;
        SmvMain.call_state = 0;
        assertEquals(1, remote.getVoipState());
        assertEquals(20, remote.endCallVoIP());
        // The version string must survive the parcel round trip unchanged.
        assertEquals(local.getSmvVersion(), remote.getSmvVersion());
    }

    /** Another app asking for the logo servers gets the public server's address as the settings hold it. */
    @Test
    public void logoServerInfoCarriesThePublicAddress() throws Exception {
        SMVService service = Robolectric.setupService(SMVService.class);
        // The values are committed before the service is bound, so getLogoServerInfo reads them
        // from the settings rather than from defaults.
        CustomSecureSharedPreference.getPreference(service, SmvMain.managerPrefFileName, Context.MODE_PRIVATE).edit()
                .putString("logo_file_pub_ip", "203.0.113.7").putString("logo_file_pub_id", "logo").commit();
        ISMVService remote = new SMVServiceProxy(service.onBind(new Intent("com.dordaria.service.ISMVService")));
        LogoServerInfo info = remote.getLogoServerInfo();
        assertEquals("203.0.113.7", info.publicIpAddress);
        assertEquals("logo", info.publicId);
    }
}
