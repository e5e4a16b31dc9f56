package com.pelvaro.cpbm.platform.model;

// One usage event record, as listed in an EventResultSet
public class EventData {
}
