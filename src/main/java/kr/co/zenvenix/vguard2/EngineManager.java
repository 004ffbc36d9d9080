/*
 * Installs, checks and loads an app's native scanning engine from its bundled assets into the app
 * data directory. verifyEngine is the main entry: prepareEngine picks the CPU-specific engine file
 * pair, installEngine copies matching assets into the data directory and its cache folder,
 * verifyEngineHash compares the installed pair's SHA-256 values with a manifest asset, and
 * checkBasePatterns audits the file list in dexcfg.zip, with an UpdateManager rollback as the
 * fallback. The static fields dataPath, assetManager and abiEngineFileA/B are shared by all
 * methods, so configureAbi must run before installEngine or getEngineFileA/B for the names to fit
 * the device. loadNativeLibrary then copies the engine to libedex.so and loads it.
 */
package kr.co.zenvenix.vguard2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Holds only static members, so every caller shares the same paths and selected engine names.
 */
class EngineManager {

	/**
	 * Data directory with a trailing slash. It is set by installEngine, verifyEngine and
	 * loadNativeLibrary, and read by copyAssetToDataDir and by checkBasePatterns through
	 * needsRepair, so those readers see null until one of the setters has run.
	 */
	private static String dataPath;
	private static AssetManager assetManager;
	private static String[] assetNames = { "dexsky.dbx" };
	/**
	 * Fixed names that the CPU-specific engine files are copied to, so loadNativeLibrary and the
	 * pre-update branch find the engine under one name on every device.
	 */
	private static String defaultEngineFileA = "dexsky.dba";
	private static String defaultEngineFileB = "dexsky.dbx";
	private static String nativeLibFile = "libedex.so";
	private static String smsZipFile = "dexsms.zip";
	/**
	 * Compared in hex form by matchesReversedHash with the first line of dexcfg.zip.
	 */
	private static int expectedHashCode = 806439760;

	/**
	 * Copies each asset that isTargetAsset accepts for installMode and returns 1 only when at
	 * least one asset matched and every copy succeeded. The installed flag is saved once the
	 * listing loop finishes, even after a failed copy; only an IOException skips it.
	 */
	public static int installEngine(Context context, int installMode) {

		if (context == null)
			return 0;

		dataPath = context.getApplicationInfo().dataDir + "/";
		assetManager = context.getResources().getAssets();
		boolean execCheck = false;
		boolean retCode = false;
		int execCnt = 0;
		if (assetManager == null) {
			System.err.println("Fail to get AssetManager");
			return 0;
		} else {
			try {
				assetNames = new String[assetManager.list("").length];
				assetNames = assetManager.list("");

				// The loop stops at the first failed copy and leaves execCheck false, so one bad
				// asset fails the whole install.
				for (int i = 0; i < assetNames.length; i++) {
					if (isTargetAsset(assetNames[i], installMode)) {
						execCnt++;
						if (copyAssetToDataDir(context, assetNames[i]) == 0) {
							System.err.println("moveEngine is failed");
							execCheck = false;
							break;
						} else {
							execCheck = true;
						}
					}
				}
				LicenseStore.setEngineInstalled(true);
				LicenseStore.save(context);

			} catch (IOException e) {
				e.printStackTrace();
				execCheck = false;
			}

			if (execCnt != 0) {
				if (execCheck != false) {
					// Mode 1 copies no engine files, so the rename to default names is skipped
					// there.
					if (installMode != 1) {
						int retCode1 = -1;
						int retCode2 = -1;
						String defaultEnginePathA = dataPath + getEngineFileA();
						String defaultEnginePathB = dataPath + getEngineFileB();

						String newEnginePathA = dataPath + defaultEngineFileA;
						String newEnginePathB = dataPath + defaultEngineFileB;

						// A copy happens only when the CPU-specific file exists and its name
						// differs from the default. On 32-bit ARM (dexsky.dba/dexsky.dbx) the
						// names are equal and nothing is copied. A skipped copy leaves its code at
						// -1, so only a real failed copy (0) makes the method return 0.
						if (new File(defaultEnginePathA).exists()) {
							if (!defaultEnginePathA.equals(newEnginePathA)) {
								retCode1 = copyFile(defaultEnginePathA, newEnginePathA);

							}
						}
						if (new File(defaultEnginePathB).exists()) {
							if (!defaultEnginePathB.equals(newEnginePathB)) {
								retCode2 = copyFile(defaultEnginePathB, newEnginePathB);

							}
						}
						if (retCode1 == 0 || retCode2 == 0) {
							System.err.println("Engine File of RunningABI Copying is failed'");
							return 0;
						}

					}
					retCode = true;
				} else {
					retCode = false;
				}
			} else {
				retCode = false;
			}
		}
		return (retCode == true) ? 1 : 0;
	}

