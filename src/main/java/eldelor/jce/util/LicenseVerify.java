/*
 * Checks a license byte image against the running machine and the clock. licensevalidity reads
 * flags, a time field, a stored key and a trailing name from the image. It rebuilds a plain record
 * from the first 27 image bytes, the local host id, a fixed identifier, an encoded product version
 * and the name, hashes that record with calculateLicense, and compares the result with the stored
 * key. getHostid picks a shell command by operating system and parses its output, and
 * licenseTimeCheck compares the decoded validity window with the current time. The static Calendar
 * is created on the first getLicenseDate call and then shared by every later call.
 */
package eldelor.jce.util;

import com.eldelor.KCaseLogging;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;

import eldelor.jce.provider.HostidException;

public class LicenseVerify {

	private static final int millisPerHour = 60*60*1000;
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
	/**
	 * Fixed offset of 9 * 3,600,000 = 32,400,000 ms ahead of UTC, applied to the shared calendar
	 * in getLicenseDate.
	 */
	private static SimpleTimeZone timeZone = new SimpleTimeZone(9*millisPerHour,"KST");
	/**
	 * Stays null until the first getLicenseDate call, which takes sdf's calendar and sets timeZone
	 * on it.
	 */
	private static Calendar cal = null;

    /**
     * license validate check.
     * @param byte[] license
     * @return
     * @throws HostidException
     */
	public boolean licensevalidity(byte[] license) throws HostidException {


		boolean result = true;
		byte[] hostid = null;
		boolean time_result =false;
		byte[] time = null;
		byte[] plainlicense = null ;
        byte[] identifier = "EldeLorCase for JAVA Toolkit".getBytes();
		byte[] BtypeVersion = new byte[8];

		// Writes 3.5 as its 8 IEEE-754 bits, high byte first, into BtypeVersion and returns that
		// same array.
		byte[] productVersion = Utility.setdouble(BtypeVersion, 0, 3.5);
		byte[] name = null;
		byte[] succFailKey = null;

		// Image layout: byte 0 is the time flag, byte 1 the host-id flag, byte 2 is copied as is,
		// bytes 3..26 are the 24-byte encoded validity window, bytes 27..54 the stored key, and
		// bytes 55 onward the name.
		time = new byte[24];
		System.arraycopy(license, 3, time, 0, time.length);

		// A value of 0x30 enforces the window, which throws when it fails, and 0x31 skips it. Any
		// other value leaves time_result false, so the method returns false after a matching key.
		if (license[0] == 0x30)	{
			time_result = licenseTimeCheck(time);
		}else if (license[0] == 0x31){
			time_result = true ;
		}

		// Only 0x30 fills hostid; the record built below copies hostid, so it depends on this
		// branch.
		switch(license[1])	{

			case 0x30 :
			hostid = getHostid().getBytes();
			if (hostid==null)	{
				throw new HostidException("(EldeLor) Can't find hostid in System");
			}

			break;
		}

		// The name is every byte from offset 55 to the end; a 60-byte image gives a 5-byte name.
		name = new byte[license.length-55];
		System.arraycopy(license, 55, name, 0, license.length-55);

		// Record size example: 3 header bytes + 24 time bytes + an 8-byte host id + a 28-byte
		// identifier + 8 version bytes + a 10-byte name = 81 bytes.
		plainlicense = new byte[time.length+3+hostid.length+identifier.length+productVersion.length+name.length];
		System.arraycopy(license, 0, plainlicense, 0, 3);
		System.arraycopy(time , 0, plainlicense,3 , time.length);
		System.arraycopy(hostid, 0, plainlicense, time.length+3, hostid.length);
		System.arraycopy(identifier, 0, plainlicense, time.length+3+hostid.length, identifier.length);
		System.arraycopy(productVersion , 0 , plainlicense,time.length+3+hostid.length+identifier.length , productVersion.length);
		System.arraycopy(name, 0, plainlicense, time.length+3+hostid.length+identifier.length+productVersion.length, name.length);

		succFailKey = calculateLicense(plainlicense);

		// 28 bytes is the Base64 length of a 20-byte SHA-1 digest: ceil(20 / 3) * 4 = 28.
		byte[] recievedSuccFailKey = new byte[28];
		System.arraycopy(license,27, recievedSuccFailKey,0, recievedSuccFailKey.length);

		boolean key_result = Utility.isEqual(recievedSuccFailKey,succFailKey);

		// A mismatch throws instead of returning false, so a false result can only come from the
		// time flag.
		if(!key_result)	{
	          throw new HostidException("(EldeLor) Hash Value do not match");
		}

		if (time_result==true && key_result==true)	{
			result =true;
		}	else {
		   result = false;
		}

		return result;
	   }


