/*
 * Fills the pop-up from the launching Intent's TITLE, MESSAGE, RoomId and userId extras, and again
 * from each later Intent through onNewIntent. Newlines in the message become <br /> before
 * Html.fromHtml, and images come from the getter that createImageGetter returns. When the sender's
 * picture file exists, its path goes into imagePath and a loader thread starts. A subclass
 * overrides the three package-private create methods to swap the handler, loader and getter. The
 * open button starts AtSmart with the current room and user ids, then closes the pop-up.
 */
package com.bellevik.ultari.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.ultari.AtSmart;
import com.bellevik.ultari.R;

import java.io.File;

/**
 * The pop-up a service shows when a talk, a note or an alarm arrives: sender, text (emoticons drawn
 * through AlertDialogImageGetter), the sender's picture when this device has it, and buttons to open
 * the talk in the messenger or to close.
 */
public class AlertDialog extends Activity {

    public ImageView imageView;
    public Bitmap bitmap;
    public String imagePath;
    public Handler handler;
    String roomId;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_popup);
        imageView = (ImageView) findViewById(R.id.alert_popup_image);
        // Set before showIntent, which can start the loader thread; the objects the factories
        // build get this activity and so reach this field.
        handler = createHandler();
        showIntent(getIntent());
        findViewById(R.id.alert_popup_open).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AtSmart.class);
                intent.putExtra("RoomId", roomId);
                intent.putExtra("userId", userId);
                // Needed because the activity is started from the application context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });
        findViewById(R.id.alert_popup_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    Handler createHandler() {
        return new AlertDialogImageHandler(this, Looper.getMainLooper());
    }

    Runnable createImageLoader() {
        return new AlertDialogImageLoader(this);
    }

    Html.ImageGetter createImageGetter() {
        return new AlertDialogImageGetter(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later alert reaches this running pop-up; setIntent makes getIntent return it, and
        // showIntent overwrites the title, text, roomId and userId.
        setIntent(intent);
        showIntent(intent);
    }

    void showIntent(Intent intent) {
        String title = intent.getStringExtra("TITLE");
        String message = intent.getStringExtra("MESSAGE");
        roomId = intent.getStringExtra("RoomId");
        userId = intent.getStringExtra("userId");
        ((TextView) findViewById(R.id.alert_popup_title)).setText(title == null ? "" : title);
        ((TextView) findViewById(R.id.alert_popup_message)).setText(
                Html.fromHtml(message == null ? "" : message.replace("\n", "<br />"), createImageGetter(), null));
        // The path is built even when userId is null, as "userimage/null.jpg"; the null check
        // below stops that case from loading.
        File picture = new File(getFilesDir(), "userimage/" + userId + ".jpg");
        if (userId != null && picture.exists()) {
            imagePath = picture.getAbsolutePath();
            // imagePath is set first for the loader from createImageLoader, and the decoding runs
            // on a new thread, not the main one.
            new Thread(createImageLoader()).start();
        }
    }

    /** The drawable name an emoticon code such as "/smile/" stands for. */
    public String toResourceName(String source) {
        // Removes every slash, trims and lower-cases, so "/Smile/ " becomes "smile"; a null source
        // throws NullPointerException.
        return source.replace("/", "").trim().toLowerCase();
    }

    /**
     * Built with this activity's resources, so the drawable takes the screen's density.
     */
    public Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(getResources(), bitmap);
    }
}
