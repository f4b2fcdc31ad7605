/*
 * Empty Activity subclass that each dialog screen extends; it adds no behavior.
 */
package com.torsazo.dlna.view;

import android.app.Activity;

public class BaseDialog extends Activity {	
	
}
