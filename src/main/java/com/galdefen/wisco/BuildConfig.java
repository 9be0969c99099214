package com.galdefen.wisco;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
