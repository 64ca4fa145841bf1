/*
 * Holds per-conversation settings, filled in through the nested Builder: an application id, a
 * numeric conversation id, a session id, a version defaulting to 1 and a debug flag.
 */
package com.ralvador.library.im.sdk.config;

public class IMConversationConfig {
  /**
   * application id
   */
  public String aid;
  /**
   * conversation id
   */
  public int cid;
  /**
   * Version
   */
  public int version = 1;

  /**
   * whether enable log
   */
  public boolean debug;

  /**
   * session id
   */
  public String sid;

  public static final class Builder {
    private IMConversationConfig config;

    public Builder() {
      config = new IMConversationConfig();
    }

    public Builder aid(String aid) {
      config.aid = aid;
      return this;
    }

    public Builder cid(int cid) {
      config.cid = cid;
      return this;
    }

    public Builder version(int version){
      config.version = version;
      return this;
    }

    public Builder debug(boolean debug){
      config.debug = debug;
      return this;
    }

    public Builder sid(String sid) {
      config.sid = sid;
      return this;
    }

    /**
     * Returns the same object on every call, so later Builder calls also change configs already
     * returned.
     */
    public IMConversationConfig build() {
      return config;
    }
  }
}
