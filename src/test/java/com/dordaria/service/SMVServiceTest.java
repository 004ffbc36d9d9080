package com.dordaria.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.IBinder;

import com.bellevik.ui.SmvMain;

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
        ISMVService local = SMVServiceStub.asInterface(binder);
        assertSame(binder, local.asBinder());

        ISMVService remote = new SMVServiceProxy(binder);
        SmvMain.m_bRegister = false;
        assertEquals(0, remote.getVoipState());
        assertEquals(10, remote.endCallVoIP());
        SmvMain.m_bRegister = true;
        SmvMain.call_state = 0;
        assertEquals(1, remote.getVoipState());
        assertEquals(20, remote.endCallVoIP());
        assertEquals(local.getSmvVersion(), remote.getSmvVersion());
    }
}
