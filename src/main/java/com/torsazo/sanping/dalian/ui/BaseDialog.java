package com.torsazo.sanping.dalian.ui;

import android.app.Activity;

/**
 * 所有的弹出框的基类
 */
public class BaseDialog extends Activity
{
}
