/*
 * Holds a country code and decides from comma-separated allow and block lists whether that country
 * is blocked, caching the answer in isBlackListed.
 */
package com.galvedex.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IPtoCountry {

    String countryCode;
    boolean isBlackListed;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * An empty code returns false without reading the lists. Otherwise a non-empty white list
     * takes precedence and blocks every code not on it, the black list blocks only listed codes,
     * and with both lists empty nothing is blocked. Matching is exact and case-sensitive. For code
     * "FR", white "US, CA" gives true; an empty white list with black "DE ,FR" also gives true. A
     * null countryCode throws NullPointerException at the first check.
     */
    public boolean checkBlackListed(String blackListCountries, String whiteListCountries) {
        if (countryCode.equals("")) {
            isBlackListed = false; // no check to be made.
        } else {
            blackListCountries = blackListCountries == null ? "" : blackListCountries.trim();
            whiteListCountries = whiteListCountries == null ? "" : whiteListCountries.trim();
            String[] blackListCountry = blackListCountries.split("\\s*,\\s*");
            String[] whiteListCountry = whiteListCountries.split("\\s*,\\s*");
            List<String> countryBlackList = Arrays.asList(blackListCountry);
            List<String> countryWhiteList = Arrays.asList(whiteListCountry);

            // Splitting an empty string yields one empty element, so an empty list is substituted
            // to keep a size of 0 meaning that no list was given.
            if (blackListCountries.trim().equals("")) {
                countryBlackList = new ArrayList<>();

            }
            if (whiteListCountries.trim().equals("")) {
                countryWhiteList = new ArrayList<>();
            }
            if (countryWhiteList.size() > 0) {
                isBlackListed = !countryWhiteList.contains(countryCode);// if country is in white list return false else true
            } else if (countryBlackList.size() > 0) {
                isBlackListed = countryBlackList.contains(countryCode);
            } else {
                isBlackListed = false;
            }

        }

        return isBlackListed;
    }

    public boolean isBlackListed() {
        return isBlackListed;
    }

    public void setBlackListed(boolean isBlackListed) {
        this.isBlackListed = isBlackListed;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("IP to Country [");
        builder.append(countryCode);
        builder.append("]");
        return builder.toString();
    }
}
