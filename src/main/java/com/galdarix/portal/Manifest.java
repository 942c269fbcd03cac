/*
 * Holds the app's custom permission name as a string constant.
 */
package com.galdarix.portal;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galdarix.portal.permission.JPUSH_MESSAGE";
  }
}
