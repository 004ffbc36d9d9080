/*
 * Started service that copies the ID and VALUE extras into packetId and packetValue. On the first
 * start, a worker thread builds an UltariSSLSocket from the textKA string and the integer parsed
 * from textKB, then posts code 1 to UpdateVoipStateHandler on the main looper. Later starts that
 * find the socket set post code 1 after one second instead. sendPacket removes form feeds, encodes
 * the text with ChatSession and sends it followed by a form feed.
 */
package com.bellevik.ultari.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bellevik.ui.R;
import com.bellevik.ultari.protocol.ChatSession;
import com.bellevik.ultari.util.UltariSSLSocket;

public class UpdateVoipStateService extends Service implements Runnable {

    String packetValue = "";
    String packetId = "";

    private Thread worker = null;
    /**
     * volatile because the worker thread writes it while onStartCommand reads it on the main
     * thread.
     */
    volatile UltariSSLSocket socket = null;

    public Handler handler = new UpdateVoipStateHandler(this, Looper.getMainLooper());

     @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d("AtSmart", "[UpdateVoipSateService] onCreate!");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            packetId = intent.getStringExtra("ID");
            packetValue = intent.getStringExtra("VALUE");

            Log.d("AtSmart", "[UpdateVoipSateService] onStartCommand. packet:" + packetValue + ", id:" + packetId);

            // The worker is created once per service instance. A start that arrives while the
            // socket is still opening, with worker set and socket null, only replaces the packet
            // fields.
            if(worker == null) {
                worker = new Thread(this);
                worker.start();
            } else if(socket != null) {
                handler.sendEmptyMessageDelayed(1, 1000);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
        // If the process is killed, the system restarts the service and redelivers the last intent
        // with its extras.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("AtSmart", "[UpdateVoipSateService] onDestroy");
    }

    @Override
    public void run() {
        try {
            socket = new UltariSSLSocket(this, getString(R.string.textKA), Integer.parseInt(getString(R.string.textKB)));
        } catch(Exception e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(1);
    }

    public void sendPacket(String packet, UltariSSLSocket socket) throws Exception {
        // Checks the socket passed in, not the field.
        if(socket == null) {
            throw new Exception("Not connected");
        }

        // Form feeds inside the text are removed because one is appended after the encoded packet.
        // For example, a, form feed, b is sent as the encoding of ab followed by a form feed.
        packet = packet.replaceAll("\f", "");
        Log.d("AtSmart", "[UpdateVoipStateService] send msg:" + packet);
        packet = new ChatSession().encode(packet);
        socket.send(packet + "\f");
    }

}
