package com.torsazo.sanping.dalian;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
