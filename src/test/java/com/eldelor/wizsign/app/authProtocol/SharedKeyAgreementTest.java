/*
 * Runs both sides of the code-based key agreement. The caller derives wa from a six-digit code and
 * passes it to the keeper through AuthProtocol's static slot. The keeper derives zs from the code
 * and wa, and the caller derives zc from the code, getSA, wa and the keeper's getWb. Equal results
 * mean the codes matched.
 */
package com.eldelor.wizsign.app.authProtocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedKeyAgreementTest {

    /** Caller and keeper reach the same key from the same code; another code gives another key. */
    @Test
    public void sameCodeGivesSameKeyOtherCodeDoesNot() {
        AuthProtocolAvoidNotInvertible caller = new AuthProtocolAvoidNotInvertible("482913");
        BigInteger wa = caller.generateWA();
        AuthProtocol.setWa(wa);

        AuthProtocolRevised keeper = new AuthProtocolRevised();
        keeper.init();
        BigInteger zs = keeper.generateZS("482913", AuthProtocol.getWa());
        BigInteger zc = caller.generateZC("482913", caller.getSA(), wa, keeper.getWb());
        assertEquals(zs, zc);

        // Only the code differs from the matching call above, so the mismatch comes from the code
        // alone.
        BigInteger wrong = caller.generateZC("111111", caller.getSA(), wa, keeper.getWb());
        assertNotEquals(zs, wrong);
    }
}
