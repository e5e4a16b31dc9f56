/*
 * Keeps a process-wide, thread-safe cache of ChannelRevision objects keyed by the channel's
 * catalog id and a date joined by a colon. A null channel puts the text null in place of an id.
 */
package com.galvedex.utils;

import com.galvedex.model.Channel;
import com.galvedex.model.ChannelRevision;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RevisionMapUtil {
	
	static String KEY_SEPARATOR=":";
	
	public static Map <String,ChannelRevision> REVISIONMAP = new ConcurrentHashMap<String,ChannelRevision>();
	
	private static String getKey(Channel channel, Date date){
		String key ;
		if(channel ==null){
			key="null"+KEY_SEPARATOR+date;
		}
		else{
			// The date enters the key through Date.toString(), which drops milliseconds, so two
			// dates within the same second share one entry.
			key=channel.getCatalog().getId()+KEY_SEPARATOR+date;  
		}
		return key;
	}
	
	public static ChannelRevision getRevisionEntry(Channel channel, Date date){
		return REVISIONMAP.get(getKey(channel,date));
	}
	
	public static void setRevisionEntry(ChannelRevision channelRevision,Date date){
		REVISIONMAP.put(getKey(channelRevision.getChannel(),date),channelRevision);
	}
	
	public static void removeRevisionEntry(Channel channel, Date date){
		String key=getKey(channel,date);
		if(REVISIONMAP.get(key) !=null)
				REVISIONMAP.remove(key);
		}
}
