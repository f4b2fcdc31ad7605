/*
 * Holds one method that writes a fixed debug log line.
 */
package com.torsazo.sanping.dalian.test;

import android.util.Log;

class JSInvokeClass {

	public void back() {
		Log.d("CCCCCCCC", "hello");
	}
}
