/*
 * Static helpers that derive a host prefix from a server name, convert between String and Long,
 * and build an image URL from portal configuration.
 */
package com.galvedex.utils;

import com.galvedex.portal.config.Configuration;

import org.apache.commons.lang.StringUtils;

public abstract class ServiceUtils {
	
	private ServiceUtils(){}

	/**
	 * Returns the part of serverName before publichost, minus the character just before
	 * publichost; for example shop.example.com with example.com gives shop. If serverName starts
	 * with ApplicationConstants.WWW_WITH_DOT, the first four characters are also dropped, giving
	 * null when four or fewer remain. A blank name, or a publichost that is missing or sits at
	 * position 0, gives null.
	 */
	public static String resolveFqdn(String serverName, String publichost) {
		String urlResolvedFqdn = null;
		if (StringUtils.isNotBlank(serverName)) {
			int index = serverName.indexOf(publichost);
			if (index > 0) {
				urlResolvedFqdn = serverName.substring(0, index-1);
				index = serverName.indexOf(ApplicationConstants.WWW_WITH_DOT);
				if (index == 0){
					urlResolvedFqdn = urlResolvedFqdn.length() > 4 ? urlResolvedFqdn.substring(4) : null;
				}
			}
		}
		return urlResolvedFqdn;
	}
	
	public static Long getLong(String str) {
		if(StringUtils.isBlank(str)){
			return null;
		}
		// A non-numeric string throws NumberFormatException; only blank input maps to null.
		return Long.valueOf(str);
	}
	
	public static String getString(Long lvalue) {
		if(lvalue == null){
			return null;
		}
		return String.valueOf(lvalue);
	}

	public static URL getImageUrl(Configuration config, String channelId, String fqdnPrefix){
		URL url = null;
		if(StringUtils.isNotBlank(channelId)){
			url = new URL(fqdnPrefix, config.getPublicHost(), config.getPublicPort(),
										config.getContextPath() + "/portal",
										"/logo/channel/" +channelId+"/",
										config.isSecure());
		}else{
			url = new URL(config.getPublicHost(), config.getPublicPort(), config.getContextPath(),
												config.getValue(Configuration.Names.com_pelvaro_cpbm_portal_settings_image_path),
												config.isSecure());
		}
		return url;
	}
}
