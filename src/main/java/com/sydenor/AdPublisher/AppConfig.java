package com.sydenor.AdPublisher;

import android.content.Context;

public class AppConfig
{
  private String AppID;
  private String ClientUserID;
  private String SecretKey;
  private Context Ctx;
  private ReceiveNotifier ReceiveNotifier;

  public String getAppID()
  {
    return this.AppID;
  }

  public String getClientUserID()
  {
    return this.ClientUserID;
  }

  public Context getCtx()
  {
    return this.Ctx;
  }

  public ReceiveNotifier getReceiveNotifier()
  {
    return this.ReceiveNotifier;
  }

  public String getSecretKey()
  {
    return this.SecretKey;
  }

  public void setAppID(String appID)
  {
    this.AppID = appID;
  }

  public void setClientUserID(String userID)
  {
    this.ClientUserID = userID;
  }

  public void setCtx(Context ctx)
  {
    this.Ctx = ctx;
  }

  public void setReceiveNotifier(ReceiveNotifier revNotifier)
  {
    this.ReceiveNotifier = revNotifier;
  }

  public void setSecretKey(String secretKey)
  {
    this.SecretKey = secretKey;
  }
}
