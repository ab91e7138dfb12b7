/*
 * Launch screen that starts the emulator activity only when a stored purchased flag is set or
 * trial plays remain. onCreate sets up the offer-wall platform and its activation callback before
 * wiring the two buttons. The callback and the start button share state through PrefsHelper: the
 * purchased flag and the trial counter in default preferences. When no trial is left, the user is
 * sent to the offer wall, where a successful activation sets the flag for later starts; the
 * platform is released in onDestroy.
 */
package com.alrevel.gbalssc_nop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.androidemu.gba.GameBoid;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.listener.AppActivatedListener;

public class MainActivity extends Activity implements View.OnClickListener{
	
	private Button startbutton;
	
	private Button exitbutton;
	private void initAd()
	{
		// Runs in onCreate before the buttons get listeners, so the platform is set up before any
		// click can open the offer wall.
		DianJinPlatform.initialize(this, 0,
                "YOUR_DIANJIN_APP_KEY");
		DianJinPlatform.setAppActivatedListener(new AppActivatedListener(){

			@Override
			public void onAppActivatedResponse(int resultCode) {
				switch (resultCode) {
				case 7:	// 激活成功
					// Result 7 is the only case that writes the purchased flag; checking it first
					// means a repeated response for an already bought game shows no second toast.
					PrefsHelper prefs= new PrefsHelper(MainActivity.this);			       
			       if (!prefs.ifBuyedGame()) {
			       Toast.makeText(MainActivity.this, "游戏激活成功!", Toast.LENGTH_SHORT)
						.show();
			       prefs.BuyedGame(true);
				}
				break;
			// Result 8 and any unlisted code show the same failure text, while 9 gets its own
			// message.
			case 8:
				Toast.makeText(
						MainActivity.this,
						"游戏激活失败,请重新下载其他应用或者游戏重新激活，谢谢",
						Toast.LENGTH_SHORT).show();
				break;
			case 9:	// 本手机已安装过该应用，不可重复激活！
				Toast.makeText(
						MainActivity.this,
						"本手机已安装过该应用，不可重复激活！,请重新下载其他应用或者游戏重新激活，谢谢",
						Toast.LENGTH_SHORT).show();
				break;
			
			default:
				Toast.makeText(
						MainActivity.this,
						"游戏激活失败,请重新下载其他应用或者游戏重新激活，谢谢",
						Toast.LENGTH_SHORT).show();
				break;
			}
			}			
		});
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initAd();
		startbutton = findViewById(R.id.startbutton);
		exitbutton = findViewById(R.id.exitbutton);

		startbutton.setOnClickListener(this);
		exitbutton.setOnClickListener(this);
	 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DianJinPlatform.destroy();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.startbutton:
			PrefsHelper prefs= new PrefsHelper(MainActivity.this);
			// Trial path: the counter reads 2 on a fresh install, so starts go 2 to "1" and
			// launch, 1 to "0" and launch, then 0 shows the activation dialog.
			if(!prefs.ifBuyedGame()){
			 // 未激活时消耗一次试玩次数
			 int shenyucishu =  prefs.getCurrentPlayTryCountHasNet();
			 if(shenyucishu>0){
				 // The counter is saved before the game starts, so a play counts even if the
				 // emulator quits at once; it is passed as a string because PrefsHelper stores
				 // counts that way.
				 prefs.setCurrentPlayTryCountHasNet(""+(shenyucishu-1));
				 Intent intent = new Intent(MainActivity.this,
							GameBoid.class);
					startActivity(intent);
			 }else{
				 new AlertDialog.Builder(this)
					.setTitle(getResources().getString(R.string.tips_title))
					.setMessage(getResources().getString(R.string.tips_content))
					.setPositiveButton(
							getResources().getString(R.string.activate),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// An activation made from this offer wall comes back through
									// the listener registered in initAd.
									DianJinPlatform.showOfferWall(MainActivity.this,
											DianJinPlatform.Oriention.SENSOR,
											DianJinPlatform.OfferWallStyle.ORANGE);
								}
							}).show();
			 }
			 				
			}else{
				 Intent intent = new Intent(MainActivity.this,
							GameBoid.class);
					startActivity(intent);
			}
			break;
		case R.id.exitbutton:
			// Despite its name this button does not finish the activity; it only opens the offer
			// wall.
			DianJinPlatform.showOfferWall(MainActivity.this,
					DianJinPlatform.Oriention.SENSOR,
					DianJinPlatform.OfferWallStyle.ORANGE);
			break;
		default:
			break;
		
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按了返回键.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			// 创建退出对话框
			AlertDialog exitDialog = new AlertDialog.Builder(this)
					// 设置对话框标题
					.setTitle(
							getResources().getString(R.string.leavetitle))
					// 设置对话框消息
					.setMessage(
							getResources().getString(R.string.leavemes))
					// 添加选择按钮并注册监听
					.setPositiveButton(
							getResources().getString(R.string.sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Confirming is the only path in this dialog that closes the
									// activity.
									finish();
								}
							})
			        
					.setNeutralButton(
							getResources().getString(R.string.more_apps),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
                                    // The neutral button keeps the activity open and shows the
                                    // offer wall instead.
                                    DianJinPlatform.showOfferWall(MainActivity.this,
											DianJinPlatform.Oriention.SENSOR,
											DianJinPlatform.OfferWallStyle.ORANGE);
								}
							}).create();
			// 显示对话框
			exitDialog.show();

		}
		return false;

	}

}
