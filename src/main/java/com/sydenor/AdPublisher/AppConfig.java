/*
 * A plain mutable holder for the app id, client user id, secret key, Context and ReceiveNotifier.
 * It has only getters and setters with no validation, and each field stays null until its setter
 * runs.
 */
package com.sydenor.AdPublisher;

import android.content.Context;

public class AppConfig
{
  private String appID;
  private String clientUserID;
  private String secretKey;
  /**
   * Whatever Context is passed in is held for as long as this object lives.
   */
  private Context ctx;
  private ReceiveNotifier receiveNotifier;

  public String getAppID()
  {
    return this.appID;
  }

  public String getClientUserID()
  {
    return this.clientUserID;
  }

  public Context getCtx()
  {
    return this.ctx;
  }

  public ReceiveNotifier getReceiveNotifier()
  {
    return this.receiveNotifier;
  }

  public String getSecretKey()
  {
    return this.secretKey;
  }

  public void setAppID(String appID)
  {
    this.appID = appID;
  }

  public void setClientUserID(String userID)
  {
    this.clientUserID = userID;
  }

  public void setCtx(Context ctx)
  {
    this.ctx = ctx;
  }

  public void setReceiveNotifier(ReceiveNotifier revNotifier)
  {
    this.receiveNotifier = revNotifier;
  }

  public void setSecretKey(String secretKey)
  {
    this.secretKey = secretKey;
  }
}
