/*
 * Android service that shows a profile card (name, company, position, department, formatted
 * number, photo) as a floating overlay window. onCreate inflates the layout once and attaches
 * close and drag touch listeners. onStartCommand fills the texts from intent extras, shortens long
 * company and department strings, builds the window parameters, restores the saved position, adds
 * the view, starts the photo fetch on a background thread and starts a one-second timer message.
 * onDestroy marks the closing state, cancels the timer, removes the window and releases the views.
 * The static helpers build a picture URL and download it as a bitmap; fetchImageAsync runs such a
 * download on its own thread.
 */
package com.zalvevel.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.phone.PhoneFormatter;
import com.bellevik.ui.AmcCommonManager;
import com.bellevik.ui.R;
import com.bellevik.ui.SmvMain;
import com.bellevik.ui.UIConstants;
import com.bellevik.util.CustomSecureSharedPreference;
import com.bellevik.util.Utils;
import com.zalvevel.https.FakeSocketFactory;
import com.sample.https.HttpDigestClient;
import com.dordaria.service.DirectoryProfileImageInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@SuppressWarnings("deprecation")
public class PopUpUI extends Service implements UIConstants {
    /**
     * Inflated in onCreate, added to the window in onStartCommand, and set to null once onDestroy
     * removes it.
     */
    View contentView;
    Button closeButton;
    ImageView photoView;
    TextView nameView;
    TextView corpView;
    TextView positionView;
    TextView deptView;
    TextView cidView;

    /**
     * Created in onStartCommand; savePosition and loadPosition read and write its x and y, so they
     * depend on onStartCommand having run first.
     */
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    int touchStartX = 0;
    int touchStartY = 0;
    float touchOffsetX = 0;
    float touchOffsetY = 0;
    /**
     * Reset to 0 at each start command and set to STATE_CLOSING in onDestroy.
     */
    int state = 0;

    public static final int STATE_CLOSING = 2;
    /**
     * Sent 1000 ms after the overlay is shown and removed again in onDestroy.
     */
    public static final int MSG_TIMER = 100;
    public static final int REQUEST_CODE_PICTURE = 777;

    public static FakeSocketFactory socketFactory = new FakeSocketFactory();

    /**
     * Holds a reference to this service and receives the MSG_TIMER messages.
     */
    Handler handler = new PopUpHandler(this);

    /**
     * Called last in onDestroy; releases the photo bitmap and strips backgrounds and children from
     * each view. Errors are logged, not thrown, so teardown always finishes.
     */
    public void clearResources() {
        try {
            Utils.writeLog("[PopUpUI] ---- clearResource [S] ----", 1);

            recycleView(this.closeButton);

            Utils.recycleBitmap(this.photoView);
            Utils.unbindDrawables(this.photoView);

            recycleView(this.nameView);

            recycleView(this.positionView);

            recycleView(this.corpView);

            recycleView(this.deptView);

            recycleView(this.cidView);
        } catch (Exception e) {
            Utils.writeLog("[PopUpUI] clearResource() ERROR (reason : " + e.toString() + ")", 3);
            e.printStackTrace();
        }
    }

