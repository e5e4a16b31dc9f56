/*
 * Shared constants: a host prefix and integer codes for three kinds of channel branding file.
 */
package com.galvedex.utils;

public interface ApplicationConstants {
    public static final String WWW_WITH_DOT = "www.";
    public static final int CHANNEL_BRANDING_LOGO_FILE = 1;
    public static final int CHANNEL_BRANDING_FAV_ICON_FILE = 2;
    public static final int CHANNEL_BRANDING_CSS_FILE = 3;
}
