/*
 * Formats phone numbers with Android's PhoneNumberUtils, either in the default display style or as
 * E.164. For E.164 the country code comes from the CountryDetector service, or from the configured
 * locale when that service is absent.
 */
package com.bellevik.phone;

import android.content.Context;
import android.location.Country;
import android.location.CountryDetector;
import android.telephony.PhoneNumberUtils;

import com.bellevik.ui.AmcReceiver;
import com.bellevik.ui.UIConstants;

import java.util.Locale;

/**
 * 전화번호 포맷 유틸리티 클래스.
 */
public class PhoneFormat implements UIConstants 
{
    /**
     * 전화번호를 포맷을 생성할 원본을 파라메터로 받습니다.
     * @param strPhoneNumber
     * @return  실제 생성된 전화번호 포맷을 리턴합니다. 
     */    
    public String onCreateFormat(String strPhoneNumber)
    {
        String strRet = "";
        
        strRet = PhoneNumberUtils.formatNumber(strPhoneNumber); // PhoneNumberUtils를 사용함.
        
        return strRet;
    }

    /**
     * Returns the input unchanged when conversion yields null or empty, or when any exception is
     * thrown, because setNum starts as the input.
     */
    public static String formatNumberToE164(Context context, String number) {
        String setNum = number;
        String mCountryIso = "";
        try
        {
            Locale mLocale = context.getResources().getConfiguration().locale;
            CountryDetector detector = (CountryDetector) context
                    .getSystemService(Context.COUNTRY_DETECTOR);
            // The detected country is preferred; without the detector service the locale's country
            // is used and the absence is logged.
            if (detector != null) {
                Country country = detector.detectCountry();
                mCountryIso = country.getCountryIso();
            } else {
                mCountryIso = mLocale.getCountry();
                AmcReceiver.writeLog("[PhoneFormat] No CountryDetector : " + mCountryIso, 0);
            }
            setNum = PhoneNumberUtils.formatNumberToE164(number, mCountryIso);
            if(setNum == null || setNum.isEmpty()) setNum = number;
            
            AmcReceiver.writeLog("[PhoneFormat] formatNumberToE164  phoneStr : " + number + ", countryIso : " + mCountryIso + ", strE164Number : " + setNum, 1);

        }
        catch(Exception e)
        {
            AmcReceiver.writeLog(e.toString(), 3);
            e.printStackTrace();
        }

        return setNum;
    }
}
