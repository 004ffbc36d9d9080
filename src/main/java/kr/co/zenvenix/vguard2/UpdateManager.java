/*
 * Keeps a set of data files in the app's data directory in line with a server-side manifest, and
 * keeps a copy in a cache folder for rollback. runUpdate and runPreUpdate fetch the manifest
 * through verifyPreCfgFile and verifyIntegrity, which check a leading SHA-256 hex hash and write
 * out the decoded manifest. They then walk the manifest's comma-separated entries and download any
 * listed file that is missing or whose SHA-256 differs, either by plain POST or by HTTPS with a
 * 256-byte signature prefix checked against a certificate file. Instances share the static
 * deviceId and keep dataPath, appName and a cached publicKey, which each public entry point
 * refreshes before it works. The flow methods report 0 for failure, 1 for files changed, 2 for
 * already current, and negative values for setup or network errors.
 */
package kr.co.zenvenix.vguard2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

class UpdateManager
{
    /**
     * Alternate host URL; both constructors copy it into plainDownloadUrl when VGuard.hostIP
     * equals one specific decoded value.
     */
    private static final String primaryHostUrl = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b3a9c27618d8d3065e58d3a11cfadd074");
    /**
     * Partner of primaryHostUrl; the same constructor check copies it into backupDownloadUrl.
     */
    private static final String secondaryHostUrl = StringCodec.decode("9c4d966ecd267ab445736fa36fc8a245617bb6aa69f685c96ba5dd02848a873882eba862e1d7d7c9a6860920e335ab4b16bb4b72d4147581cf0a7104032e77d1188c228f9458891f3093101b0b995a64");
    /**
     * Built once, at class load, from VGuard.hostIP and hostPort, so later changes to those fields
     * do not reach it. It is static, so a constructor that swaps it changes it for every instance.
     */
    private static String plainDownloadUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea009d1fa1ef37da87d9e67773c626b67e");
    /**
     * Built the same way as plainDownloadUrl, and swapped by the same constructor check.
     */
    private static String backupDownloadUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6bea061fdfb36db3ab6115d879965139825a8c709d68e083112ce2de31f1ac30a650");
    
    /**
     * HTTPS endpoint on hostClosureSSLPort that downloadWithSignature posts to; it is built per
     * instance when the object is created.
     */
    private String closureSslUrl = StringCodec.decode("38176073ec4d43432d79e47479bd6b32") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostClosureSSLPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6beae2fe97148fd56039cbd3e53b2f936bcfd7bfd9bd9c0baa3916cc77187a8582166e4d3105d513fd4e0b4cbf483e229028");
    /**
     * Endpoint that downloadFileToPath uses when bPreMode is true, i.e. for the pre manifest and
     * certificate fetched by verifyPreCfg.
     */
    private String secureDownloadUrl = StringCodec.decode("d90b3d20881dd8e4b10ff3a51846a63d") + VGuard.hostIP + ":" + Integer.toString(VGuard.hostPort) + StringCodec.decode("e3e2cfabf9f23c33763cbb067cda6beaad622ca2879f0f060ea3ce662533c4d715305f3457d250845ac374627b4ce471");
        
    /**
     * Joined by StringCodec.fromBytes into the name of the encoded full manifest; verifyIntegrity
     * reads that file and writes the decoded text to cfgFileName.
     */
    private static final byte[][] cfgFileKey = {{100,101},{120,99},{102,103},{72,97},{115,104}};
    /**
     * Joined the same way into the name of the encoded pre manifest, whose decoded text goes to
     * preCfgFileName.
     */
    private static final byte[][] preCfgFileKey = {{100,101},{120,112},{99,102},{103,72},{97,115},{104}};
	
    /**
     * Set only by the Context constructor; the short-signature branch of downloadWithSignature
     * reads it for a Toast, so that path needs an instance built with a Context.
     */
    private Context context;

    /**
     * Shared by every instance and computed lazily by deviceIdFor when null or empty; it is sent
     * as the MID header and the POST body of each download.
     */
    private static String deviceId;
    /**
     * App data directory with a trailing slash; every file path in this class is dataPath plus a
     * bare file name.
     */
    private String dataPath;

    /**
     * Algorithm name handed to Signature.getInstance in verifySignature.
     */
    private static final String signAlgorithm = StringCodec.decode("6d5106697158d59827399f18444c7f5b");
    /**
     * The package name when VGuard.hostAppname is "SDK", otherwise hostAppname itself; sent as the
     * PKG header and in ScanReporter results.
     */
    private String appName;

    /**
     * This name and skyDbaFileName are the two entries that every manifest check counts; a
     * manifest is accepted only when that count is exactly 2.
     */
    public static String symbolFileName  = "dexsym.zip"; 
    public static String cfgFileName  = "dexcfg.zip"; 
    public static String skyDbxFileName = "dexsky.dbx";
    public static String skyIniFileName = "dexsky.ini";
    private static String smsFileName = "dexsms.zip";
    public static String versionFileName = "dexver.zip";
    public static String skyDbaFileName = "dexsky.dba";

    public static String nativeLibFileName = "libedex.so";
    /**
     * Local name for the decoded pre manifest; downloadFileToPath asks the server for cfgFileName
     * when this name is requested.
     */
    public static String preCfgFileName = "dexprecfg.zip"; 
    /**
     * Certificate file: runUpdate and runPreUpdate install its text as a trust certificate, and
     * loadPublicKey parses it for signature checks.
     */
    public static String pubFileName = "dexpub.zip";
    