	/**
	 * Reads the whole asset into memory and writes identical copies to dataPath and to
	 * dataPath/cache/. The cache folder is the first argument later passed to
	 * UpdateManager.checkRollback. Returns 0 for an empty asset, an IOException or a failed close,
	 * and 1 otherwise.
	 */
	private static int copyAssetToDataDir(Context context, String assetName) {
		int retCode = 0;
		InputStream localInputStream = null;
		FileOutputStream localFileOutputStream = null;
		FileOutputStream cache = null;
		File sourceFile = new File(dataPath);
		File cacheDir = new File(dataPath + "cache/");
		if (!cacheDir.exists())
			cacheDir.mkdir();
		File localFile = new File(sourceFile, assetName);
		File cacheFile = new File(cacheDir, assetName);
		try {
			localInputStream = assetManager.open(assetName, AssetManager.ACCESS_BUFFER);
			// The buffer is sized from available() and filled by a single read call.
			long contentLength = localInputStream.available();
			if (contentLength == 0) {
				return 0;
			} else if (contentLength > 0) {
				byte[] assetByte = new byte[(int) contentLength];
				localInputStream.read(assetByte);
				localInputStream.close();
				localFileOutputStream = new FileOutputStream(localFile);
				localFileOutputStream.write(assetByte);
				cache = new FileOutputStream(cacheFile);
				cache.write(assetByte);
			}
			retCode = 1;
		} catch (IOException e) {
			System.out.println("Exception - moveEngine position 1");
			return 0;
		} finally {
			if (localFileOutputStream != null) {
				try {
					localFileOutputStream.close();
				} catch (IOException e) {
					System.out.println("Exception  - moveEngine position 2");
					retCode = 0;
				}
			}

			if (cache != null) {
				try {
					cache.close();
				} catch (IOException e) {
					System.out.println("Exception  - moveEngine position 3");
					retCode = 0;
				}
			}

		}
		return retCode;
	}

	/**
	 * Returns true when a list entry needs downloading: it has fewer than 4 fields, rootDir is
	 * blank, the file in field 0 is missing under rootDir, or its SHA-256 differs from field 3.
	 * For example, "dexabc.zip,a,b,<hash>" with no dexabc.zip on disk gives true.
	 */
	public static boolean needsRepair(String[] fileInfo, String rootDir) {
		boolean retCode = false;
		if (fileInfo == null || fileInfo.length < 4) {
			retCode = true;
			return retCode;
		}
		if (rootDir == null || rootDir.equals("")) {
			retCode = true;
			return retCode;
		}
		String fileFullPath = fileInfo[0];
		// 검색 파일이 없을 경우 || 검색 파일이 존재하는 데, 해쉬값이 다를 경우 -> 업데이트 대상
		if (new File(rootDir, fileFullPath).exists() == false) {
			retCode = true;
		} else {
			if (isHashMismatch(fileInfo, rootDir)) {
				retCode = true;
			}
		}
		return retCode;
	}

	/**
	 * Builds the path by joining rootDir and the name as strings, so rootDir must end with "/". A
	 * missing or null hash field counts as a match and returns false.
	 */
	private static boolean isHashMismatch(String[] localFileInfo, String rootDir) {
		if (localFileInfo == null || rootDir == null)
			return true;
		String digestHash;
		String downloadHash;
		if (localFileInfo.length <= 3 || localFileInfo[3] == null)
			return false;
		String filePath = rootDir + localFileInfo[0];
		digestHash = UpdateManager.fileHash(filePath, "SHA-256");
		downloadHash = localFileInfo[3];
		if (digestHash.equals(downloadHash) == false)
			return true;
		return false;
	}

