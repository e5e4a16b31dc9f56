/*
 * Collects summary figures for a home view as display strings: spend, instance counts and a map of
 * per-area usage entries. Every number starts as a string such as "0.0" or "0", so a view can
 * render it before any value is set. Area entries are AreaStat instances, which need an enclosing
 * HomeObject and so are created through createAreaStat.
 */
package com.galvedex.model;

import java.util.HashMap;
import java.util.Map;

public class HomeObject
{
    /**
     * A non-static inner class, so it can only be built with an enclosing HomeObject, which
     * createAreaStat supplies; usage defaults to "0.0" and usageUnit to null.
     */
    public class AreaStat
    {
        private String title;
        private String usage = "0.0";
        private String usageUnit;
        
        public AreaStat( String title )
        {
            this.title = title;
        }

        public String getTitle()
        {
            return title;
        }

        public String getUsage()
        {
            return usage;
        }

        public void setUsage(String usage)
        {
            this.usage = usage;
        }

        public String getUsageUnit()
        {
            return usageUnit;
        }

        public void setUsageUnit(String usageUnit)
        {
            this.usageUnit = usageUnit;
        }
    }
    
    private String spendSummary = "0.0";
    private String instances = "0";
    private String runningInstances = "0";
    private String stoppedInstances = "0";
    /**
     * The getter returns this map itself, so callers add AreaStat entries by putting into it;
     * setAreaStatMap replaces it outright.
     */
    private Map<String, AreaStat> areaStatMap = new HashMap<String, AreaStat>();
    
    public String getSpendSummary()
    {
        return spendSummary;
    }
    
    public void setSpendSummary(String spendSummary)
    {
        this.spendSummary = spendSummary;
    }
    
    public String getInstances()
    {
        return instances;
    }
    
    public void setInstances(String instances)
    {
        this.instances = instances;
    }
    
    public String getRunningInstances()
    {
        return runningInstances;
    }
    
    public void setRunningInstances(String runningInstances)
    {
        this.runningInstances = runningInstances;
    }
    
    public String getStoppedInstances()
    {
        return stoppedInstances;
    }
    
    public void setStoppedInstances(String stoppedInstances)
    {
        this.stoppedInstances = stoppedInstances;
    }

    public void setAreaStatMap(Map<String,AreaStat> areaStatMap)
    {
        this.areaStatMap = areaStatMap;
    }
    
    public Map<String,AreaStat> getAreaStatMap()
    {
        return areaStatMap;
    }
    
    public AreaStat createAreaStat( String title )
    {
        return new AreaStat( title );
    }
}
