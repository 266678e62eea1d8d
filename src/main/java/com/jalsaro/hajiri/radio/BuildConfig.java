package com.jalsaro.hajiri.radio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
    /** Where GetStationList loads the stations from: the station server in stubs/, on this machine. */
    public final static String STATION_LIST_URL = "http://localhost:18089/stations";
}