	/**
	 * Return codes: 5 for a null context; 3 when an install or copy fails or the pre-update status
	 * is -1; 4 when the engine hash still fails after one reinstall, or the pre-update status is
	 * 1; 1 when the pre-update status is 0; 2 when base patterns are bad and rollback fails; 0
	 * otherwise.
	 */
	public static int verifyEngine(Context context) {
		// context null check
		if (context == null) {
			return 5;
		}
		// set cpu type A / B
		prepareEngine(context);

		dataPath = context.getApplicationInfo().dataDir + "/";
		// Without pre-update, the engine is installed and its hash verified. On a mismatch it is
		// reinstalled once and verified again before giving up with 4.
		if (!LicenseStore.isPreUpdateEnabled()) {

			if (installEngine(context, 0) == 0)
				return 3;
			else {
				if (verifyEngineHash(context, UpdateManager.fileHash(dataPath + abiEngineFileA, "SHA-256"), UpdateManager
						.fileHash(dataPath + abiEngineFileB, "SHA-256")) > 0) {
					System.out.println("[checkEngineEx] Engine files is Valid Condition.");
				} else {
					if (installEngine(context, 0) == 0)
						return 3;
					System.out.println("[checkEngineEx] Engine files is Invalid Condition, Recovering Basic Engine files And Start Reverifying");
					if (verifyEngineHash(context, UpdateManager.fileHash(dataPath + abiEngineFileA, "SHA-256"), UpdateManager
							.fileHash(dataPath + abiEngineFileB, "SHA-256")) > 0)
						System.out.println("[checkEngineEx] Engine files is Valid Condition.");
					else {
						System.out.println("[checkEngineEx] Engine files is Invalid Condition, Throw IntegrityCheckException.");
						return 4;
					}
				}
			}
		} else {
			// With pre-update, the default engine pair and dexpub.zip only need to exist. Missing
			// ones are restored from the assets before the update thread starts.
			if (!new File(dataPath + defaultEngineFileA).exists() || !new File(dataPath + defaultEngineFileB).exists()) {
				if (installEngine(context, 0) == 0)
					return 3;
			}

			if (!new File(dataPath + "dexpub.zip").exists()) {
				if (copyAssetToDataDir(context, "dexpub.zip") == 0) {
					return 3;
				}
			}

			// The process-wide default SSL socket factory is saved before the thread and restored
			// after it, so any factory the thread sets does not outlast it.
			SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
			PreUpdateThread preUpdateThread = new PreUpdateThread(context);
			preUpdateThread.start();
			try {
				// Waits at most 5 seconds. The status is then read even if the thread is still
				// running.
				preUpdateThread.join(5000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
			System.out.println("[VG PreUpdate] Restoring Default SSL");

			// A status other than -1, 0 or 1 falls through to the base pattern check below.
			int preUpdateRet = preUpdateThread.getStatus();
			if (preUpdateRet == -1)
				return 3;
			if (preUpdateRet == 0)
				return 1;
			if (preUpdateRet == 1)
				return 4;
		}

		// A result of 0 (abnormal) and a result of -1 (integrity failure) both lead to a rollback
		// from the cache copies.
		if (checkBasePatterns(dataPath) <= 0) {
			if (dataPath == null || dataPath.equals(""))
				dataPath = context.getApplicationInfo().dataDir + "/";
			if (new UpdateManager().checkRollback(dataPath + "cache/", dataPath, context, 0) == 0) {
				return 2;
			}
		}
		return 0;
	}

	/**
	 * Checks the local files against the base pattern file.<br/>
	 * Returns 1 if the base pattern file is in a normal state, 0 if it is abnormal or cannot be read,<br/>
	 * and -1 if the base pattern check fails.
	 */

	public static int checkBasePatterns(String rootDir) {
		// The counters drive the final verdict: downloadCnt and notChangedCnt count list entries
		// that need or don't need repair, and cpuEngineCntA/B count engine-related entries.
		int retCode = 0;
		int downloadCnt = 0;
		int notChangedCnt = 0;
		int cpuEngineCntA = 0;
		int cpuEngineCntB = 0;
		boolean v3LiteForSymbian = false;

		String line = null;

		if (rootDir == null || rootDir.equals("")) {
			System.err.println("Can't check localPatterns, return 0");
			return retCode;
		}
		System.err.println("[VGuard-MFCheck] CheckingPhase - BasePatternCheck");

		// A failed integrity check returns -1 before dexcfg.zip is read.
		if (!(new UpdateManager().verifyIntegrity(88455, rootDir))) {
			return -1;
		} else {
			try {
				v3LiteForSymbian = LicenseStore.isLiteForSymbian();
				BufferedReader bufferedreader = new BufferedReader(new FileReader(rootDir + "dexcfg.zip"));
				int hashCheckCnt = 0;
				for (int i = 0; i < 4; i++) {
					line = bufferedreader.readLine();
					if (i == 0) {
						// hash code가 일치하는 지 확인
						if (matchesReversedHash(line)) {
							hashCheckCnt++;
						}
					}
				}

				// 베이스 패턴 체크
				while ((line = bufferedreader.readLine()) != null) {
					int estimatedSize = line.split(",").length;

					// Only entries that mention "lib" or "dex" and have at least three comma
					// fields are counted.
					if ((line.contains("lib") && estimatedSize >= 3) || (line.contains("dex") && estimatedSize >= 3)) {
						if ((line.split(",")[0] != null || !line.split(",")[0].equals("")) && (line.split(",")[2] != null || !line.split(",")[0].equals(""))) {
							String[] lineSplit = line.split(",");
							// dexsky.dba is counted in both A and B. A list with dexsym.zip,
							// dexsky.dba and dexsky.dbx gives A=2 and B=2, the values needed for a
							// normal state.
							if (lineSplit[0].equals("dexsym.zip") || lineSplit[0].equals("dexsky.dba")) {
								cpuEngineCntA++;
							}
							if (lineSplit[0].equals(defaultEngineFileB) || lineSplit[0].equals(defaultEngineFileA)) {
								cpuEngineCntB++;
							}
							// With the lite flag off, every dexsms entry is skipped. With it on,
							// only dexsms.zip itself is skipped and other dexsms entries are
							// checked.
							if (lineSplit[0].startsWith("dexsms") && !(v3LiteForSymbian && !lineSplit[0].equals(smsZipFile))) {
								continue;
							}
							// Engine files are left out of the repair count; verifyEngineHash
							// checks them separately.
							if (isEngineFileName(lineSplit[0])) {
								continue;
							}

							// Each entry is checked against the static dataPath rather than
							// rootDir.
							if (needsRepair(lineSplit, dataPath)) {
								downloadCnt++;
							} else {
								notChangedCnt++;
							}
						}
					}
				}

				bufferedreader.close();

				// A normal state needs the header hash to match, both engine counts to be exactly
				// 2, no entry needing repair and at least four unchanged entries. An IOException
				// leaves the result at 0.
				if (hashCheckCnt == 1 && cpuEngineCntA == 2 && cpuEngineCntB == 2) {
					if (downloadCnt == 0 && notChangedCnt >= 4) {
						System.out.println("BasePatternFile is normal state");
						retCode = 1;
					} else {
						System.out.println("BasePatternFile is abnormal state");
						retCode = 0;
					}
				} else {
					System.out.println("BasePatternFile is abnormal state1");
					retCode = 0;
				}
			} catch (IOException ex) {
			}

		}
		return retCode;
	}

	/**
	 * If dexsky.dba exists it is first copied over libedex.so, so a newly installed engine
	 * replaces the earlier library. Otherwise an existing libedex.so is loaded directly. Returns 1
	 * after a load, and 0 for a null context, a failed copy, a missing file or an
	 * UnsatisfiedLinkError.
	 */
	public static int loadNativeLibrary(Context context) {
		int retCode = 0;
		if (context == null) {
			System.err.println("Can't load library, return error");
			return retCode;
		}

		dataPath = context.getApplicationInfo().dataDir + "/";

		try {
			File libDBAFile = new File(dataPath + defaultEngineFileA);
			File libFile = new File(dataPath + nativeLibFile);
			if (libDBAFile.exists()) {
				if (copyFile(dataPath + defaultEngineFileA, dataPath + nativeLibFile) != 0) {
					System.load(dataPath + nativeLibFile);
					retCode = 1;
				} else {
					// 네이티브 카피 실패
					retCode = 0;
				}
			} else { // direct library Open
				if (!libFile.exists()) {// 라이브러리 로딩 실패
					System.out.println("[LoadDBA] library file is not exist, return error");
					retCode = 0;
				} else {
					System.load(dataPath + nativeLibFile);
					retCode = 1;
				}
			}
		} catch (UnsatisfiedLinkError e) {
			System.out.println("[LoadDBA] library loading is failed, return error code 0");
			retCode = 0;
		}

		return retCode;
	}

	/**
	 * Streams the source into the destination in 1024-byte chunks, overwriting the destination
	 * because append is false. Returns 1 on success, and 0 for blank names, any exception while
	 * copying, or a failed close.
	 */
	private static int copyFile(String srcFileName, String destFileName) {
		int retCode = 0;
		InputStream in = null;
		OutputStream out = null;
		if (srcFileName == null || srcFileName.equals("")) {
			retCode = 0;
			System.err.println("File name is not Available, return error");
			return retCode;
		}
		if (destFileName == null || destFileName.equals("")) {
			retCode = 0;
			System.err.println("File name is not Available, return error");
			return retCode;
		}
		try {
			File sFile = new File(srcFileName);
			File dFile = new File(destFileName);
			in = new FileInputStream(sFile);
			out = new FileOutputStream(dFile, false);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			retCode = 1;
		} catch (Exception e) {
			System.out.println("filecopy error");
			retCode = 0;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					retCode = 0;
				}
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					retCode = 0;
				}
		}
		return retCode;
	}

