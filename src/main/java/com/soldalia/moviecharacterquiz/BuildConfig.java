package com.soldalia.moviecharacterquiz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
