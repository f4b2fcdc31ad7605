// Stand-in for the Baidu map SDK's MKBusLineResult, written for this project from its caller
// (com.torsazo.ivideo.lbs.LocationUtils); it is not the SDK's code.
package com.baidu.mapapi;

/** A search result the app only receives as a listener argument and never reads. */
public class MKBusLineResult {
}
