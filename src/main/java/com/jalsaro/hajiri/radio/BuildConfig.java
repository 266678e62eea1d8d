package com.jalsaro.hajiri.radio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
