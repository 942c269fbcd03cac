package com.galdarix.portal;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