	// 해쉬코드가 같은 지 확인
	public static boolean matchesReversedHash(String lineStr) {
		boolean retCode = false;
		if (lineStr != null) {
			StringBuffer hashSb = new StringBuffer();
			char[] hash = lineStr.toCharArray();
			for (int i = hash.length - 1; i > -1; i--) {
				String hashhex = Integer.toHexString(hash[i]);
				hashSb.append(hashhex);
			}
			if (hashSb.toString().equals(Integer.toHexString(expectedHashCode))) {
				retCode = true;
			}
			return retCode;
		} else
			return retCode;
	}

	/**
	 * Below API 21 the two legacy CPU_ABI fields are used, lowercased. From API 21 on, the
	 * device's SUPPORTED_ABIS list is used in its preference order.
	 */
	private static String[] getAbiList() {
		String[] abis = null;
		if (Build.VERSION.SDK_INT < 21) {
			abis = new String[] { Build.CPU_ABI.toLowerCase(Locale.getDefault()), Build.CPU_ABI2.toLowerCase(Locale.getDefault()) };
		} else {
			abis = getSupportedAbis();
		}
		return abis;
	}

	/**
	 * Scans the APK at sourceDir for lib/ entries that name an arm or x86 folder and collects the
	 * folder names. For example "lib/arm64-v8a/libx.so" gives "arm64-v8a". Returns the first
	 * device ABI that the APK contains, or "armeabi" if none match or the scan fails.
	 */
	private static String findSupportedAbi(Context context, String[] supportedAbis) {
		String abi = null;
		HashMap<String, Short> retHashMap = new HashMap<String, Short>();
		String dataDir = context.getApplicationInfo().sourceDir;
		try {
			ZipFile zipSourceFile = new ZipFile(dataDir);
			Enumeration<? extends ZipEntry> entries = zipSourceFile.entries();
			ZipEntry entry = null;
			while (entries.hasMoreElements()) {
				entry = (ZipEntry) entries.nextElement();
				String entryFileName = entry.getName();

				if (entryFileName.startsWith("lib/") && (entryFileName.contains("arm") || entryFileName.contains("x86"))) {
					String instructionSet = entryFileName.substring(0, entryFileName.lastIndexOf("/")).replace("lib/", "");
					if (instructionSet.contains("/")) {
						instructionSet = instructionSet.substring(0, instructionSet.indexOf("/"));
					}
					retHashMap.put(instructionSet, (short) 0);
				}
			}
			zipSourceFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (retHashMap != null && !retHashMap.isEmpty()) {
			for (int i = 0; i < supportedAbis.length; i++) {
				if (retHashMap.containsKey(supportedAbis[i])) {
					abi = supportedAbis[i];
					return abi;
				}
			}
		}
		return "armeabi";
	}

	@SuppressLint("NewApi")
	private static String getNativeLibAbi(Context context) {
		String nativeLibraryDir = null;
		try {
			nativeLibraryDir = context.getApplicationContext().getApplicationInfo().nativeLibraryDir;
		} catch (Exception e) {
		}

		if (nativeLibraryDir == null)
			return null;
		String nativeLibraryAbi = nativeLibraryDir.substring(nativeLibraryDir.indexOf("lib/") + 4, nativeLibraryDir.length());
		if (nativeLibraryAbi.contains("/")) {
			nativeLibraryAbi = nativeLibraryAbi.substring(0, nativeLibraryAbi.indexOf("/"));
		}
		if (nativeLibraryAbi.contains("arm") || nativeLibraryAbi.contains("x86")) {
			return nativeLibraryAbi;
		}
		return null;
	}

	/**
	 * Maps the ABI to a number: arm gives 0, x86 gives 2, mips gives 4, anything else gives 0, and
	 * a name containing "64" adds 1. For example "x86_64" gives 3, which selects dexsky.ebb/eby,
	 * and "arm64" gives 1, which selects dexsky.dbb/dby. Above API 19 an unusable library
	 * directory falls back to "armeabi".
	 */
	private static void configureAbi(Context context) {
		int cpuTypeNumver = 0;
		String[] supportedAbis = getAbiList();
		String supportedAbi;
		if (Build.VERSION.SDK_INT > 19) {
			supportedAbi = getNativeLibAbi(context);
			if (supportedAbi != null)
				System.err.println("[VGuard] Library Configuration is checked  :" + supportedAbi);
			else {
				System.err.println("[VGuard] Library Configuration is checked  : Abnormal Library Configuration.");
				supportedAbi = "armeabi";
			}
		} else {
			supportedAbi = findSupportedAbi(context, supportedAbis);
		}
		System.err.println("[VGuard] New SDK Running Mode check :" + supportedAbi);
		boolean isSupportedAbi64 = supportedAbi.contains("64");

		if (supportedAbi.contains("arm")) {
			cpuTypeNumver = 0;
		} else if (supportedAbi.contains("x86")) {
			cpuTypeNumver = 2;
		} else if (supportedAbi.contains("mips")) {
			cpuTypeNumver = 4;
		} else {
			cpuTypeNumver = 0;
		}

		if (isSupportedAbi64)
			cpuTypeNumver++;

		selectEngineFiles(cpuTypeNumver);

	}

	/**
	 * Returns 0 in every case; verifyEngine ignores the value and relies only on the side effect.
	 */
	private static int prepareEngine(Context context) {
		int cpuTypeNumver = 0;
		configureAbi(context);
		return cpuTypeNumver;
	}

	/**
	 * The initial values are the 32-bit ARM pair, which getEngineFileA/B return until configureAbi
	 * selects another pair.
	 */
	private static String abiEngineFileA = "dexsky.dba";
	private static String abiEngineFileB = "dexsky.dbx";

	/**
	 * Codes 4 and 5 (MIPS) leave the current pair unchanged. Codes outside 0 to 5 reset it to the
	 * 32-bit ARM pair.
	 */
	private static int selectEngineFiles(int cpuTypeNumver) {
		System.err.println("cpuTypeNumver : " + Integer.toString(cpuTypeNumver));
		switch (cpuTypeNumver) {
		case 0:
			abiEngineFileA = "dexsky.dba";
			abiEngineFileB = "dexsky.dbx";
			break;
		case 1:
			abiEngineFileA = "dexsky.dbb";
			abiEngineFileB = "dexsky.dby";
			break;
		case 2:
			abiEngineFileA = "dexsky.eba";
			abiEngineFileB = "dexsky.ebx";
			break;
		case 3:
			abiEngineFileA = "dexsky.ebb";
			abiEngineFileB = "dexsky.eby";
			break;
		case 4:
		case 5:
			break;
		default:
			abiEngineFileA = "dexsky.dba";
			abiEngineFileB = "dexsky.dbx";
			break;
		}
		return 0;
	}

	@SuppressLint("NewApi")
	private static String[] getSupportedAbis() {
		return Build.SUPPORTED_ABIS;
	}

	/**
	 * The two prefixes cover all eight engine names that selectEngineFiles uses, and any other
	 * name starting with them.
	 */
	public static boolean isEngineFileName(String fileName) {
		if (fileName.startsWith("dexsky.db") || fileName.startsWith("dexsky.eb")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true only for the engine pair selected for this device, not for other CPU variants.
	 */
	public static boolean isCurrentEngineFile(String fileName) {
		if ((fileName.startsWith("dexsky.db") || fileName.startsWith("dexsky.eb"))) {
			if (fileName.equals(getEngineFileA()) || fileName.equals(getEngineFileB())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Maps the current device's engine names to the default names and returns any other name
	 * unchanged. On 32-bit ARM this returns the input as it is.
	 */
	public static String resolveEngineName(String engineFileName) {
		if (engineFileName.equals(EngineManager.getEngineFileB()))
			engineFileName = defaultEngineFileB;
		else if (engineFileName.equals(EngineManager.getEngineFileA()))
			engineFileName = defaultEngineFileA;
		return engineFileName;
	}

	/**
	 * A name without an engine prefix is cleared to empty and stays empty until selectEngineFiles
	 * sets it again.
	 */
	public static String getEngineFileA() {
		if (abiEngineFileA.equals("") || (!abiEngineFileA.startsWith("dexsky.db") && !abiEngineFileA.startsWith("dexsky.eb"))) {
			abiEngineFileA = "";
		}
		return abiEngineFileA;
	}

	public static String getEngineFileB() {
		if (abiEngineFileB.equals("") || (!abiEngineFileB.startsWith("dexsky.db") && !abiEngineFileB.startsWith("dexsky.eb"))) {
			abiEngineFileB = "";
		}
		return abiEngineFileB;
	}

	/**
	 * Mode 0 accepts the current engine pair; mode 1 accepts "dex" assets that are not engines;
	 * mode 2 accepts both; mode 3 accepts only dexpub.zip; other modes accept nothing. A null name
	 * is rejected in every mode. For example, in mode 2 on arm64, dexsky.dbb is copied but
	 * dexsky.eba is not.
	 */
	private static boolean isAssetForMode(String assetName, int installMode) {
		boolean result = true;
		if (installMode == 0) {
			if (assetName != null && (assetName.equals(EngineManager.getEngineFileB()) || assetName.equals(EngineManager.getEngineFileA())))
				result = true;
			else
				result = false;
		} else if (installMode == 1) {
			if (assetName != null && assetName.startsWith("dex") && !EngineManager.isEngineFileName(assetName))
				result = true;
			else
				result = false;
		} else if (installMode == 2) {
			if (assetName != null && assetName.startsWith("dex")) {
				if (EngineManager.isEngineFileName(assetName)) {
					if (assetName.equals(EngineManager.getEngineFileB()) || assetName.equals(EngineManager.getEngineFileA()))
						result = true;
					else
						result = false;
				} else {
					result = true;
				}
			} else
				result = false;
		} else if (installMode == 3) {
			if (assetName != null && assetName.equals("dexpub.zip"))
				result = true;
			else
				result = false;
		} else {
			result = false;
			System.out.println("option is invalid");
		}
		return result;
	}

	private static boolean isTargetAsset(String assetName, int installMode) {
		return isAssetForMode(assetName, installMode);
	}

	// Engine 해쉬값 읽어오는 로직
	private static int verifyEngineHash(Context context, String fileHashA, String fileHashB) {
		int result = 0;
		String hash = readEngineHash(context);
		if (hash.length() <= 64) {
			result = -1;
			System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 1");
		} else {
			hash = StringCodec.decode(hash);
			if (hash.length() <= 64) {
				result = -2;
				System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 5");
			} else {
				int currPos = 0;
				int diffCnt = 0;
				String digestHash = hash.substring(currPos, currPos + 64);
				currPos = currPos + 64;
				String row = hash.substring(currPos, hash.length());
				String ret = UpdateManager.sha256Hex(row);
				if (digestHash.equals(ret) == true) {
					row = StringCodec.decrypt(row);
					if (row == null || row.equals("")) {
						result = -3;
						System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 2");
					} else {
						if (isValidHashManifest(row)) {
							System.out.println("[VerifyEngineHash] Engine Hash is Valid!");
							boolean compareA = false;
							boolean compareB = false;
							String[] rowtokens = row.split("\n");
							// The scan stops once both names are found. A missing name leaves its
							// flag false, which gives -6.
							for (int i = 4; i < rowtokens.length; i++) {
								String[] tok = rowtokens[i].split(",");
								if (tok[0].equals(abiEngineFileA)) {
									if (!tok[1].equals(fileHashA)) {
										// VGuard Update Hash Different
										diffCnt++;
									}
									compareA = true;
								}
								if (tok[0].equals(abiEngineFileB)) {
									if (!tok[1].equals(fileHashB))
										diffCnt++;
									compareB = true;
								}
								if (compareA == true && compareB == true)
									break;
							}
							if (compareA == true && compareB == true && diffCnt == 0) {
								result = 1;
							} else {
								result = -6;
							}
						} else {
							result = -4;
							System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 3");
						}
					}
				} else {
					result = -5;
					System.out.println("[VerifyEngineHash] Engine Hash is Invalid by Condition 4");
				}
			}
		}
		return result;
	}

	/**
	 * Returns the content of the asset named hashAssetName with CR and LF removed. A null context,
	 * a missing asset or an IOException gives "", which verifyEngineHash rejects with -1.
	 */
	private static String readEngineHash(Context context) {
		String hash = "";
		if (context == null) {
			System.out.println("[VerifyEngineHash] getEngineHash failed by Context null");
		} else {
			AssetManager localAssetManager = context.getResources().getAssets();
			String[] assetNames;
			try {
				assetNames = localAssetManager.list("");
				if (assetNames != null) {
					for (int i = 0; i < assetNames.length; i++) {
						if (assetNames[i].equals(hashAssetName)) {
							InputStream is = localAssetManager.open(assetNames[i], AssetManager.ACCESS_BUFFER);
							long contentLength = is.available();
							byte[] b = new byte[(int) contentLength];
							is.read(b);
							is.close();
							hash = new String(b, 0, b.length);
							hash = hash.replace("\r", "");
							hash = hash.replace("\n", "");
						}
					}
				} else {
					System.out.println("[VerifyEngineHash] getEngineHash failed by Assets Error");
				}
			} catch (IOException e) {
				hash = "";
				System.out.println("[VerifyEngineHash] getEngineHash failed by " + e.getMessage());
			}
		}
		return hash;
	}

	/**
	 * Needs at least 8 lines. Every row from index 4 on must have two fields and a name of at
	 * least 10 characters, and exactly 8 of them must have an engine prefix. For example, 4 header
	 * lines plus the 8 engine rows gives true. One short or one-field row gives false.
	 */
	private static boolean isValidHashManifest(String row) {
		boolean result = false;
		// 검증 - 앞에서 hash로 검증했으므로 간단하게 처리
		String[] rowtokens = row.split("\n");
		if (rowtokens.length > 7) {
			int check = 0;
			for (int i = 4; i < rowtokens.length; i++) {
				String[] rowtoken = rowtokens[i].split(",");
				if (rowtoken.length < 2 || rowtoken[0].length() < 10) {
					check = -1;
					break;
				} else {
					if (rowtoken[0].startsWith("dexsky.db") || rowtoken[0].startsWith("dexsky.eb")) {
						check++;
					}
				}
			}
			if (check == 8) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Set when the class is initialized, before any static method runs.
	 */
	private static final String hashAssetName = StringCodec.decode("5dc88429b47f66ab9662d54e3bc37dfcf4796396e9eb5412cba1db465708b92c");
}
