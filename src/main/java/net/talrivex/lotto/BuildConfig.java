package net.talrivex.lotto;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
