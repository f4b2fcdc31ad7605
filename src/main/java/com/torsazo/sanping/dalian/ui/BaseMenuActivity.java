package com.torsazo.sanping.dalian.ui;

import android.app.Activity;

/**
 * 所有的菜单的基类
 */
public class BaseMenuActivity extends Activity
{
}
