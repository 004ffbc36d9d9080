/*
 * A set of static helpers used across the module: a local timestamp, the connected network type,
 * the installed-app list from the native scan engine, MD5 hex strings, MediaStore lookup and
 * deletion, parsing scan output into ScanData, a device key and reading text files. The static
 * appContext is the only state they share: getScanAppList stores the first non-null context it
 * gets, and parseScanResult then uses that stored context in place of its own argument.
 * deriveDeviceKey depends on generateDeviceUuid, which depends on randomString only when no
 * ANDROID_ID is available.
 */
package kr.co.zenvenix.vguard2;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 모듈 내에서 자주 사용되는 기능에 대한 유틸 함수 모음
 */
class VGuardUtil {
    /**
     * 스캔 엔진 작업 시 전달받은 context 값을 별도로 보관하기 위한 변수
     */
    private static Context appContext = null;

    /**
     * 로컬 타임존 기반의 현재 시각을 yyyy-MM-dd HH:mm:ss 형식으로 반환
     */
    public static String getTimestamp() {
        Date currentTime = new Date();
        // A new formatter is made on each call, because SimpleDateFormat instances are not safe to
        // share across threads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.format(currentTime);
    }

    /**
     * OFF = 0, WiMAX = 1, Mobile = 2, Wifi = 3
     */
    public static int getNetworkType(Context context) {
        // Stays 0 when the context is null or no network is connected.
        int resultNetworkType = 0;
        boolean hasMobileNetwork = false;
        boolean hasWimaxNetwork = false;
        boolean hasWifiNetwork = false;

        if(context == null) {
            System.err.println("Can't found context, return error");
            resultNetworkType = 0;
        } else {
            try {
                // A null service makes the next call throw NullPointerException, which is caught
                // and leaves all three flags false.
                ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo nMobileNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo nWifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo nWimaxNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

                hasMobileNetwork = nMobileNet != null ? nMobileNet.isConnected() : false;
                hasWimaxNetwork = nWimaxNet != null ? nWimaxNet.isConnected() : false;
                hasWifiNetwork = nWifiNet != null ? nWifiNet.isConnected() : false;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Order decides the result when several are connected: mobile comes before WiMAX and
            // WiMAX before Wi-Fi, so mobile plus Wi-Fi returns 2.
            if(hasMobileNetwork==true) {
                resultNetworkType = 2;
            }
            else if(hasWimaxNetwork == true) {
                resultNetworkType = 1;
            }
            else if(hasWifiNetwork == true) {
                resultNetworkType = 3;
            }
        }

        return resultNetworkType;
    }

    /**
     * 장치 내 설치된 패키지 정보 반환
     */
    public static String getScanAppList(Context context, int mode) {
        String scanAppList = "";

        // The first non-null context is stored for good, so context arguments passed on later
        // calls are ignored.
        if(appContext == null) {
            if(context == null) {
                return scanAppList;
            }
            else {
                appContext = context;
            }
        }

        try {
            scanAppList = new EdexJNI().GetScanAppList(appContext, mode);

            // Drops the last character of a non-empty list returned by the native call.
            if(scanAppList.length() > 0) scanAppList = scanAppList.substring(0, scanAppList.length() - 1);
        } catch (NullPointerException npe) {
            Log.e("EXCEPTION", "GetAppList NullPointerException");
            npe.printStackTrace();
        } catch (UnsatisfiedLinkError ule) {
            Log.e("EXCEPTION", "GetAppList UnSatisfiedLinkError");
            // Loads the native library and retries once; if the retry also fails, the error is
            // thrown to the caller.
            EngineManager.loadNativeLibrary(appContext);
            scanAppList = new EdexJNI().GetScanAppList(appContext, mode);
        }

        return scanAppList;
    }

    /**
     * MD5 알고리즘을 이용하여 문자열의 해시값 반환 (hex)
     */
    public static String md5Hex(final String arg) {
        String hexStr = "";
        // Null or empty input returns "" without hashing.
        if(arg == null || arg.equals("") == true) {
            return hexStr;
        }
        try {
            MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            // Hashes the string's bytes in the platform default charset, so a non-ASCII input can
            // hash differently across devices.
            md.update(arg.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
                hexString.append(String.format("%02x", (char)digest[i] & 0xff));
            hexStr = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            System.out.println("make md5");
            e.printStackTrace();
            hexStr = "";
        }
        return hexStr;
    }

    /**
     * MediaStore 를 통해 파일 삭제
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean deleteMediaFile(Context context, String filePath) {
        boolean isDelete = false;

        if(context == null || filePath == null || filePath.equals("")) {
            return isDelete;
        }

        // May return the URI of a row that findMediaUri has just inserted for this path.
        Uri uri = findMediaUri(context, filePath);
        if (uri != null) {
            try {
                ContentValues values = new ContentValues();
                // The row's media type is updated before the delete, and the method returns true
                // only if both resolver calls finish without throwing.
                values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_PLAYLIST);
                context.getContentResolver().update(uri, values, null, null);
                context.getContentResolver().delete(uri, null, null);
                isDelete = true;
            }
            catch (Throwable t) {
                isDelete = false;
            }
        }
        return isDelete;
    }

    /**
     * 미디어파일 정보 반환
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static Uri findMediaUri(Context context, String filePath) {
        Uri result = null;

        if(context == null || filePath == null || filePath.equals("")) {
           return result;
        }

        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                return result;
            }

            // Searches the Files table on external storage for a row whose DATA column equals the
            // path, ordered by _ID.
            Uri mediaUri = MediaStore.Files.getContentUri("external");
            Cursor cursor = contentResolver.query(mediaUri, new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA }, MediaStore.Images.Media.DATA + " = ? ", new String[] { filePath },
                    MediaStore.Files.FileColumns._ID);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                        // Uses the first matching row only when its stored path equals the
                        // argument exactly.
                        if (path.equals(filePath) == true) {
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                            result = MediaStore.Files.getContentUri("external", id);
                        }
                    }
                    else {
                        // When no row matches, a new row is inserted for the path and its URI is
                        // returned; insert can return null.
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Files.FileColumns.DATA, filePath);
                        result = contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
                    }
                } finally {
                    // The cursor is closed on every path, including when an exception is thrown.
                    cursor.close();
                }
            }
            else {
                result = null;
            }
        }
        catch (Throwable t) {
            result = null;
        }
        return result;
    }

    /**
     * Turns newline-separated scan output into ScanData entries, one per line in the form
     * field0,path,field2. Lines whose first field is "2" are dropped. Paths under /data/app/,
     * /system/app/ or /mnt/asec/ are read as package archives, with their package name or "FILE"
     * and a flag of "1"; other paths keep field0 and get a flag of "0".
     */
    public static ArrayList<ScanData> parseScanResult(Context context, String scanResult) {
        ArrayList<ScanData> scanList = new ArrayList<ScanData>();
        int infectedCounter = 0;

        // The context saved by getScanAppList takes priority over the argument.
        if(appContext != null) {
            context = appContext;
        }

        if(scanResult != null && scanResult.equals("") == false) {
            try {
                String[] lists = scanResult.split("\\n");
                // The last element of the split is not processed by this loop.
                for (int i = 0; i < (lists.length-1); i++) {
                    if (lists[i].split(",")[0].equals("2")) {
                        // 유형 2 항목은 결과에서 제외
                    } else {
                        // 패키지 파일과 일반 파일을 구분
                        String path = lists[i].split(",")[1];
                        if ( (path.startsWith("/data/app/") == true) ||
                                (path.startsWith("/system/app/") == true) ||
                                (path.startsWith("/mnt/asec/") == true) ) {
                            PackageManager pm = context.getPackageManager();
                            PackageInfo info = null;
                            // getPackageArchiveInfo returns null when the path is not a readable
                            // package, so the name falls back to "FILE".
                            info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                            String pkgName = (info != null) ? info.packageName : "FILE";

                            if (pkgName.equals(lists[i].split(",")[0]) == false) {
                                lists[i].split(",")[0] = pkgName;
                            }

                            scanList.add(new ScanData(pkgName, lists[i].split(",")[1], lists[i].split(",")[2], "1"));
                            infectedCounter++;
                        }
                        else {
                            scanList.add(new ScanData(lists[i].split(",")[0], lists[i].split(",")[1], lists[i].split(",")[2], "0"));
                        }
                    }
                }
            }
            catch (Exception e) {
                // Because the try encloses the whole loop, a malformed line stops parsing and the
                // entries built up to that point are returned.
                System.err.println("Fail to make re-processing scanresult, return empty ArrayList");
            }
        }

        return scanList;
    }

    /**
     * Splits a 32-hex-digit UUID into eight 16-bit groups and XORs group i with group i+4, giving
     * a 16-digit hex key; for example, 0x1234 XOR 0x00ff gives 12cb. Returns null when the context
     * is null.
     */
    public static String deriveDeviceKey(Context context) {
        String deviceKey = null;
        String deviceUUID = null;

        try {
            deviceUUID = generateDeviceUuid(context);

            if (deviceUUID != null) {
                int[] uuid = new int[8];
                for (int i = 0; i < deviceUUID.length(); i += 4) {
                    // Each group is four hex digits, parsed as base 16.
                    if (i == 0) uuid[0] = Integer.parseInt(deviceUUID.substring(0, 4), 16);
                    else uuid[i / 4] = Integer.parseInt(deviceUUID.substring(i, i + 4), 16);
                }
                deviceKey = String.format("%04x%04x%04x%04x", uuid[0] ^ uuid[4], uuid[1] ^ uuid[5], uuid[2] ^ uuid[6], uuid[3] ^ uuid[7]);
            }
        } catch(NullPointerException npe) {
            npe.printStackTrace();
            deviceKey = null;
        }
        return deviceKey;
    }

    /**
     * 장치 정보 기반의 uuid 생성
     */
    private static String generateDeviceUuid(Context context) {
        String generatedUUID = null;

        if(context == null) {
            return generatedUUID;
        }

        System.out.println("generated uuid for authorizing device");
        StringBuffer sb = new StringBuffer("");
        String rand = null;
        // ANDROID_ID can be null, and then a random string takes its place, so the UUID changes on
        // each call.
        String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            rand = randomString();
            androidId = rand;
        }

        // The SDK level and build fields are appended so that the same ANDROID_ID on different
        // hardware gives a different UUID.
        String deviceInfo = ( Build.VERSION.SDK_INT + Build.BOARD + Build.DEVICE + Build.MODEL + Build.MANUFACTURER );
        sb.append(androidId).append(deviceInfo);

        // nameUUIDFromBytes is deterministic, so the same inputs always give the same UUID;
        // removing the dashes leaves 32 lowercase hex digits.
        UUID uuid = UUID.nameUUIDFromBytes(sb.toString().getBytes());
        generatedUUID = uuid.toString().replace("-","");
        return generatedUUID;
    }

    /**
     * 랜덤 문자열 생성
     */
    private static String randomString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Math.random() * 25 truncates to 0 through 24, giving letters 'a' through 'y'.
            int rand = (int) (Math.random() * 25) + 97;
            sb.append((char) rand);
        }
        return sb.toString();
    }

    /**
     * 파일 읽기
     */
    public static String readFileContents(String fileName) {
        BufferedReader br = null;
        String resultString = null;

        try {

            String sCurrentLine;

            File file = new File(fileName);
            br = new BufferedReader(new FileReader(file));

            StringBuilder fileContents = new StringBuilder();
            while ((sCurrentLine = br.readLine()) != null) {
                // Every line, the last one included, gets a trailing newline, so an empty file
                // gives "".
                fileContents.append(sCurrentLine).append("\n");
            }

            resultString = fileContents.toString();

        } catch (Exception e) {
            // Any failure, including a missing file, leaves the result null, which callers such as
            // sendSecureRequest treat as absent.
            System.err.println("[VG parseCertificate] Occured Exception. ");
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return resultString;
    }
}
