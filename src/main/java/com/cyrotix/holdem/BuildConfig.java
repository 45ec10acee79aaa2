package com.cyrotix.holdem;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
