/*
 * Holds nine configuration values without change: seven strings, a Status policy and an int
 * format.
 */
package profile;

import status.Status;

public final class ConfigEntry {
  public final Status policy;
  public final String token;
  public final String checksum;
  public final String rom;
  public final int format;
  public final String url;
  public final String tag;
  public final String name;
  public final String region;

  /**
   * Argument order (name, url, token, region, policy, checksum, rom, tag, format) differs from
   * field order. Since most values are strings, swapping two strings still compiles.
   */
  public ConfigEntry(String name, String url, String token, String region, Status policy, String checksum, String rom, String tag, int format) {
    this.name = name;
    this.url = url;
    this.token = token;
    this.region = region;
    this.policy = policy;
    this.checksum = checksum;
    this.rom = rom;
    this.tag = tag;
    this.format = format;
  }
}
