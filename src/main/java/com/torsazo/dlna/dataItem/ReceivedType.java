/*
 * Tags each typed result that OnControlPointListener passes to its single generic callback.
 */
package com.torsazo.dlna.dataItem;

public enum ReceivedType {
	MEDIA_INFO,TRANSPORT_INFO,POSITION_INFO,TRANSPORT_ACTION,GET_MUTE,GET_VOLUME
}
