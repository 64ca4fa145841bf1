/*
 * Holds the client's connection settings: server host and port, user identity, app id, timeout and
 * protocol version. The timeout defaults to 10 * 1000 and the version to 1. The constructor is
 * private, so instances come from Builder, whose builder() method returns the configured object.
 */
package com.ralvador.library.im.sdk.config;

public class IMClientConfig {
  /**
   * host
   */
  public String host;
  /**
   * port
   */
  public int port;
  /**
   * user id
   */
  public int uid;
  /**
   * user agent
   */
  public String userAgent;
  /**
   * user uuid
   */
  public String uuid;

  public int appId;

  /**
   * Connect Timeout
   */
  public int timeout = 10 * 1000;

  /**
   * Version
   */
  public int version = 1;

  public boolean debug;

  private IMClientConfig(){

  }

  public static class Builder {
      private IMClientConfig mConfig;

      public Builder(){
        mConfig = new IMClientConfig();
      }

      public Builder port(int port){
        mConfig.port = port;
        return this;
      }

      public Builder host(String host){
        mConfig.host = host;
        return this;
      }

      public Builder uid(int uid){
        mConfig.uid = uid;
        return this;
      }

      public Builder userAgent(String userAgent){
        mConfig.userAgent = userAgent;
        return this;
      }

      public Builder uuid(String uuid){
        mConfig.uuid = uuid;
        return this;
      }

      public Builder appId(int appId){
        mConfig.appId = appId;
        return this;
      }

      public Builder timeout(int timeout){
        mConfig.timeout = timeout;
        return this;
      }

      public Builder version(int version){
        mConfig.version = version;
        return this;
      }

      public Builder debug(boolean debug){
        mConfig.debug = debug;
        return this;
      }

      /**
       * Returns the same mutable object on every call, so further setter calls on this Builder
       * also change configs it already returned.
       */
      public IMClientConfig builder(){
        return mConfig;
      }
  }
}
