/*
 * Accepts file names by flag: "cert" admits names ending in .cer or .der, and "key" admits names
 * containing "key".
 */
package com.eldelor.wizsign.others;

import java.io.File;
import java.io.FilenameFilter;

public class CertFileFilter implements FilenameFilter {

    private String m_flag = "";

    public CertFileFilter(String flags) {
        m_flag = flags;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean check = false;

        // Flags are found by substring and suffixes are case-sensitive, so "cert,key" enables both
        // rules and "a.CER" is rejected.
        if (m_flag.indexOf("cert") != -1) {
            if (filename.endsWith(".cer"))
                check = true;
            else if (filename.endsWith(".der"))
                check = true;
        }

        // key 플래그가 있으면 key가 들어간 파일도 허용
        if ((m_flag.indexOf("key") != -1) && (filename.indexOf("key") != -1))
            check = true;
        return check;

    }


}
