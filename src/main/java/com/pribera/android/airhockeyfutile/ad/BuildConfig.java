package com.pribera.android.airhockeyfutile.ad;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
