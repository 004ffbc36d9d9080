/*
 * Camera screen built on ReaderActivity, laid out like QRCodeProjectActivity. It sets the camera
 * layout, keeps the viewfinder view for drawViewfinder and getViewfinderView, and registers itself
 * as the preview surface's callback on each resume.
 */
package com.eldelor.wizsign.others.ui;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldelor.wizsign.R;
import com.eldelor.wizsign.others.qrcode.ReaderActivity;
import com.eldelor.wizsign.others.qrcode.ViewfinderView;

public class QRCodeReaderActivity extends ReaderActivity {

    private ViewfinderView viewfinderView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        
        setContentView(R.layout.camera);       

        viewfinderView = findViewById(R.id.viewfinder_view);
    }
      

    /**
     * Delegates to the viewfinder; viewfinderView stays null until onCreate has run.
     */
    public void drawViewfinder() {    	
    	viewfinderView.drawViewfinder();    	
    }   

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }
    
    @Override
    protected void onResume() {
        super.onResume();     
        
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Newer Android versions ignore this surface type and choose the buffer type themselves.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
}
