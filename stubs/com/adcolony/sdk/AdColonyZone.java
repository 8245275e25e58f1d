// Stand-in for AdColony's AdColonyZone: the zone a request was not filled for.
package com.adcolony.sdk;

public class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