    /**
     * Sets no context, dataPath or appName, so an instance made here needs runUpdate, runPreUpdate
     * or verifyPreCfg to fill them before the download methods are used.
     */
    public UpdateManager(){
        if(VGuard.hostIP.equals(StringCodec.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64"))){
            plainDownloadUrl = primaryHostUrl;
            backupDownloadUrl = secondaryHostUrl;
        }
    }
    /**
     * Besides the host check, fills context, dataPath, appName and, when still unset, the shared
     * deviceId; a null context leaves all of these untouched.
     */
    public UpdateManager(Context context) {
    	if(VGuard.hostIP.equals(StringCodec.decode("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64"))){
    		plainDownloadUrl = primaryHostUrl;
    		backupDownloadUrl = secondaryHostUrl;
    	}
        if (context != null) {
            this.context = context;
            this.dataPath = context.getApplicationInfo().dataDir + "/";
            if (deviceId == null || deviceId.length() == 0)
               deviceId = deviceIdFor(context);
            this.dataPath = context.getApplicationInfo().dataDir + "/";
            
            // "SDK" means the embedding app's own package name is reported; any other value is
            // reported as given.
            if(VGuard.hostAppname.equals("SDK")) {
                this.appName  = context.getApplicationContext().getPackageName();
            }
            else {
                this.appName = VGuard.hostAppname;
            }
        }
    }

    /**
     * Full update for a license key. When LicenseStore is enabled, it verifies the certificate
     * through verifyPreCfg, installs it for HTTPS, runs the signed flow and then restores the old
     * socket factory; otherwise it runs the plain-HTTP flow. Afterwards a result of 0 or below
     * restores files from dataPath/cache/ into dataPath, and a result of 1 copies dataPath into
     * the cache as the new backup. A result of 2 leaves both folders as they are.
     */
    public int runUpdate(final Context context, final String licenseKey, final boolean customerMode) {

    	// Returned as 0 by each early exit and by null or empty arguments.
    	int mDownloadFlag = 0;
        if (context != null && licenseKey != null && !licenseKey.equals("")) {
            if (deviceId == null || deviceId.length() == 0)
                deviceId = deviceIdFor(context);

            dataPath = context.getApplicationInfo().dataDir + "/";
            if(VGuard.hostAppname.equals("SDK")) {
                this.appName  = context.getApplicationContext().getPackageName();
            }
            else {
                this.appName = VGuard.hostAppname;
            }
            
        	// The mode is set before load, and isEnabled and isSmsEnabled, read further down in
        	// this class, reflect this load.
        	LicenseStore.setMode(customerMode);
        	LicenseStore.load(context);

			if (LicenseStore.isEnabled()) {
                // verifyPreCfg returns 0 when the pre manifest or the certificate file fails its
                // checks, so the update stops before any HTTPS trust is set up.
                int nFlag = verifyPreCfg(context, licenseKey);
                if (nFlag == 0) {
                    System.out.println("[VG Update] Error pos1");
                    return mDownloadFlag;
                }

                SSLSocketFactory mOldSSLSocket = null;
                // The certificate is read before the socket factory is touched, so a missing file
                // exits with nothing to restore.
                String mstrCertContent = VGuardUtil.readFileContents(dataPath + pubFileName);
                if (mstrCertContent == null) {
                	System.out.println("[VG Update] Error pos2");
                	return mDownloadFlag;                	
                }
                try {
                    // The current default factory is saved before installTrustCertificate runs, so
                    // the default can be put back once the update ends.
                    mOldSSLSocket = (SSLSocketFactory)HttpsURLConnection.getDefaultSSLSocketFactory();
                    LicenseAuthTask.installTrustCertificate(mstrCertContent);
	    			
					System.out.println("[VG Update] SSL for Update Setting Complete.");

				} catch (KeyManagementException
						| NoSuchAlgorithmException | KeyStoreException
						| CertificateException | IOException e) {
					e.printStackTrace();
					HttpsURLConnection.setDefaultSSLSocketFactory(mOldSSLSocket);
					System.out.println("[VG Update] SSL Setting Failed by Certificate, Restoring Default SSL");
	                return mDownloadFlag;
				}

				// 88454 makes runUpdateFlow use the full manifest and send a ScanReporter result.
				mDownloadFlag = runUpdateFlow(context, licenseKey, 88454);
				
				if(mOldSSLSocket!=null){
	            	HttpsURLConnection.setDefaultSSLSocketFactory(mOldSSLSocket);
				    System.out.println("[VG Update] Restoring Default SSL");
	            }
	            
			} else {
				// customerMode reaches isFileAllowed as bPre: true skips only the exact
				// smsFileName entry, false skips every entry starting with "dexsms".
				mDownloadFlag = processUpdateFiles(context, licenseKey, 88454, customerMode);
			}

            // Failure path: rollback from the cache (mode 1 also reinstalls the engine inside
            // checkRollback); when that rollback returns 0, installEngine is tried with argument
            // 2.
            if (mDownloadFlag <= 0) {
                if ( checkRollback(dataPath + "cache/", dataPath, context,1) == 0) {
                    if( EngineManager.installEngine(context, 2) == 0) {
                        System.err.println("VGuard2-Pattern file set are invalid");
                    }
                }
            } else if(mDownloadFlag == 1) {
                // Success path with the folders reversed: the fresh files in dataPath are verified
                // and copied into the cache. Since the source is not dataPath + "cache/",
                // checkRollback installs no engine here.
                if (checkRollback(dataPath, dataPath + "cache/", context, 1) == 0) {
                    if (EngineManager.installEngine(context, 2) == 0) {
                        System.err.println("VGuard2-Pattern file set are invalid");
                    }
                    // A backup that could not be refreshed turns the whole result into failure.
                    mDownloadFlag = 0;
                }
            }
        }

        return mDownloadFlag;
    }

    /**
     * Pre-update that fetches only engine files, because isFileAllowed with 88453 lets only engine
     * file names through. It returns -1 for setup failures, passes on negative flow results, and
     * otherwise returns 0 or 1, with 2 ("already current") folded into 1.
     */
    public int runPreUpdate(final Context context, final String licenseKey) {
        if (context == null)
            return 0;

        if (licenseKey == null || licenseKey.equals(""))
            return 0;

        if (deviceId == null || deviceId.length() == 0)
            deviceId = deviceIdFor(context);

        dataPath = context.getApplicationInfo().dataDir + "/";
        
        if(VGuard.hostAppname.equals("SDK")) {
            this.appName  = context.getApplicationContext().getPackageName();
        }
        else {
            this.appName = VGuard.hostAppname;
        }
        
        int nFlag = verifyPreCfg(context, licenseKey);
        if (nFlag == 0) {
			System.out.println("[VG PreUpdate] Error pos1");
			// Toast.makeText needs a thread with a Looper, so this method is expected to run on
			// one.
			Toast.makeText(context.getApplicationContext(), "[VG PreUpdate] Error pos1", Toast.LENGTH_SHORT).show();
            return -1;
        }
        
        SSLSocketFactory mOldSSLSocket = null;
        
        String mstrCertContent = VGuardUtil.readFileContents(dataPath + pubFileName);
        if (mstrCertContent == null) {
        	System.out.println("[VG PreUpdate] Error pos2");
        	Toast.makeText(context.getApplicationContext(), "[VG PreUpdate] Error pos2", Toast.LENGTH_SHORT).show();
        	return -1;                	
        }

		try {
			mOldSSLSocket = (SSLSocketFactory)HttpsURLConnection.getDefaultSSLSocketFactory();
            LicenseAuthTask.installTrustCertificate(mstrCertContent);
			System.out.println("[VG PreUpdate] SSL for PreUpdate Setting Complete.");

            // 88453 makes runUpdateFlow download and read the pre manifest instead of the full
            // one.
            nFlag = runUpdateFlow(context, licenseKey, 88453);
            if(nFlag<0){
                System.out.println("[VG PreUpdate] Error pos3 by " + nFlag);
                return nFlag;
            }
            else if(nFlag==0){
                System.out.println("[VG PreUpdate] Error pos3 by " + nFlag);
                nFlag = 0;
            }
            else if(nFlag==1){
                System.out.println("[VG PreUpdate] Pre-Update Success");
                nFlag = 1;
            }
            else{
                System.out.println("[VG PreUpdate] Pre-Update Last Version");
                nFlag = 1;
            }
		} catch(KeyManagementException
				| NoSuchAlgorithmException | KeyStoreException
				| CertificateException | IOException e) {
			System.out.println("[VG PreUpdate] Error pos4 by " + e.getMessage());
			Toast.makeText(context.getApplicationContext(), "[VG PreUpdate] Error pos4", Toast.LENGTH_SHORT).show();
        	return -1;
		} finally {
            // 기존 SSL 설정 복원
            if(mOldSSLSocket!=null){
                HttpsURLConnection.setDefaultSSLSocketFactory(mOldSSLSocket);
            }
        }

        return nFlag;
    }


	/**
	 * Copies every manifest-listed file from cacheFolderPath to defaultFolderPath after checking
	 * the cached manifest and each file's SHA-256. It returns 1 when all copies succeed and 0
	 * otherwise. runUpdate calls it in both directions, and only a source of dataPath + "cache/"
	 * with mode 1 also reinstalls the engine.
	 */
	public int checkRollback(String cacheFolderPath, String defaultFolderPath,
			Context context, int mode) {
	    if(context == null)
	        return 0;

	    if(cacheFolderPath == null || cacheFolderPath.equals(""))
	        return 0;
	    if(defaultFolderPath == null || defaultFolderPath.equals(""))
	        return 0;

	    File f = new File(cacheFolderPath);
	    // Missing or empty source folders give 0 without touching the destination, so runUpdate
	    // then falls back to installEngine(context, 2).
	    if (!f.exists()) {
	        System.err.println("cache folder is not exist");
	        return 0;
	    }

	    String[] list = f.list();
	    if (list == null)
	        return 0;
	    if (list.length == 0 ) {
	        System.err.println("cache folder is empty");
	        return 0;
	    }
	    
	    System.err.println("[VGuard-MFCheck] CheckingPhase - Rollback");
	    
	    // Checks the encoded manifest in the source folder and writes its decoded text there as
	    // cfgFileName, which the reader below opens.
	    if(!verifyIntegrity(88455, cacheFolderPath)) {
            return 0;
        }

	    try {
	    	
	    	boolean isSmsEnabled = LicenseStore.isSmsEnabled();

	        BufferedReader br = new BufferedReader(new FileReader(cacheFolderPath + cfgFileName));

	        int cfgEnable = 1;

	        int nFlag = 0;
	        int cfgCount = 0;
	        String text;
	        for (int i=0;i<4;i++){
	            text = br.readLine();
	            if(i==0){
	                if (EngineManager.matchesReversedHash(text))
	                    cfgCount++;
	            }
	        }
	        // Data lines have the form name,?,?,sha256; only fields 0 and 3 are read, and lines
	        // without "dex" are passed over.
	        while ((text = br.readLine()) != null) {
	            if (text.contains("dex")) {
	                if(text.split(",").length < 4){
	                    continue;
	                }
	                else{
	                	if(text.split(",")[0] == null && text.split(",")[0].equals(""))
	                    	continue;
	                	if(text.split(",")[3] == null && text.split(",")[3].equals(""))
	                    	continue;
	                }

	                if(text.split(",").length>3) {
	                    String[] ar = text.split(",");
	                    // Counted before the SMS and engine filters, so skipped required entries
	                    // still count; a break before both are seen leaves nFlag below 2 and the
	                    // method returns 0.
	                    if (ar[0].equals("dexsym.zip") || ar[0].equals("dexsky.dba"))
	                        nFlag++;

	                    // SMS 패턴 파일은 라이센스의 SMS 설정에 따라 건너뜀
	                    if ( ar[0].startsWith("dexsms")) {
	                    	// SMS entries are skipped when the license has SMS disabled, and the
	                    	// exact smsFileName entry is skipped in every case.
	                    	if(!isSmsEnabled || ar[0].equals(smsFileName)) {
	                    		continue;
	                    	}
	                    }
                        // 엔진 파일은 롤백 대상에서 제외
                        if (EngineManager.isEngineFileName(ar[0]))
                            continue;

	                    // A name that resolves outside either folder, such as "../x", stops the
	                    // whole rollback instead of being skipped.
	                    if (!isWithinFolder(cacheFolderPath, ar[0]) || !isWithinFolder(defaultFolderPath, ar[0])) {
	                        cfgEnable = 0;
	                        break;
	                    }

	                    String compFilePath = cacheFolderPath + ar[0];
	                    File compFile = new File(compFilePath);
	                    if (compFile.exists()) {
	                        // The cached copy must match the manifest hash before it may overwrite
	                        // the destination; a missing or mismatched file ends the loop with 0.
	                        String SHAHash = fileHash(cacheFolderPath + ar[0], "SHA-256");
	                        if (!ar[3].equals(SHAHash)) {
	                            cfgEnable = 0;
	                            break;
	                        }
	                        int result = copyFile(cacheFolderPath + ar[0], defaultFolderPath + ar[0]);
	                        if(result == 0){
	                            cfgEnable = 0;
	                            break;
	                        }
	                    } else {
	                        cfgEnable = 0;
	                        break;
	                    }
	                }
	            }
	        }
	        br.close();
	        // Checked after the loop, so a corrupt header or a missing required entry returns 0
	        // even when some files were already copied.
	        if (cfgCount != 1 || nFlag != 2 ) {
	            return 0; // 구성 파일 자체가 깨진 경우 에러 처리
	        }

            // The encoded manifest is copied last, after the files it lists. Its failure marks the
            // result 0, but the engine step below still runs.
            String cfgText = StringCodec.fromBytes(cfgFileKey);
            int result = copyFile(cacheFolderPath + cfgText, defaultFolderPath + cfgText);
            if (result == 0) {
                cfgEnable = 0;
            }
            // Only a restore from the cache folder under dataPath, in mode 1, reinstalls the
            // engine, and an install result of 0 fails the rollback.
            if (cacheFolderPath.equals(dataPath + "cache/")) {
                if(mode == 1) {
                    if(EngineManager.installEngine(context, 0) == 0)
                        return 0;
                }
            }
	        return cfgEnable;
	    } catch (IOException e) {
	        System.err.println("Rollback Pattern files Error : " + e);
	        return 0;
	    }
	}

	/**
	 * Canonicalizes the folder and folder + fileName, then requires the target path to start with
	 * the folder path plus a separator. Example: folder "/d/app/" and name "../x" resolve to
	 * "/d/x", which does not start with "/d/app/", so false. An empty name resolves to the folder
	 * itself without the trailing separator, so it is rejected too. An empty folder is treated as
	 * ".", and an IOException gives false.
	 */
	private static boolean isWithinFolder(String folderPath, String fileName) {
		try {
			File base = new File(folderPath.length() == 0 ? "." : folderPath).getCanonicalFile();
			File target = new File(folderPath + fileName).getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator))
				basePath += File.separator;
			return target.getPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns 1 after a full byte copy that overwrites any existing destination, and 0 for empty
	 * names, open or read failures, or a failing close. The destination folder must already exist.
	 */
	private int copyFile(String src, String des){
        if(src == null || src.equals("")){
            System.err.println("File name is not Available, return error");
            return 0;
        }

        if(des == null || des.equals("")){
            System.err.println("File name is not Available, return error");
            return 0;
        }
		// Resource 변수 설정
		File filesrc = null;
		File filedest = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		int byteRead = 0;
		int result = 0;
		
		try{
			// src file 및 dest 객체 생성
			filesrc = new File(src);
			filedest = new File(des);
			 
			// src file Input stream 생성
			fis = new FileInputStream(filesrc);
			 
			// dest file Output stream 생성
			fos = new FileOutputStream(filedest,false);
			 
			byte[] fileArray = new byte[1024];
			 
			while((byteRead = fis.read(fileArray))>0){
				fos.write(fileArray, 0, byteRead);// Dest File 생성 (기존 파일이 있을 경우 덮어씀)
			}
			fos.flush();// Dest file에 Write 함
			result = 1;
		}catch(Exception e){
			System.out.println("Exception - filecopy error position 1");
			result = 0;
		}finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					System.out.println("Exception - filecopy error position 2");
					result = 0;
				}
			}
			if(fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					System.out.println("Exception - filecopy error position 3");
					result = 0;
				}
			}
		}
		return result;
	}

	/**
	 * Decides whether a manifest entry is processed. 88453 allows only engine file names. 88454
	 * allows everything but engine files when LicenseStore is enabled; otherwise it excludes SMS
	 * entries as bPre selects. Any other kind allows every non-empty name.
	 */
	private boolean isFileAllowed(final int nCheckKind, final String fileName, final boolean bPre) {
		boolean result = true;
		if(fileName == null || fileName.equals(""))
			return false;

		if(nCheckKind == 88453) {
            if(!EngineManager.isEngineFileName(fileName))
                result = false;
        }
		else if(nCheckKind == 88454) {
			if(LicenseStore.isEnabled()) {
				if(fileName == null || fileName.equals(""))
					return false;

				if(nCheckKind == 88454) {
                    if(EngineManager.isEngineFileName(fileName))
						return false;
				}

				return true;
			}
			else {
				if(bPre == true) {
					if(fileName.equals(smsFileName))
						return false;
				}
				else {
					if(fileName.startsWith("dexsms"))
						return false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Plain-HTTP update flow. It downloads and verifies the manifest for the kind, then for each
	 * allowed entry downloads the file when it is missing or its hash differs (with one retry
	 * each) and hashes it again. It returns 0 on failure, 1 when files changed, 2 when all were
	 * current. Engine database names are left out of the comparison here.
	 */
	private int processUpdateFiles(Context context, String licenseKey,
			final int nCheckKind, final boolean bPreMode) {
        if(context == null || licenseKey == null || licenseKey.equals(""))
            return 0;

	    int res = 1;
        // Only tested against zero below, as a "something was fetched" marker.
        byte fileCount = 0;
        int nFlag = 0;
        int cfgCount = 0;

        ScanReporter SR = new ScanReporter(context);

		String text = "";
		BufferedReader br = null;
		try {
			if(nCheckKind == 88453) {
		        // 88457 fetches the pre manifest and 88455 the full manifest; bPreMode is false
		        // for both, so downloadFile picks plain or signed transfer from LicenseStore.
		        if (!verifyPreCfgFile(88457, licenseKey)) {
		            return 0;
		        }
				Log.d("Precfg파일 다운로드", "완료");
				br = new BufferedReader(new FileReader(dataPath + preCfgFileName));
			}
			else if(nCheckKind == 88454) {
				System.err.println("[VGuard-MFCheck] CheckingPhase - Update");
		        if (!verifyPreCfgFile(88455, licenseKey)) {
		            return 0;
		        }
				Log.d("cfg파일 다운로드", "완료");
				br = new BufferedReader(new FileReader(dataPath + cfgFileName));
			}
			else {
				System.out.println("Update Mode value is invalid");
				return 0;
			}
			
			String outName = "";
			// Skips the four header lines; the first must pass matchesReversedHash for cfgCount to
			// reach 1.
			for (int i4 = 0; i4<4;i4++){
				text = br.readLine();

				if(i4==0){
					if (EngineManager.matchesReversedHash(text))
						cfgCount++;
				}
			}
			while ((text = br.readLine()) != null) {
				String[] ar = text.split(",");
				// Any data line without four fields or without a "dex" prefix ends the walk and
				// fails the run.
				if(ar.length >= 4 && ar[0].startsWith("dex")) {
					if (ar.length >= 4 && (ar[0].equals("dexsym.zip") || ar[0].equals(skyDbaFileName)))
						nFlag++;
					
					if (isFileAllowed(nCheckKind, ar[0], bPreMode) == false) {
						continue;
					}
                    String defaultName = ar[0];
                    // 엔진 DB 파일은 여기서 비교하지 않음
                    if (defaultName.contains("dexsky.db") || defaultName.contains("dexsky.eb")) {
                        continue;
                    }

					String filePath = dataPath + defaultName;
					File file = new File(filePath);
					if (!file.exists()) {
						fileCount++;

						// The empty branches mean success; the second call is a single retry.
						if (downloadFile(ar[0], licenseKey, false)) {
						} else if(downloadFile(ar[0], licenseKey, false)) {
						} else {
							res = 0;
							outName = "Download " + ar[0] + " Error!";
						}
					}
					// This also runs after a missing file was just fetched, so a bad download gets
					// two more attempts here and fileCount rises again.
					String SHAHash = fileHash(filePath, "SHA-256");
					if (ar[3] != null && !ar[3].equals(SHAHash)) {
						fileCount++;

						if (downloadFile(ar[0], licenseKey, false)) {
						} else if(downloadFile(ar[0], licenseKey, false)) {
						} else {
							res = 0;
							outName = "Different" + ar[0] + "SHA Error!";
						}
					}
					// This last hash check decides the result, whatever the download calls
					// returned.
					SHAHash = fileHash(dataPath + ar[0], "SHA-256");
					if (ar[3] != null && !ar[3].equals(SHAHash)) {
						res = 0;
						outName = "Different " + ar[0] + "SHA-256 Error!";
					}
				}
				else{
					res = 0;
					break;
				}
			}
			dataPath = context.getApplicationInfo().dataDir + "/";
			if(nCheckKind == 88454) {
				if(res == 0 || fileCount  != 0) {
					// Only 88454 reports, and only when something failed or changed, so an
					// all-current update sends nothing.
					SR.reportResult(res, licenseKey , deviceId, appName, res != 0 ? "SUCC" : outName);         
				}
			}
		} catch (MalformedURLException e) {
			System.out.println("update err 1");
			if(nCheckKind == 88454) {
				SR.reportResult(0, licenseKey , deviceId, appName,":"+e.getMessage());         
			}
			res = 0;
		} catch (FileNotFoundException e) {
			System.out.println("update err 2");
			res = 0;
			if(nCheckKind == 88454) {
				SR.reportResult(0, licenseKey , deviceId, appName,":"+e.getMessage());         
			}
		} catch (IOException e) {	
			System.out.println("update err 3");
			e.printStackTrace();
			res = 0;
			if(nCheckKind == 88454) {
				SR.reportResult(0, licenseKey , deviceId, appName,":"+e.getMessage());         
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("update err 4");
			if(nCheckKind == 88454) {
				SR.reportResult(res, licenseKey , deviceId, appName,":"+e1.getMessage());         
			}
			res = 0;
		}
		finally{
			if(br !=null)
				try {
					br.close();
				} catch (IOException e) {
					System.out.println("update err 5");
					e.printStackTrace();
				}
		}

		// Header and required-entry gate: without exactly one valid header and two required
		// entries, every other result is discarded and 0 is returned.
		if (cfgCount == 1 && nFlag == 2) {
			// The version file is written only after a successful update that changed files; a
			// server reply starting with "*" is not written.
			if (nCheckKind == 88454 && res == 1 && fileCount > 0)
			{
				try {
					ServerClient sc = new ServerClient(context);
					String versionInfo = sc.sendDeviceRequest(false);
					if(!versionInfo.startsWith("*"))
						writeVersionFile(versionInfo);
				} catch (Exception e) {
					System.out.println("Version Write error");
				}
			}
			
			// Copies the current engine files to the fixed names skyDbaFileName and
			// skyDbxFileName. -1 means no copy was needed (source missing or already the same
			// path), and only a failed copy (0) fails the run.
			if (res != 0 && fileCount != 0)
			{
				String skyPathA = dataPath + EngineManager.getEngineFileA();
				String skyPathB = dataPath + EngineManager.getEngineFileB();
				
				String skyPathAL = dataPath + skyDbaFileName;
				String skyPathBL = dataPath + skyDbxFileName;

				int resA =-1;
				int resB =-1;

				File fileskyA = new File(skyPathA);
				if(fileskyA.exists() && !skyPathA.equals(skyPathAL))
					resA = copyFile(skyPathA,skyPathAL);

				File fileskyB = new File(skyPathB);
				if(fileskyB.exists() && !skyPathB.equals( skyPathBL ))
					resB = copyFile(skyPathB, skyPathBL);
				
				System.err.println("Filecopy Engine1 result " +  Integer.toString(resA));
				System.err.println("Filecopy Engine2 result " +  Integer.toString(resB));
				
				if(resA == 0 || resB == 0 ) {
					return 0;
				}
			}

			// Success with nothing downloaded is reported as 2, which runUpdate treats as "no
			// backup refresh".
			if (res != 0 && fileCount == 0)
				return 2;
			return res;
		}

		// Reached only when the header or required-entry gate failed; the pre manifest is then
		// removed so it is not reused.
		if (nCheckKind == 88453) {
			File precfg = new File(dataPath + preCfgFileName);
			if(precfg.exists()) {
				precfg.delete();
			}
		}
		return 0;
	}
	
    /**
     * Chooses the transport. With LicenseStore enabled, bPreMode uses the secure plain download
     * and otherwise the signed HTTPS download; with it disabled, the plain URL is used.
     */
    public boolean downloadFile(String fileName, String licenseKey, boolean bPreMode) throws IOException {
    	if (LicenseStore.isEnabled()) {
    		if(bPreMode)
    			return downloadFileToPath(fileName, licenseKey, true);
    		else
    			return downloadWithSignature(fileName, licenseKey);
    	} else {
    		return downloadFileToPath(fileName, licenseKey, false);
    	}
    }
    
    /**
     * POSTs to the secure or plain URL with KEY, FILE, MID and PKG headers, each passed through
     * StringCodec.encode, and writes the response body to dataPath + fileName. It returns true
     * once the body has been streamed. Connection or HTTP errors reach the caller as IOException.
     * The output file is opened, and so truncated, before the response is read.
     */
    public boolean downloadFileToPath(String fileName, String licenseKey, boolean bPreMode) throws IOException
    {
        HttpURLConnection cnn = null;
        InputStream in = null;
        FileOutputStream fout = null;
        if (fileName == null || fileName.equals("")) {
            System.err.println("[VG Download Public] : Download file failed, filename is null");
            return false;
        }

        if (licenseKey == null || licenseKey.equals(""))
            return false;

        // Rejects names that would land outside dataPath before any connection is opened.
        if (!isWithinFolder(dataPath, fileName)) {
            System.err.println("[VG Download Public] : Download file failed, filename is invalid");
            return false;
        }
        try {
	        URL url;
	        if(bPreMode == true)
	        	url = new URL(secureDownloadUrl + "");
	        else
	        	url = new URL(plainDownloadUrl + "");
	        
            // 서버에 요청하는 파일명 (저장은 원래 파일명으로 함)
            String requestName = fileName;
            // Both pre manifest names are stored locally under their own names but requested from
            // the server as the matching full manifest names.
            if (fileName.equals(preCfgFileName))
                requestName = cfgFileName;
            else if (fileName.equals(StringCodec.fromBytes(preCfgFileKey)))
                requestName = StringCodec.fromBytes(cfgFileKey);

	        cnn = (HttpURLConnection) url.openConnection();

    		// 3 s to connect and 5 s between reads; a slow server surfaces as an IOException from
    		// the read loop.
    		cnn.setConnectTimeout(3000);
    		cnn.setReadTimeout(5000);
    		cnn.setDoOutput(true);
    		cnn.setRequestMethod("POST");
    		cnn.setDefaultUseCaches(false);
    		cnn.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
    		cnn.setRequestProperty("Pragma", "no-cache"); // HTTP 1.0
    		cnn.setRequestProperty("Expires", "0"); // Proxy
    		cnn.setInstanceFollowRedirects(true);
    		cnn.setRequestProperty("Connection", "close");

    		cnn.setRequestProperty("KEY", StringCodec.encode(licenseKey));
            cnn.setRequestProperty("FILE", StringCodec.encode(requestName));
            cnn.setRequestProperty("MID", StringCodec.encode(deviceId));
            cnn.setRequestProperty("PKG", StringCodec.encode(appName));

            OutputStream outputStream = cnn.getOutputStream();
            // The body repeats the encoded device id that was also sent in the MID header.
            outputStream.write(StringCodec.encode(deviceId).getBytes());
            outputStream.flush();
            outputStream.close();

            fout = new FileOutputStream(new File(dataPath + fileName));
            in = cnn.getInputStream();

            byte[] buffer = new byte[8192];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                fout.write(buffer, 0, len);
                fout.flush();
            }
		} finally {
        	if (cnn != null)
				cnn.disconnect();
	    	if (fout != null)
				fout.close();
	    	if (in != null)
				in.close();
		}
        return true;
    }

	/**
	 * Writes three lines: the trimmed server reply, the hex CRC32 of the decoded manifest, and the
	 * current time in milliseconds. Failures are only printed.
	 */
	private void writeVersionFile(String stat) {
		try {
			String m_filename = dataPath + versionFileName;
			BufferedWriter writer = new BufferedWriter(new FileWriter(m_filename));
			String datetime = stat.trim(); 
			
			writer.write(datetime);
 			
            Long values = UpdateManager.crc32OfFile(dataPath + cfgFileName);
			
			writer.write("\n");
			writer.write(Long.toHexString(values));
			
        	long times = Calendar.getInstance().getTimeInMillis();
			
			writer.write("\n"+times);

			writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * CRC32 of a file read in 32 KB chunks. An IOException, such as a missing file, ends the whole
	 * process with exit status 2 instead of returning.
	 */
	public static long crc32OfFile(final String fileName) {
		Checksum checksum = new CRC32();
		try {
			
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(fileName));
            byte[] buffer = new byte[32768];
            while (true) {
                int read = in.read(buffer);
                if (read < 0)
                    break;
                checksum.update(buffer, 0, read);
            }
			in.close();
		} 
		catch (IOException e) {
			System.err.println(e);
			System.exit(2);
		}
		return(checksum.getValue());
	}
	
	/**
	 * Lowercase hex digest of a file. Any failure (empty path, missing file, unknown algorithm)
	 * returns "", which never equals a 64-character manifest hash, so callers treat it as a
	 * mismatch.
	 */
	public static String fileHash(String pathfilename, String Multi_Hash){
		String m_return = "";
		MessageDigest md;
		StringBuffer sb;
		FileInputStream in = null;
		try{
			if(pathfilename == null || pathfilename.equals(""))
				return "";

			md = MessageDigest.getInstance(Multi_Hash);
			in = new FileInputStream(pathfilename);
			
			byte[] buflen = new byte[1024];
			int len = 0;
			while( (len = in.read(buflen)) != -1){
				md.update(buflen,0,len);
			}
			
			byte[] digest = md.digest();
			sb = new StringBuffer();
			for(int i=0; i<digest.length; i++){
				// Adding 0x100 forces three hex digits, and dropping the first keeps two with a
				// leading zero. Example: byte 0x0a gives 266, which is "10a", which becomes "0a".
				sb.append(Integer.toString((digest[i] & 0xff) + 0x100,16).substring(1));
			}
			m_return = sb.toString();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	
		return m_return;
	}
	
	 /**
	  * Builds a 32-hex-digit id, splits it into eight 16-bit groups and XORs the first four with
	  * the last four into 16 hex digits. Example: groups 0x1234 and 0x00ff give 0x12cb. Platform
	  * level below 9 uses telephony ids; later levels use buildDeviceId. A NullPointerException,
	  * for example from a null buildDeviceId result, makes it return null.
	  */
	 public String deviceIdFor(final Context context) {
		try {
			 String partialID="";
			 String uuid = "UUID";
			 if (Build.VERSION.SDK_INT < 9) {
				 final TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
				 final String tmDevice, tmSerial;
				 tmDevice = "" + tm.getDeviceId();
				 tmSerial = "" + tm.getSimSerialNumber();
	
				 // android_id : An 64-bit number (as a hex string) that is randomly generated on the device's first boot and should remain constant for the lifetime of the device. 
				 String android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				 // The int hash of tmSerial is sign-extended to long before the OR, so a negative
				 // hash sets all of the upper 32 bits.
				 UUID deviceUuid = new UUID(android_id.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
				 uuid = deviceUuid.toString().replace("-", "");
			}
			else {
				uuid = buildDeviceId(context);
			}
			int[] short_list = new int[8];
	
			// Expects a 32-character uuid, which gives i = 0, 4, ..., 28 and fills all eight
			// slots; the i == 0 branch computes the same as the general one.
			for(int i=0;i<uuid.length();i+=4) {
				if(i==0) {
					short_list[0] = Integer.parseInt(uuid.substring(0, 4), 16);
				}
				else {
					short_list[i/4] = Integer.parseInt(uuid.substring(i, i+4), 16);
				}
			}
	
			// Each XOR of two 16-bit values fits in four hex digits, so the result is always 16
			// characters.
			partialID = String.format("%04x%04x%04x%04x", (short_list[0] ^ short_list[4]), (short_list[1] ^ short_list[5]), (short_list[2] ^ short_list[6]), (short_list[3] ^ short_list[7]) );
	
			return partialID;

        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Forms a UUID whose high half is the ANDROID_ID hash and whose low half is built from the
     * lowercased Build.SERIAL hash, then removes the dashes to get 32 hex digits. Any exception is
     * printed and null is returned.
     */
    @SuppressLint("NewApi")
	private String buildDeviceId(final Context context) {	
		String deviceId = null;
        try {
       	 String uuid = "UUID";
       	 
       	 String serial = Build.SERIAL.toLowerCase(Locale.getDefault());
            
       	 final String tmSerial;
           tmSerial = serial;

           // android_id : An 64-bit number (as a hex string) that is randomly generated on the device's first boot and should remain constant for the lifetime of the device. 
           String android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
           // Because the int is sign-extended in the OR, a negative serial hash h gives a low half
           // of h widened to long rather than h repeated. Example: h = -1 gives -1.
           UUID deviceUuid = new UUID(android_id.hashCode(), ((long) tmSerial.hashCode() << 32) | tmSerial.hashCode());
           uuid = deviceUuid.toString().replace("-", "");
           deviceId = uuid;
           
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }
		return deviceId;
	}    
    
    /**
     * Fetches and verifies the pre manifest on the secure URL, then looks only at the pubFileName
     * entry, downloading the certificate when it is missing or its hash differs. It returns the
     * result only when the header and both required entries are present, and 0 otherwise.
     * Exceptions are swallowed, and the pre manifest is deleted on every path after the setup
     * checks.
     */
    public int verifyPreCfg(Context context, String licenseKey) {

        if(context == null)
            return 0;

        if(licenseKey == null || licenseKey.equals("")) {
            return 0;
        }

        if (deviceId == null || deviceId.length() == 0)
            deviceId = deviceIdFor(context);
        dataPath = context.getApplicationInfo().dataDir + "/";
        
        if(VGuard.hostAppname.equals("SDK")) {
            this.appName  = context.getApplicationContext().getPackageName();
        }
        else {
            this.appName = VGuard.hostAppname;
        }
        
        int res = 1;
        int nFlag = 0;
        int cfgCount = 0;

        BufferedReader br = null;

        try {
        	String text = "";
        	System.err.println("[VGuard-MFCheck] CheckingPhase - Check For SSL");
        	// 88456 selects the pre manifest and the secure URL in verifyPreCfgFile.
        	if(!verifyPreCfgFile(88456, licenseKey))
        		return 0;

        	Log.d("Precfg for Pubkey파일 다운로드", "완료");
        	br = new BufferedReader(new FileReader(dataPath + preCfgFileName));

        	for (int i4 = 0; i4<4;i4++){
        		text = br.readLine();

        		if(i4==0){
        			if (EngineManager.matchesReversedHash(text))
        				cfgCount++;
        		}
        	}
        	
        	res = 1;
        	// Every entry is checked for shape and counted toward the required pair, but only the
        	// certificate entry can trigger a download.
        	while ((text = br.readLine()) != null) {
        		String[] ar = text.split(",");
        		if(ar.length >= 4 && ar[0].startsWith("dex")){
        			if(ar.length >= 4 && (ar[0].equals("dexsym.zip") || ar[0].equals(skyDbaFileName)))
        				nFlag++;

        			String fName = ar[0];
        			if(fName.equals(pubFileName)) {
        				String filePath = dataPath + fName;
        				File file = new File(filePath);
        				if (!file.exists()){
        					if (downloadFile(ar[0], licenseKey, true) ){
        					} else if(downloadFile(ar[0], licenseKey,true)) {
        					} else {		  
        						res = 0;
        					}
        				}
        				String SHAHash = fileHash(filePath,"SHA-256");
        				// A certificate that was just downloaded is hashed here too, so a bad
        				// first download gets another two attempts.
        				if(ar[3] != null && !ar[3].equals(SHAHash)){
        					if (downloadFile(ar[0], licenseKey, true) ){
        					} else if(downloadFile(ar[0], licenseKey,true)) {
        					} else {		  
        						res = 0;
        					}
        				}
        				SHAHash = fileHash(dataPath + ar[0], "SHA-256");
        		        if(ar[3]!=null && !ar[3].equals(SHAHash)){
        		        	res = 0;
        				}
        			}
        		}
        		else {
        			res = 0;
        			break;
        		}
        	}
        } catch (Exception e) {
        	// 결과는 아래의 파일 수 검사로 결정됨
        } finally {
        	if(br !=null)
        		try {
        			br.close();
        		} catch (IOException e) {
        		}

        }

        // The decoded pre manifest is removed after use, so the next call always fetches a fresh
        // one.
        File precfg = new File(dataPath + preCfgFileName);
        if(precfg.exists())
        	precfg.delete();


        if(cfgCount == 1 && nFlag == 2)
        	return res;
        else
        	return 0;
    }

    /**
     * Maps the kind to a manifest name and URL mode: 88455 gives the encoded full manifest, 88457
     * the encoded pre manifest without bPreMode, and 88456 the encoded pre manifest with bPreMode.
     * It downloads with one retry and rejects an empty file. It then runs verifyIntegrity, which
     * writes the decoded copy; any exception yields false.
     */
    private boolean verifyPreCfgFile(final int nCheckKind, final String licenseKey)
    {
        String fileName = null;
        boolean bPreMode =false;

        if(nCheckKind == 88455) {
            fileName = StringCodec.fromBytes(cfgFileKey);
            bPreMode=false;
        }
        else if(nCheckKind == 88457) {
            fileName = StringCodec.fromBytes(preCfgFileKey);
            bPreMode=false;
        }
        else if(nCheckKind == 88456) {
            fileName = StringCodec.fromBytes(preCfgFileKey);
            bPreMode=true;
        }
        else {
            return false;
        }

        boolean res = true;
        try {
            // 구버전 플랫폼은 다운로드 여부만 확인
            if (Build.VERSION.SDK_INT < 9) {
                File file;
                file = new File(dataPath + fileName);
                if (downloadFile(fileName, licenseKey, bPreMode)) {
                } else if (downloadFile(fileName, licenseKey, bPreMode)) {
                } else {
                    return false;
                }

                if (file.length() == 0)
                    return false;
                return true;
            }

            File file;
            file = new File(dataPath + fileName);
            if (downloadFile(fileName, licenseKey, bPreMode)) {
            } else if (downloadFile(fileName, licenseKey, bPreMode)) {
            } else {
                return false;
            }

            if (file.length() == 0)
                return false;
            else {
                res = verifyIntegrity(nCheckKind, dataPath);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            res = false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            res = false;
        } catch (IOException e) {
            e.printStackTrace();
            res = false;
        } catch (Exception e) {
            e.printStackTrace();
            res=false;
        }
        return res;
    }

    /**
     * Runs three phases in order: read and decode the stored manifest, check its hash prefix and
     * layout, then write the decoded text. It returns true only when all three succeed, and the
     * printed state number tells which phase failed.
     */
    public boolean verifyIntegrity(int nCheckKind, String baseFolderStr)
    {
    	boolean checkResult = false;
    	
    	System.err.println("[VGuard-MFCheck] Cheking Start.");
    	/* Phase 1 */
    	String verifiedSource = readCfgContent(nCheckKind, baseFolderStr);
    	if(verifiedSource == null || verifiedSource.equals("")) {
    		System.err.println("[VGuard-MFCheck] Error State 1");
    		return checkResult;    		 
    	}
    	
    	
    	/* Phase 2 */
    	String decodedContent = extractHashedPayload(verifiedSource);
    	// extractHashedPayload gives "" when the hash matched but the layout rules failed, and
    	// that is rejected here the same way as a hash mismatch.
    	if(decodedContent == null || decodedContent.equals("")) {
    		System.err.println("[VGuard-MFCheck] Error State 2.");
    		return checkResult;
    	}
    	
    	/* Phase 3 */
    	if(!writeCfgFile(nCheckKind, decodedContent, baseFolderStr)) {
    		System.err.println("[VGuard-MFCheck] Error State 3.");
    		return checkResult;
    	}

		System.err.println("[VGuard-MFCheck] Normal State.");
    	return true;
    }

    /**
     * Reads the encoded manifest for the kind, joins its lines with no separator, and decodes the
     * result with StringCodec.decode. It returns null for an empty folder, an unknown kind, a
     * missing or unreadable file, or empty content.
     */
    private String readCfgContent(int nCheckKind, String baseFolderStr)
    {
    	String contentText = null;
        BufferedReader br = null;
		StringBuilder target = new StringBuilder("");
		String text;
		boolean bError = false;
	
		if(baseFolderStr == null || baseFolderStr.equals(""))
			return null;

		try {
			if(nCheckKind == 88455)
				br = new BufferedReader(new FileReader(baseFolderStr + StringCodec.fromBytes(cfgFileKey)));
			else if(nCheckKind == 88456 || nCheckKind == 88457)
				br = new BufferedReader(new FileReader(baseFolderStr + StringCodec.fromBytes(preCfgFileKey)));
			else
				return null;

			while ((text = br.readLine()) != null) {
				target.append(text);
			}
		}catch (FileNotFoundException e) {
			System.out.println("[VGuard-MFCheck] CheckPhase 1-0 error");
			bError= true;
		} catch (IOException e) {
			System.out.println("[VGuard-MFCheck] CheckPhase 1-1 error");
			bError = true;
		} finally {
			if(br != null)
				try {
					br.close();
			} catch (IOException e) {
				System.out.println("[VGuard-MFCheck] CheckPhase 1-2 error");
			}
		}

		if(bError)
			return null;

		text = target.toString();
		if(text == null || text.equals("")) {
			System.out.println("[VGuard-MFCheck] CheckPhase 1-3 error");
			return null;
		}

		contentText = StringCodec.decode(text);
    	
    	return contentText;    	
    }

    /**
     * Overwrites cfgFileName (kind 88455) or preCfgFileName (88456, 88457) in the folder with the
     * decoded text. It returns false for other kinds, empty input or any write or close failure.
     */
    private boolean writeCfgFile(int nCheckKind, String orig, String baseFolderStr)
    {
    	BufferedWriter br=null;
    	boolean result = false;
    	
		String filename = cfgFileName;
    	
    	if(nCheckKind == 88455)
    		filename = cfgFileName;
    	else if(nCheckKind == 88456 || nCheckKind == 88457)
    		filename = preCfgFileName;
    	else
    		return result;
    	
    	if(orig == null || orig.equals("") || baseFolderStr == null || baseFolderStr.equals("")) {
    		System.out.println("[VGuard-MFCheck] CheckPhase 3-0 error");
			return false;
    	}
    	
    	try{
    		br =  new BufferedWriter(new FileWriter(baseFolderStr + filename));
    		
    		br.write(orig);
    		br.flush();
    		result = true;
    	}catch(IOException e){
    		System.out.println("[VGuard-MFCheck] CheckPhase 3-1 error");
    		result =false;
    	} finally {
    		if(br != null)
    			try {
    				br.close();
    			} catch (IOException e) {
    				System.out.println("[VGuard-MFCheck] CheckPhase 3-2 error");
    				result = false;
    			}
    	}
    	
    	return result;
    }

	
    /**
     * Expects 64 hex characters of SHA-256 over the UTF-8 bytes of the rest of the string,
     * followed by that payload. On a match it decodes the payload and checks its layout. A hash
     * mismatch gives null, and a layout failure gives "".
     */
    private static String extractHashedPayload(String original){
    	String result = null;
    	if(original == null || original.equals("")) {
    		System.out.println("[VGuard-MFCheck] CheckPhase 2-0 error");
    		return null;
    	}
    	
    	// The payload must have at least two characters. Example: a 66-character input splits into
    	// a 64-character hash and a 2-character payload; 65 characters are rejected.
    	if(original.length() <= 64+1) {
    		System.out.println("[VGuard-MFCheck] CheckPhase 2-1 error");
    		return null;
    	}
    	
    	String hashPart = original.substring(0, 64);
    	String contentPart = original.substring(64, original.length());

    	if(hashPart.equals(sha256Hex(contentPart))) {
    		result = StringCodec.decodeText(contentPart);
    		if(result == null || result.equals(""))
    			return null;


			if(validateConfig(result) == false) {
				System.out.println("[VGuard-MFCheck] CheckPhase 2-4 error");
				result = "";
			}
    		
    	}
    	else {
    		System.out.println("[VGuard-MFCheck] CheckPhase 2-2 error");
    		result = null;
    	}
    	
    	return result;
    }

    private static boolean validateConfig(String lines) {
        String[] ar = lines.split("\r\n");
        if(ar.length < 8)
            return false;

        if(EngineManager.matchesReversedHash(ar[0]) ) {
            int nFlag = 0;
            for(int nCount = 0 ; nCount < ar.length ; nCount++) {
                String line = ar[nCount];
                String[] cfgLine;
                if(nCount < 4)
                    continue;

                cfgLine = line.split(",");
                if(cfgLine.length < 4 || !cfgLine[0].startsWith("dex")) {
                    return false;
                }

                if(cfgLine[0].equals("dexsym.zip") || cfgLine[0].equals("dexsky.dba"))
                    nFlag++;
            }
            if( nFlag == 2)
                return true;
        }

        return false;
    }

    /**
     * Lowercase 64-character hex SHA-256 of the string's UTF-8 bytes, or null if the digest or
     * charset is unavailable.
     */
    public static String sha256Hex(String original) {
    	MessageDigest md;
    	StringBuilder sb=new StringBuilder("");
    	try {
    		md = MessageDigest.getInstance("SHA-256");
    		byte[] digest = md.digest(original.getBytes("UTF-8"));
    		for (int i = 0; i < digest.length; i++){
    			sb.append(Integer.toString((digest[i] & 0xff) + 0x100,16).substring(1));
    		}
    	} catch (NoSuchAlgorithmException e) {
    		e.printStackTrace();
    		return null;
    	} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
    	return sb.toString();
    }
    
    /**
     * Signed counterpart of processUpdateFiles. Engine entries are limited to the current engine
     * and checked under a resolved local name. An existing file is downloaded again only on a hash
     * mismatch, and trust comes from the signature check in downloadWithSignature rather than a
     * second hash. It returns -1 when the pre manifest cannot be fetched, -2 after an exception,
     * or 0, 1 or 2.
     */
    private int runUpdateFlow(final Context context, final String licenseKey,
			final int nCheckKind) {
        if (context == null || licenseKey == null || licenseKey.equals("")) {
        	return 0;
        }

        int res = 1;
        byte fileCount = 0;
        
        ScanReporter SR = new ScanReporter(context);

		String text = "";
		BufferedReader br = null;
		try {
			if(nCheckKind == 88453) {
			    System.err.println("[VGuard-MFCheck] CheckingPhase - PreUpdate");
				if (!verifyPreCfgFile(88457, licenseKey)) {
				    // This -1 is passed on unchanged by runPreUpdate; a full-manifest failure in
				    // the next branch returns 0 instead.
				    System.out.println("[ERROR] POS 10, Download with Signature to dexpcfg failed");
				    Toast.makeText(context.getApplicationContext(), "[ERROR] POS 10, Download with Signature to dexpcfg failed", Toast.LENGTH_SHORT).show();
					return -1;
				}
				Log.d("Precfg파일 다운로드", "완료");
				br = new BufferedReader(new FileReader(dataPath + preCfgFileName));
			}
			else if(nCheckKind == 88454) {
				System.err.println("[VGuard-MFCheck] CheckingPhase - Update");
				if (!verifyPreCfgFile(88455, licenseKey)) {
					return 0;
				}
				Log.d("cfg파일 다운로드", "완료");
				br = new BufferedReader(new FileReader(dataPath+cfgFileName));
			}
			else {
				System.out.println("Update Mode value is invalid");
				return 0;
			}
			
			String outName = "";
			
			int nFlag = 0;
			int cfgCount = 0;
            for (int i3 = 0; i3<4;i3++){
				text = br.readLine();

				if(i3==0){
					if (EngineManager.matchesReversedHash(text))
						cfgCount++;
				}
			}
			while ((text = br.readLine()) != null) {
				String[] ar = text.split(",");
				if(ar.length >= 4 && ar[0].startsWith("dex")) {
					if (ar.length >= 4 && (ar[0].equals(symbolFileName) || ar[0].equals(skyDbaFileName)))
						nFlag++;
					
					if(isFileAllowed(nCheckKind, ar[0], false) == false) {
						continue;
					}

                    String fName = ar[0];
                    // Engine entries other than the current engine are skipped. The existence and
                    // hash checks use the resolved local name, while the download is requested and
                    // saved under the manifest name ar[0].
                    if(EngineManager.isEngineFileName(fName)) {
                        if(!EngineManager.isCurrentEngineFile(fName)) {
                            continue;
                        }

                        fName = EngineManager.resolveEngineName(ar[0]);
                    }

                    String filePath = dataPath + fName;
                    File file = new File(filePath);
                    if (!file.exists()) {
                        fileCount++;
                        // One retry; each call does its own signature check, so a returned false
                        // covers both transfer and verification failures.
                        if (downloadWithSignature(ar[0], licenseKey)) {
                        } else if (downloadWithSignature(ar[0], licenseKey)) {
                        } else {
                            res = 0;
                            outName = "Download " + ar[0] + " Error!";
                        }
                    }
                    else {
                        String SHAHash = fileHash(filePath, "SHA-256");
                        if (ar[3] != null && !ar[3].equals(SHAHash)) {
                            fileCount++;

                            if (downloadWithSignature(ar[0], licenseKey)) {
                            } else if (downloadWithSignature(ar[0], licenseKey)) {
                            } else {
                                res = 0;
                                outName = "Different" + ar[0] + "SHA Error!";
                            }
                        }
                    }
				}
				else{
					res = 0;
					break;
				}
			}
			dataPath = context.getApplicationInfo().dataDir + "/";
			if(nCheckKind == 88454) {
				if(res == 0 || fileCount  != 0) {
					SR.reportResult(res, licenseKey , deviceId, appName, res != 0 ? "SUCC" : outName);         
				}
			}
		} catch (MalformedURLException e) {
			System.out.println("update err 1");
			// -2 separates exceptions from an ordinary failure (0); the generic catch below
			// reports the old res before changing it.
			res = -2;
			if(nCheckKind == 88454) {
				SR.reportResult(-2, licenseKey , deviceId, appName,":"+e.getMessage());         
			}
		} catch (FileNotFoundException e) {
			System.out.println("update err 2");
			res = -2;
			if(nCheckKind == 88454) {
				SR.reportResult(-2, licenseKey , deviceId, appName,":"+e.getMessage());         
			}
		} catch (IOException e) {	
			System.out.println("update err 3");
			res = -2;
			if(nCheckKind == 88454) {
				SR.reportResult(-2, licenseKey , deviceId, appName,":"+e.getMessage());         
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("update err 4");
			if(nCheckKind == 88454) {
				SR.reportResult(res, licenseKey , deviceId, appName,":" + e1.getMessage());         
			}
			res = -2;
		}
		finally{
			if(br !=null)
				try {
					br.close();
				} catch (IOException e) {
					System.out.println("update err 5");
					e.printStackTrace();
				}
		}
		
		// For pre-update the decoded pre manifest is removed whatever the outcome.
		if (nCheckKind == 88453) {
			File precfg = new File(dataPath + preCfgFileName);
			if(precfg.exists()) {
				precfg.delete();
			}
		}

		// Unlike processUpdateFiles, the version file is written after any successful update, even
		// when nothing changed.
		if (nCheckKind == 88454 && res == 1)
		{
			try {
				ServerClient sc = new ServerClient(context);
				String versionInfo = sc.sendDeviceRequest(false);
				if(!versionInfo.startsWith("*"))
					writeVersionFile(versionInfo);
			} catch (Exception e) {
				System.out.println("Version Write error");
			}
		}
		
		// res != 0 also holds for -2, so engine copies can run after an exception once some files
		// were fetched.
		if (res != 0 && fileCount != 0) {
			String skyPathA = dataPath + EngineManager.getEngineFileA();
			String skyPathB = dataPath + EngineManager.getEngineFileB();

			String skyPathAL = dataPath + skyDbaFileName;
			String skyPathBL = dataPath + skyDbxFileName;

			int resA = -1;
			int resB = -1;

			File fileskyA = new File(skyPathA);
			if (fileskyA.exists() && !skyPathA.equals(skyPathAL))
				resA = copyFile(skyPathA, skyPathAL);

			File fileskyB = new File(skyPathB);
			if (fileskyB.exists() && !skyPathB.equals(skyPathBL))
				resB = copyFile(skyPathB, skyPathBL);

			System.err.println("Filecopy Engine1 result " + Integer.toString(resA));
			System.err.println("Filecopy Engine2 result " + Integer.toString(resB));

			if (resA == 0 || resB == 0)
				return 0;
		}

		// 2 means every allowed entry was already on disk with a matching hash.
		if (res == 1 && fileCount == 0)
			return 2;
		return res;
	}
    
    
    /**
     * POSTs the same headers and body as downloadFileToPath to closureSslUrl. It takes the first
     * 256 bytes of the response as a signature and writes the rest to dataPath + fileName, then
     * checks the signature over the saved file. It returns false for bad names, I/O errors, a
     * short signature or a failed check.
     */
    public boolean downloadWithSignature(String fileName, String licenseKey) {
        boolean res;
        HttpsURLConnection cnn = null;
        InputStream in = null;
        FileOutputStream fout = null;
        byte[] bVerifiedSign = null;

        byte[] bSignPart = new byte[256];
        if (fileName == null || fileName.equals("")) {
            System.err.println("[VG Download with Signature] : Download file failed, filename is null");
            return false;
        }

        if (licenseKey == null || licenseKey.equals(""))
            return false;

        if (!isWithinFolder(dataPath, fileName)) {
            System.err.println("[VG Download with Signature] : Download file failed, filename is invalid");
            return false;
        }
        try {
	        URL url;
	        url = new URL(closureSslUrl);
            
            // 서버에 요청하는 파일명 (저장은 원래 파일명으로 함)
            String requestName = fileName;
            // Only the pre manifest name is mapped to the full manifest name here; preCfgFileName
            // is requested as is.
            if (fileName.equals(StringCodec.fromBytes(preCfgFileKey)))
                requestName = StringCodec.fromBytes(cfgFileKey);

	        cnn = (HttpsURLConnection) url.openConnection();

    		cnn.setConnectTimeout(3000);
    		cnn.setReadTimeout(5000);
    		cnn.setDoOutput(true);
    		cnn.setRequestMethod("POST");
    		cnn.setDefaultUseCaches(false);
    		cnn.setRequestProperty("Cache-Control", "no-cache, no-store, must-revalidate");
    		cnn.setRequestProperty("Pragma", "no-cache"); // HTTP 1.0
    		cnn.setRequestProperty("Expires", "0"); // Proxy
    		cnn.setInstanceFollowRedirects(true);
    		cnn.setRequestProperty("Connection", "close");

    		cnn.setRequestProperty("KEY", StringCodec.encode(licenseKey));
    		cnn.setRequestProperty("FILE", StringCodec.encode(requestName));
    		cnn.setRequestProperty("MID", StringCodec.encode(deviceId));
    		cnn.setRequestProperty("PKG", StringCodec.encode(appName));
 
            OutputStream outputStream = cnn.getOutputStream();
            outputStream.write(StringCodec.encode(deviceId).getBytes());
            outputStream.flush();
            outputStream.close();

            fout = new FileOutputStream(new File(dataPath + fileName));
            in = cnn.getInputStream();

            // 응답의 앞 256바이트는 서명
            int readlen = 256;

            int totlen = 0;
            // At most two reads fill the signature. Example: reads of 200 and 56 bytes give 256
            // and pass; reads of 100 and 100 give 200 and fail. A read of -1 at end of stream
            // lowers totlen, which also fails.
            int curlen = in.read(bSignPart, totlen, (readlen - totlen));
            totlen += curlen;
            if (totlen != readlen && totlen < readlen) {
	            curlen = in.read(bSignPart, totlen, (readlen - totlen));
	            totlen += curlen;	            	
            }


            // Clearing bSignPart skips the body loop and leaves bVerifiedSign null, so the method
            // returns false after the finally block.
            if (totlen != readlen) {
            	System.out.println("[VG Download with Signature] : Signature Checking Failed");
            	Toast.makeText(context.getApplicationContext(), "[VG Download with Signature] : Signature Checking Failed", Toast.LENGTH_SHORT).show();
            	cnn.disconnect();
                fout.close();
                in.close();
                bSignPart=null;
            } else {
               	System.out.println("[VG Download with Signature] : Signature Checking Success");
            }

            if (bSignPart != null) {

    	        byte[] buffer = new byte[8192];
    	        int len=0;
    	        while( (len = in.read(buffer)) != -1) {
    	            fout.write(buffer,0,len);
    	            fout.flush();
    	        }
            }
            bVerifiedSign = bSignPart;
        } catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
        	if (cnn != null)
				cnn.disconnect();
	    	if (fout != null)
				try {
					fout.close();
				} catch (IOException e) {
				}
	    	if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
       
        // Verification runs only after the finally block has closed the output, so the whole body
        // is on disk; an exception before this point leaves bVerifiedSign null.
        if (bVerifiedSign != null) {
	        res = verifySignature(dataPath + fileName, bVerifiedSign);
	        System.out.println("[VG DOWNLOAD VERIFY RESULT] [" + fileName + "] = " + res);
        }
        else {
        	res = false;
        	System.out.println("[VG DOWNLOAD VERIFY RESULT] [" + fileName + "] = Signature is Invalid");
        }
        return res;
    }

    /**
     * Loaded from pubFileName on first use and kept for this instance; later changes to that file
     * are not picked up by the same object.
     */
    private PublicKey publicKey = null;

    /**
     * Reads the certificate text line by line, restoring newlines so PEM parsing works, then
     * parses an X.509 certificate with CertificateFactory and keeps its public key.
     */
    private void loadPublicKey(File publickeyFile) throws IOException, CertificateException
    {
        String text;
        BufferedReader br = new BufferedReader(new FileReader(publickeyFile));
        StringBuilder builder = new StringBuilder();
        while ((text = br.readLine()) != null) {
            builder.append(text + "\n");
        }
        br.close();
        String mcertificate = builder.toString();

        ByteArrayInputStream IN = null;
        try {
	        IN = new ByteArrayInputStream(mcertificate.getBytes());
	        CertificateFactory certFac = CertificateFactory.getInstance("X.509");
	        X509Certificate cert = (X509Certificate) certFac.generateCertificate(IN);
	        
	        publicKey = cert.getPublicKey();
        } finally {
        	if(IN != null)
        		IN.close();
        }
    }


    /**
     * Streams the file in 1 KB chunks into a Signature set up with the cached or freshly loaded
     * public key, then verifies the given bytes. Any load, algorithm, key, signature or I/O error
     * gives false.
     */
    private boolean verifySignature(String fileFullName, byte[] signature) {

        boolean result = false;

        FileInputStream in = null;
        try {
            if (publicKey == null) {
                loadPublicKey(new File(dataPath + pubFileName));
                if (publicKey == null) {
    				System.out.println("[VG VerifyFile] Error Pos 1");
                    return false;
                }
            }

            in = new FileInputStream(new File(fileFullName));
            byte[] data = new byte[1024];
            int nread;
            Signature sig = Signature.getInstance(signAlgorithm);
            sig.initVerify(publicKey);
            while ((nread = in.read(data)) != -1) {
                sig.update(data, 0, nread);
            }

            if (!sig.verify(signature)) {
            	System.out.println("[VG VerifyFile] Verify Result Invalid");
            }
            else {
            	System.out.println("[VG VerifyFile] Verify Result Success");
                result = true;
            }
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | IOException e) {
            System.out.println("[VG VerifyFile] Error Pos 2");
            result = false;
        } catch (CertificateException e) {
            System.out.println("[VG VerifyFile] Error Pos 3");
            result = false;
        } finally {
        	if(in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
        }

        return result;
    }
}
