package com.galvedex.mycallertunes.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

/**
 * Gives the international dialling prefix of a country, for example "IN" gives "+91".
 */
public class CountryToPhonePrefix {

    public String prefixFor(String iso) {
        return "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso);
    }
}
