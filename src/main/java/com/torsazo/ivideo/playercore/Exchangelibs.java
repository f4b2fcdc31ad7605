/*
 * Concrete form of the NEON-detecting base class; it adds nothing and passes the Android context
 * straight up.
 */
package com.torsazo.ivideo.playercore;

import android.content.Context;

import com.torsazo.ivideo.playercore.absclass.AbsExchangelibs;

public class Exchangelibs extends AbsExchangelibs{

	public Exchangelibs(Context context){
		super(context);
	}
}
