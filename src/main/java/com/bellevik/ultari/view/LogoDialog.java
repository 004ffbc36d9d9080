/*
 * Shows the splash image as a dialog that closes itself. The constructor sets the splash bitmap as
 * the background of the logoBack layout. It then posts a delayed message to a LogoDismissHandler
 * on the main looper, which dismisses the dialog. onStop then recycles that background bitmap.
 */
package com.bellevik.ultari.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import com.bellevik.ultari.R;

public class LogoDialog extends Dialog
{
    private static final String LOGO_DIALOG_TAG = "/AtSmart/LogoDialog";
    private Context context = null;
    private LinearLayout logoLayout = null;

    @SuppressWarnings("deprecation")
    public LogoDialog(Context context, int width, int height)
    {
        super(context, R.drawable.dialog_style);
        this.context = context;
        try
        {
            setContentView(R.layout.logo_dialog);
            logoLayout = (LinearLayout)this.findViewById(R.id.logoBack);

            // setBackground exists from API 16 (Jelly Bean); older versions use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                logoLayout.setBackground(new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.splash)));
            }
            else
            {
                logoLayout.setBackgroundDrawable(new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeResource(this.context.getResources(), R.drawable.splash)));
            }

            // dismiss the dialog after three seconds
            LogoDismissHandler logodismisshandler = new LogoDismissHandler(this, Looper.getMainLooper());
            // The handler ignores the message code, so the 0 passed here has no effect.
            logodismisshandler.sendEmptyMessageDelayed(0, 3000L);
        }
        catch (Exception exception)
        {
            // A failure before the message is posted leaves the dialog without its automatic
            // dismissal.
            exception.printStackTrace();
        }
    }

    public void onStop()
    {
        View view = findViewById(R.id.logoBack);
        recycleBackground(view);
        super.onStop();
    }

    @SuppressWarnings("deprecation")
    private void recycleBackground(View view) {
        try
        {
            if (view != null)
            {
                Drawable bg = view.getBackground();

                if (bg != null)
                {
                    // Detaching the callback stops the drawable from asking the view to redraw.
                    bg.setCallback(null);
                    // Assumes a BitmapDrawable background; any other type throws and is caught
                    // below.
                    Bitmap bitmap = ((BitmapDrawable) bg).getBitmap();
                    // After recycle() the bitmap's pixels are released and it must not be drawn
                    // again.
                    bitmap.recycle();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        view.setBackground(bg);
                    }
                    else
                    {
                        view.setBackgroundDrawable(bg);
                    }
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

}
