package com.alrevel.gbalssc_nop;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
