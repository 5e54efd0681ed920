package com.ZalneRix.racing;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "publishVivo";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0";
  public static final String ServerType = "public_server";
  public static final String APPLICATION_ID = "com.wj.chmnqw.vivo";
  public static final String FLAVOR_servertype = "publish";
  public static final String QQ = "100000001";
  public static final int Channel = 2;
  public static final String FLAVOR_channel = "vivo";
  public static final String limit_time = "2024-06-23 19:00:00";
  public static final String privacy_comp = "";
  public static final String privacy_url = "隐私协议_ 示例工作室";
}