    /**
     * Detaches the background's callback before clearing it, so the drawable no longer refers to
     * the view. ViewGroups are handled recursively, children first. A null view is a no-op.
     */
    public void recycleView(View v) {
        if (v == null) return;
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
            v.setBackgroundDrawable(null);
        }
        if (v instanceof ViewGroup) {
            // Children are removed only after this loop, so the indices stay valid while
            // iterating.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                recycleView(((ViewGroup) v).getChildAt(i));
            try {
                ((ViewGroup) v).removeAllViews();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Utils.writeLog("[PopUpUI] "+"############ onCreate ############", 0);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so the overlay's size and placement come only from the window
        // parameters set in onStartCommand.
        contentView = inflater.inflate(R.layout.pccidlayout, null);
        containerLayout = (ViewGroup) contentView.findViewById(R.id.id_pcc_contentLay);
        closeButton = (Button) contentView.findViewById(R.id.btnClose);
        photoView = (ImageView) contentView.findViewById(R.id.imgPhoto);
        nameView = (TextView) contentView.findViewById(R.id.tvName);
        corpView = (TextView) contentView.findViewById(R.id.tvCorp);
        positionView = (TextView) contentView.findViewById(R.id.tvPosition);
        deptView = (TextView) contentView.findViewById(R.id.tvDept);
        cidView = (TextView) contentView.findViewById(R.id.tvCID);

        // If the layout sets marquee ellipsizing, the department text scrolls only while the view
        // is selected.
        deptView.setSelected(true);

        closeButton.setOnTouchListener(new StopServiceTouchListener(this));
        contentView.setOnTouchListener(new DragTouchListener(this));
    }

    /**
     * Persists the overlay's x and y offsets to the pcc preference file; commit writes
     * synchronously. Throws if layoutParams has not been created yet.
     */
    public void savePosition() {
        SharedPreferences.Editor editor = SmvMain.mContext.getSharedPreferences(SmvMain.pccPrefFileName, MODE_PRIVATE).edit();
        editor.putInt("pcid_pos_x", layoutParams.x);
        editor.putInt("pcid_pos_y", layoutParams.y);
        editor.commit();

        Utils.writeLog("[PopUpUI] savePosition params.x:" + layoutParams.x, 0);
        Utils.writeLog("[PopUpUI] savePosition params.y:" + layoutParams.y, 0);
    }

    public void loadPosition() {
        SharedPreferences sp;
        try {
            sp = SmvMain.mContext.getSharedPreferences(SmvMain.pccPrefFileName, MODE_PRIVATE);

            // The current values are the defaults, so on first use (no saved keys) the fresh
            // parameters keep x and y at 0, which with top-center gravity places the card at the
            // top middle.
            layoutParams.x = sp.getInt("pcid_pos_x", layoutParams.x);
            layoutParams.y = sp.getInt("pcid_pos_y", layoutParams.y);

            Utils.writeLog("[PopUpUI] loadInitialPosition params.x:" + layoutParams.x, 0);
            Utils.writeLog("[PopUpUI] loadInitialPosition params.y:" + layoutParams.y, 0);
        } catch (Exception e) {
            Utils.writeLog("[PopUpUI] loadInitialPosition " + "Error : " + e.getMessage(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Each call starts a new thread running PictureFetchTask with this service and the URL, and
     * returns at once.
     */
    public void loadPicture(String picUrl) {
        Thread thread = new Thread(new PictureFetchTask(this, picUrl));
        thread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String name = "";
        String corp = "";
        String pos = "";
        String dept = "";
        String sCid = "";
        String photoUrl = "";

        Utils.writeLog("[PopUpUI] "+"############ onStartCommand ############", 0);

        try {
            // With a null intent every text stays "", and the overlay is still shown empty.
            if(intent != null) {
                name = intent.getStringExtra("extra_name");
                pos = intent.getStringExtra("extra_position");
                dept = intent.getStringExtra("extra_dept");
                corp = intent.getStringExtra("extra_corp");
                String cid = intent.getStringExtra("extra_cid");
                // The number is formatted only when it is non-empty; otherwise the number view
                // shows "".
                if(!cid.isEmpty()) {
                    PhoneFormatter phoneFormatter = new PhoneFormatter();
                    sCid = phoneFormatter.formatNumber(cid);
                }
                photoUrl = intent.getStringExtra("extra_picture");
            }
            else {
                Utils.writeLog("[PopUpUI] intent is null", 2);
            }

            // Shorten department and company so the overlay text fits
            nameView.setText(name);
            // Keeps the three fields near 30 characters. Example: position 8, department 20,
            // company 12 (total 40). The department limit is 30-8-12 = 10, so it becomes 10
            // characters plus ".." = 12. The new total is 8+12+12 = 32 > 28, so 4 characters are
            // cut from the company: 8 characters plus ".." = 10, giving 30 in all.
            if( (pos.length() + dept.length() + corp.length()) > 30 ) {

                int dept_length = 30 - pos.length() - corp.length();
                // The department always keeps at least 10 characters, even when the position and
                // company alone exceed the budget.
                if ( dept_length < 10) dept_length = 10;

                if(dept.length() > dept_length) {
                    dept = dept.substring(0, dept_length);
                    dept += "..";
                }

                // Recomputed after the department cut, including its added "..".
                int totalLength = pos.length() + dept.length() + corp.length();

                if(totalLength > 28) {
                    int corpLength = totalLength - 28;
                    // Math.max keeps the end index at or above 0; if the excess exceeds the
                    // company's length, the company becomes just "..".
                    corp = corp.substring(0, Math.max(0, corp.length() - corpLength));
                    corp += "..";
                }
            }

            corpView.setText(corp);
            positionView.setText(pos);
            deptView.setText(dept);

            cidView.setText(sCid);

            Utils.writeLog("[PopUpUI] tvName : " + nameView.getText(), 1);
            Utils.writeLog("[PopUpUI] tvCorp : " + corpView.getText(), 1);
            Utils.writeLog("[PopUpUI] tvPosition : " + positionView.getText(), 1);
            Utils.writeLog("[PopUpUI] tvDept : " + deptView.getText(), 1);
            Utils.writeLog("[PopUpUI] tvCID : " + cidView.getText(), 1);

            // Full width and content height. TYPE_SYSTEM_ERROR puts the card above other apps.
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and the lock flags let
            // it appear over the lock screen and wake the display.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSLUCENT);
            layoutParams.windowAnimations = android.R.style.Animation_Toast;
            // With this gravity, x and y are offsets from the top center of the screen.
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;

            // Must run after layoutParams is created and before addView, so the restored position
            // applies when the view is first shown.
            loadPosition();

            windowManager = (WindowManager) SmvMain.mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(contentView, layoutParams);

            // Started only after the view is on screen, so the fetched photo has a visible target.
            loadPicture(photoUrl);

            state = 0;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
            }

        } catch (Exception e) {
            Utils.writeLog("[PopUpUI] "+"onStartCommand Error : " + e.getMessage(), 3);
            e.printStackTrace();
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service
        // until a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Utils.writeLog("[PopUpUI] "+"############ onDestroy ############", 0);

        // The closing state and timer removal come first, so no timer message is sent for a window
        // that is being torn down.
        state = STATE_CLOSING;
        if (handler != null) {
            handler.removeMessages(MSG_TIMER);
        }

       // The view is removed only while it is attached and shown; the reference is then cleared,
       // so a later pass skips removal.
       if (contentView != null && contentView.isShown()) {
            ((WindowManager) SmvMain.mContext.getSystemService(Context.WINDOW_SERVICE)).removeView(contentView);
            contentView = null;
        }

        clearResources();
    }

    /**
     * Returns immediately; the download runs on a new thread with ImageLoadTask, which is handed
     * the id, the URL, the credentials, the isProv flag and resultHandler.
     */
    public static void fetchImageAsync(Handler resultHandler, String id, String url, String sourceId,
                                       String providionPw, final boolean isProv) {
        Thread imageDLThread = new Thread(new ImageLoadTask(url, sourceId,
                providionPw, isProv, id, resultHandler));

        imageDLThread.start();
    }

    /**
     * Blocking download, so it must be called off the main thread, as fetchImageAsync does.
     * Connect and read each time out after 5 s. Returns a bitmap only for HTTP 200 with decodable
     * data; any other status, a null connection, a decode failure or a caught exception yields
     * null.
     */
    public static Bitmap downloadBitmap(String url, String sourceId, String providionPw) throws java.io.IOException {
        Bitmap bitmap = null;
        Utils.writeLog("[PopUpUI] "+"--------- OpenHttpConnection --------- : " + url, 0);
        try {
            HttpDigestClient httpClient = new HttpDigestClient();
            httpClient.setLogPrefix("[PopUpUI]");
            httpClient.setConnectTimeout(5000);
            httpClient.setReadTimeout(5000);

            URL imageURL = new URL(url);
            HttpURLConnection httpConn = httpClient.getResponse(imageURL, sourceId, providionPw);

            Log.i("SMV", "[PopUpUI] HttpCommon getResponse result : " + httpClient.getStatus());

            if (httpConn != null) {
                try {
                int nReturnCode = httpConn.getResponseCode();

                if (nReturnCode == HttpURLConnection.HTTP_OK) {
                    Log.i("SMV", "[PopUpUI] getFile Success : " + nReturnCode);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 1 decodes at full resolution, with no downscaling.
                    options.inSampleSize = 1;
                    bitmap = BitmapFactory.decodeStream(httpConn.getInputStream(), null, options);
                    if (bitmap == null) {
                        Utils.writeLog("[PopUpUI] "+"Get bitmap image is null", 1);
                    } else {
                        Utils.writeLog("[PopUpUI] "+"Get bitmap image : " + bitmap.toString(), 1);
                    }
                } else {
                    Log.e("SMV", "[PopUpUI] getFile Failed! nReturnCode : " + nReturnCode);
                }
                } finally {
                if (httpConn != null) {
                    httpConn.disconnect();
                    Log.i("SMV", "[PopUpUI] Connection closed");
                }
                }
            } else {
                Log.e("SMV", "[PopUpUI] getFile Failed! Connect response is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("SMV", "[PopUpUI] Exception");
        }
        return bitmap;
    }

    /**
     * Builds a full picture URL from an endpoint and an image path, then percent-encodes only the
     * last path segment. Endpoints come from the directory info when the number or either
     * directory IP is set, otherwise from the pcc preference file. Returns "" if an exception
     * occurs before the URL is assembled.
     */
    public static String getPictureUrl(String sImagePath, String cid) {
        String imgPath = "";
        try {
            CustomSecureSharedPreference ssp = CustomSecureSharedPreference
                    .getPreference(SmvMain.mContext, SmvMain.managerPrefFileName, MODE_MULTI_PROCESS);

            DirectoryProfileImageInfo dpi = new DirectoryProfileImageInfo(ssp, cid);

            boolean use_dp_info = false;

            // A non-empty number alone is enough to select the directory info, even when both of
            // its IP fields are empty.
            if (!TextUtils.isEmpty(cid) || !TextUtils.isEmpty(dpi.ipAddress) || !TextUtils.isEmpty(dpi.publicIpAddress)) {
                use_dp_info = true;
            }

            String servIp;
            String servPort;
            String servProtocol;

            String servPubIp;
            String servPubPort;
            String servPubProtocol;

            if (use_dp_info) {
                servIp = dpi.ipAddress;
                servPort = dpi.port;
                servProtocol = dpi.protocol;

                servPubIp = dpi.publicIpAddress;
                servPubPort = dpi.publicPort;
                servPubProtocol = dpi.publicProtocol;
            } else {
                Utils.writeLog("[PopUpUI] "+"SmvMain.pccPrefFileName : " + SmvMain.pccPrefFileName, 1);
                SharedPreferences pref = SmvMain.mContext.getSharedPreferences(SmvMain.pccPrefFileName, MODE_MULTI_PROCESS);

                servIp = pref.getString("pcc_serv_ip", "");
                servPort = pref.getString("pcc_serv_port", "");
                servProtocol = pref.getString("pcc_serv_type", "");

                servPubIp = pref.getString("pcc_pub_serv_ip", "");
                servPubPort = pref.getString("pcc_pub_serv_port", "");
                servPubProtocol = pref.getString("pcc_pub_serv_type", "");
            }

            String strPcidImagePath = "";

            switch (SmvMain.m_nRegisterType) {
                // For private registration the public endpoint variables are overwritten with the
                // private ones, so the URL below always uses the private server, prefixed with
                // urlPcid only when directory info is used.
                case 1: // private registration
                    strPcidImagePath = use_dp_info ? dpi.urlPcid : "";
                    servPubPort = servPort;
                    servPubIp = servIp;
                    servPubProtocol = servProtocol;
                    break;
                default:
                    // Other registration types keep the public endpoint and add a prefix only when
                    // publicUrlPcid is set.
                    if (use_dp_info && !TextUtils.isEmpty(dpi.publicUrlPcid)) {
                        strPcidImagePath = dpi.publicUrlPcid;
                    }
                    break;
            }

            if (!TextUtils.isEmpty(strPcidImagePath)) {
                // Joins the prefix and the path with exactly one slash. Example: "/pcid/" +
                // "/img/a.jpg" drops one slash, giving "/pcid/img/a.jpg"; "/pcid" + "img/a.jpg"
                // adds one, giving the same result.
                if (strPcidImagePath.endsWith("/") && sImagePath.startsWith("/")) {
                    strPcidImagePath = strPcidImagePath.substring(0, strPcidImagePath.length() - 1);
                }

                String sImagePathTemp = sImagePath;
                if (!strPcidImagePath.endsWith("/") && !sImagePath.startsWith("/")) {
                    sImagePathTemp = "/" + sImagePath;
                }

                sImagePath = strPcidImagePath + sImagePathTemp;
            }

            // Ensures the path starts with "/" when no prefix was applied.
            if (!sImagePath.startsWith("/")) {
                sImagePath = "/" + sImagePath;
            }

            imgPath = servPubProtocol + "://" + servPubIp + ":" + servPubPort + sImagePath ;

            Utils.writeLog("[PopUpUI] Picture URL : " + imgPath, 1);

            // Only the text after the last "/" is encoded, so the directory separators stay
            // intact.
            int sIdx = imgPath.lastIndexOf('/');
            String path = imgPath.substring(sIdx + 1, imgPath.length());
            // The charset comes from the global preferences and defaults to euc-kr.
            String charset = AmcCommonManager.getGlobalSp().getString("charset_setting", "euc-kr");
            Utils.writeLog("[PopUpUI] filename encode charset : " + charset, 1);
            // URLEncoder encodes spaces as "+" and a literal "+" as %2B, so the replace turns only
            // spaces into %20. Example: "a b.jpg" becomes "a%20b.jpg".
            String encpath = URLEncoder.encode(path, charset).replace("+", "%20");
            String urlpath = imgPath.substring(0, sIdx + 1);
            imgPath = urlpath + encpath;
            Utils.writeLog("[PopUpUI] "+"Picture Dec URL: " + imgPath, 1);
        } catch (Exception e) {
            Utils.writeLog("[PopUpUI] getPictureURL Error : " + e.getMessage(), 3);
            e.printStackTrace();
        }
        return imgPath;
    }

    /**
     * Set in onCreate from the layout's content container.
     */
    ViewGroup containerLayout;
}
