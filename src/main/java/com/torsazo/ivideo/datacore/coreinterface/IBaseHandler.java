/*
 * A single setter through which an implementer receives the AbsBaseActvity it uses as its handler.
 */
package com.torsazo.ivideo.datacore.coreinterface;

import com.torsazo.ivideo.datacore.absclass.AbsBaseActvity;

/**
 * handler的接口，方便进行handler的解耦
 * */
public interface IBaseHandler {
	void setHandler(AbsBaseActvity handler);
}
