package com.bellevik.ultari.view;

import com.sample.https.SocketTrustManager;

/** Trust manager of the update download: it checks the server's chain as SocketTrustManager does. */
class TrustAllManager extends SocketTrustManager {
}
