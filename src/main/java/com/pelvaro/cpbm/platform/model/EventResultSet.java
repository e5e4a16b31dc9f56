/*
 * Pairs a list of event records with a lastMarker string. The constructor sets both and the
 * setters replace either one, while the list is held as passed, not copied.
 */
package com.pelvaro.cpbm.platform.model;

import java.util.List;

public class EventResultSet {
    private String lastMarker;
    private List<EventData> eventDataList;

    public EventResultSet(String lastMarker, List<EventData> eventDataList) {
        this.lastMarker = lastMarker;
        this.eventDataList = eventDataList;
    }

    public String getLastMarker() {
        return lastMarker;
    }

    public void setLastMarker(String lastMarker) {
        this.lastMarker = lastMarker;
    }

    public List<EventData> getEventDataList() {
        return eventDataList;
    }

    public void setEventDataList(List<EventData> eventDataList) {
        this.eventDataList = eventDataList;
    }
}
