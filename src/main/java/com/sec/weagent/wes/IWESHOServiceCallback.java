/*
 * Binder interface that adds nothing beyond asBinder from IInterface.
 */
package com.sec.weagent.wes;

import android.os.IInterface;

public abstract interface IWESHOServiceCallback
    extends IInterface
{}
