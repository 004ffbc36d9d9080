package kr.co.zenvenix.vguard2;

import android.content.Context;

/** The licence check of the closed-network start: LicenseAuthTask2 against the host set by applyHostInformation. */
class ClosureLicenseAuthTask extends LicenseAuthTask2 {
    public ClosureLicenseAuthTask(Context context) {
        super(context);
    }
}