    /**절대경로 licence read
    * @param String strFile
    * @return byte[]licenseImage
    **/
    public byte[] licenseRead(String strFile)	{

         	// Sizes the buffer from available() and reads once; any failure to open or read the
         	// file gives null.
         	byte[] licenseImage = null;
        	try{

               FileInputStream input_ = new FileInputStream(strFile);
               licenseImage = new byte[input_.available()];
               input_.read(licenseImage);
               input_.close();

		   }catch(Exception e){
		    	licenseImage = null;
		   }

		   return licenseImage;

	}
	/**licence time check
    * @param byte[] validityTime
    * @return boolean
	*/
	public boolean licenseTimeCheck(byte[] validityTime) throws HostidException{

		long currentTime = System.currentTimeMillis();
		// The first 8 decoded bytes are the start and the next 8 are the end, each a big-endian
		// millisecond count compared directly with currentTimeMillis.
		byte[] decodedTime = Base64.decode(validityTime);
		byte[] startByte = new byte[8];
		byte[] endTime = new byte[8];

		System.arraycopy(decodedTime,0,startByte,0,8);
		long start = Utility.getlong(startByte, 0);

		System.arraycopy(decodedTime,8,endTime,0,8);
		long end = Utility.getlong(endTime, 0);


		// A time before the start or after the end sets error code 20008 and throws, so the method
		// returns only true.
		if(currentTime < start){
			JCEUtil.setErrorcode("20008");
			throw new HostidException("(EldeLor) License's time check Error : This license time is previously current time, "
							          + " Present time : " + getLicenseDate(currentTime) + " license start time : " + getLicenseDate(start));

		}else if(currentTime > end){
			JCEUtil.setErrorcode("20008");
			throw new HostidException("(EldeLor) License's time check Error : This license hour is current time after, "
							          + " Present time : " + getLicenseDate(currentTime) + " license expired time : " + getLicenseDate(end));
		}
		return true;
	}
    /**해시값을 계산하는 메소드.
    * @param byte[] input
    * @return byte[] afterHash
    */
	public byte[] calculateLicense(byte[] input)	{

		byte[] afterHash =null;
		byte[] tmp = input;

		try	{

			// Hashes three times; digest() resets md, so each round hashes only the previous
			// 20-byte output. The final digest is Base64-encoded to 28 bytes, and any exception
			// yields null, which isEqual treats as a mismatch.
			MessageDigest md = MessageDigest.getInstance("SHA1");
			for (int i=0; i<3;i++)	{
				md.update(tmp);
				tmp = md.digest();
			}

			afterHash = tmp;

			afterHash= Base64.encode(afterHash);

		} catch (Exception e){
			afterHash = null;
		}

 		return afterHash;
	}
    /** 본 JCE SDK 를 사용하는 시스템의 ip 리턴
    * @return hostip
    * @throws HostidException
    */
	public static String getHostip() throws HostidException {
		String hostip = null;
		try {
			hostip = InetAddress.getLocalHost().getHostAddress().toLowerCase();
		}	catch (Exception ey)	{
			KCaseLogging.print(ey);
			// Sets 300000 only when no earlier error code is recorded, so a more specific code set
			// before stays in place.
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300000");
			}
			throw new HostidException("(EldeLor) Can't find hostIP    "+ey.toString());
		}
		return hostip;

	}
    /** 본 JCE SDK 를 사용하는 운영 시스템에 따라서 HOSTID 리턴
    * Automatically return hardware assignment ID
    * Windows -- volume serial number of the user home drive (vol)
    * Sun -- hostid assginment id (hostid)
    * HP -- nominal IDs (uname -i)
    * IBM aix -- machine id (hostid)
    * Linux -- hostid
    * @return hostid
    * @throws HostidException
    */
	public static String getHostid() throws HostidException	{
		String hostid = null;

		try	{
			String osName = System.getProperty("os.name");

			// The operating-system name prefix is matched case-insensitively. Windows reads a
			// volume serial; SunOS, AIX and Linux run hostid; HP runs uname -i. Any other system
			// leaves hostid null and fails below.
			if (osName.regionMatches( true, 0, "Windows", 0, 7 ))	{
				hostid = getSerialNumber("vol");
			}	else if (osName.regionMatches(true, 0 , "SunOS",0,5) || osName.regionMatches(true,0,"AIX",0,3)) {

				hostid = getHostid("hostid");

			}  else if (osName.regionMatches(true,0, "Linux",0,5))	{
				hostid = getHostid("hostid");

			}	else if (osName.regionMatches(true,0,"HP",0,2))	{
				hostid = getHostid("uname -i");
			}
			if(hostid == null)	{
				JCEUtil.setErrorcode("300000");
				throw new HostidException("(EldeLor) hostid not found in system");
			}else	{
				// Lowercasing makes hex letters in the id compare the same whatever case the
				// command printed.
				hostid = hostid.toLowerCase();
			}
		}	catch (Exception ey)	{
			KCaseLogging.print(ey);
			if (JCEUtil.getErrorcode() == 0) {
				JCEUtil.setErrorcode("300000");
			}
			throw new HostidException("(EldeLor) Can't find hostid    "+ey.toString());
		}
		return hostid;
	}

	/**
	 * get volume serial number of the drive holding the user home directory
	 * @return
	 */
	private static String getSerialNumber(String command )	{
		String cmd = null;
		String command2 = command;
		try	{
			Runtime r = Runtime.getRuntime();
			Process p = null;
			String tmp = null;
			String dir = null;

			String osversion = System.getProperty("os.name");

			tmp = System.getProperty("user.home");
			// The drive is the first character of the home path, so "C:\Users\x" runs "cmd /c vol
			// C:".
			dir = tmp.substring(0,1);

			if (osversion.equals("Windows 98")){
				cmd = "command.com /c " + command2 + " " + dir + ":";
				p = r.exec(cmd);
			} else{
				cmd = "cmd /c " + command2 + " " + dir + ":";
				p = r.exec(cmd);
			}

	        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));

			String line=null ;
			String result=null ;
		    while((line = in.readLine()) != null)	{
				line = line.trim();
				// Takes the 4 characters before the first '-' through the 4 after it, 9 in all,
				// such as "1A2B-3C4D". A dash at index 0 is ignored, and the last matching line
				// wins.
				if(line.indexOf("-")>0)	{
					result = line.substring((line.indexOf("-") - 4), (line.indexOf("-")+5));
				}
			}

			in.close();
			p.destroy();

			return result ;

		}	catch (Exception e) 	{
			System.err.println("(EldeLor) window volume read error    " +e.toString());
			return null ;
		}
	}
	private static String getHostid(String id)	{
		String command = id;
		String result=null ;
		String line = null;

		try	{
			Process p = null;
			Runtime r = Runtime.getRuntime();
			p = r.exec(command);

			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));

		    // Keeps the last output line, trimmed; no output returns null.
		    while((line = in.readLine()) != null)	{
				line = line.trim();
				result = line;
			}

			in.close();
			p.destroy();
			return result ;
		}	catch (Exception e) 	{

			System.err.println("(EldeLor) Sun, AIX, HP hostid read error    " +e.toString());
			return null ;
		}

	}

	/**Runs the given command and parses the HDD serial number from its output.
	 * @param command
	 * @return
	 */
	private static String getHDDSerialNum(String command)	{
		String command2 = command;
		String result = null ;
		String line = null;

		try	{
			Process p = null;
			Runtime r = Runtime.getRuntime();
			p = r.exec(command2);

			//GET COMMAND STANDARD OUT STREAM.
	        InputStream stdin = new BufferedInputStream(p.getInputStream());
			StringBuffer strbuf = new StringBuffer();

			int c;
			// Collects standard output one byte at a time, each byte cast to a char, until end of
			// stream.
			while ((c = stdin.read()) != -1)	{
				strbuf.append((char)c);
			}
			//END OF GET STDOUT

			//GET HDD SERIAL NUMBER
			line = strbuf.toString();
			result = linuxParseHDDSerial(line);
			//END OF GET HDD SERIAL NUMBER

			stdin.close();
			return result ;

		}	catch (Exception e) 	{

			System.err.println("(EldeLor) Linux's HDD Serial Number read error    " +e.toString());
			return null ;
		}

	}

	/** PARSES THE RAW DATA FROM HDPARM COMMAND AND
	 * RETURNS Serial Number
	 *
	 * @param input
	 * @return
	 */
	private static String linuxParseHDDSerial(String input)	{
		String strLine = null;
		StringTokenizer st = null;
		String serialNum = null;

		try	{
			st = new StringTokenizer(input, "\n");

			while(st.hasMoreTokens())	{
				strLine = st.nextToken().trim();
				if (strLine == null)	{
					break ;
				}

				strLine = strLine.trim();

				int nStart = 0;
				// The label must appear after position 0. nStart skips the 8-character label plus
				// one separator: in "Model=X, SerialNo=ABC" the label is at 9, so the value starts
				// at 18 and is "ABC". The last matching line wins.
				if ((nStart=strLine.indexOf("SerialNo"))>0)	{
					nStart += "SerialNo".length() + 1;
					serialNum = strLine.substring(nStart).trim();
				}
			}

		}	catch (Exception e) 	{

			System.err.println("(EldeLor) Linux's linuxParseHDDSerial error    " +e.toString());
			return null ;
		}

		return serialNum;
	}

    /**License Time get
    * @param long time
    * @return String
    */
	public static String getLicenseDate(long time) {

		if(cal==null) {
			cal = sdf.getCalendar();
			cal.setTimeZone(timeZone);
		}

		cal.setTimeInMillis(time);

		// Produces year, month, day, hour, minute and second separated by single spaces, with no
		// zero padding. The month gets +1 because Calendar months start at 0.
		return new StringBuilder().append(cal.get(Calendar.YEAR)).append(" ").
							append(cal.get(Calendar.MONTH) + 1).append(" ").
							append(cal.get(Calendar.DATE)).append(" ").
							append(cal.get(Calendar.HOUR_OF_DAY)).append(" ").
						    append(cal.get(Calendar.MINUTE)).append(" ").append(cal.get(Calendar.SECOND)).
						    toString();

	}

}
