/*
 * Prints a hex dump of the first len bytes of src through the logger under a banner with the tag
 * centered. Rows hold 16 bytes, with an extra gap after every 8. After each full row, the raw
 * bytes are written to standard output, and the next row is labelled with its 1-based start and
 * end byte positions.
 */
package eldelor.jce.util;

import com.eldelor.KCaseLogging;

public class dump {
    public static void print(byte[] src, String tag, int len)
    {
        // Zero-filled to len, so a shorter src is padded with zeros and a longer one is cut at
        // len.
        byte[] buf = new byte[len];
        byte[] blank = new byte[128];

        for(int i=0; i<len; i++) buf[i] = 0;
        System.arraycopy(src, 0, buf, 0, Math.min(src.length, len));

        for(int i=0; i<128; i++) blank[i] = 0;

        KCaseLogging.println("================================================================");
        // Centers the tag in a 60-column line: a 10-character tag gets (60 - 10) / 2 = 25 leading
        // spaces.
        int n = (60-tag.length())/ 2;
        for(int k=0; k<n; k++) blank[k] = 0x20;
        String msg = new String(blank, 0, n);
        KCaseLogging.println(msg + "=======>>> " + tag + " <<<=======");
        KCaseLogging.println("================================================================");

        KCaseLogging.print("0001:0016|  ");
                for(int i=1; i<=len; i++)
                {
                        // Values 0x00 to 0x0F get a leading zero; negative bytes are masked with
                        // 0xFF, so they print as 80 to ff.
                        if(buf[i-1] < 0x10 && buf[i-1] >= 0x00)
                                KCaseLogging.print("0" + Integer.toHexString(buf[i-1] & 0x000000FF) + " ");
                        else
                                KCaseLogging.print(Integer.toHexString(buf[i-1] & 0x000000FF) + " ");
                        if(i % 8 == 0)
                                KCaseLogging.print("  ");
                        if(i % 16 == 0)
                        {
                                // Writes the row's raw bytes straight to System.out, not through
                                // the logger.
                                System.out.write(buf, i-16, 16);
                                KCaseLogging.println("\n");
                                // Labels the next row with 4-digit positions: after i = 16 it
                                // prints "0017:0032|"; after i = 96 the end 112 takes one leading
                                // zero, giving "0097:0112|".
                                if(i < 100)
                                {
                                        KCaseLogging.print("00" + (i+1) + ":");
                                        if(i+16 >= 100)
                                                KCaseLogging.print("0" + (i+16) + "|  ");
                                        else
                                                KCaseLogging.print("00" + (i+16) + "|  ");
                                }               
                                // From 100 on, the start takes one zero, so i = 112 gives
                                // "0113:0128|"; ends of 1000 or more print unpadded.
                                if(i >= 100)
                                {
                                        KCaseLogging.print("0" + (i+1) + ":");
                                        if(i+16 < 1000)
                                                KCaseLogging.print("0" + (i+16) + "|  ");
                                        else
                                                KCaseLogging.print((i+16) + "|  ");
                                }               
                        }       
                }

        KCaseLogging.println("================================================================");
    }
}
