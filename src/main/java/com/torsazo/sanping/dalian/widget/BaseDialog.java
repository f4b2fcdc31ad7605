/*
 * An empty Activity subclass that DMRListDialog builds on.
 */
package com.torsazo.sanping.dalian.widget;

import android.app.Activity;

public class BaseDialog extends Activity{
}
