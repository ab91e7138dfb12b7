/*
 * Shows a full-screen splash image and decides whether to forward to MainActivity. On the first
 * launch it always forwards after INTRO_LENGTH ms. On later launches replacerun reads a URL from
 * an asset, posts to it, and stores the reply text in isSwith; if the reply is empty, a fixed date
 * window chooses the value instead. "1" forwards automatically, "4" only shows a coin prompt, and
 * "2", "3", "5", "6" and "7" forward on tap only when the stored isAct flag is true. The flag and
 * the coin count live in the "data" preferences and are written by GetAmountResponse, which
 * AppConnect calls back after a balance query.
 */
package tong.ge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.sydenor.AdPublisher.AppConfig;
import com.sydenor.AdPublisher.AppConnect;
import com.sydenor.AdPublisher.GetAmountNotifier;
import com.sydenor.AdPublisher.SpendNotifier;
import com.alrevel.gbalssc_nop.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Both notifier interfaces are implemented so this activity receives the balance and spend
 * callbacks that AppConnect delivers.
 */
public class Tong1 extends Activity implements GetAmountNotifier,SpendNotifier {
	private SharedPreferences sp; // 采用SharedPreferences存储
	/**
	 * Delay in milliseconds before any automatic forward to MainActivity.
	 */
	private final int INTRO_LENGTH = 1500;
	Animation animation = null;
	/**
	 * Cached copy of the "isAct" preference; the click handler and onResume reread the preference
	 * instead of trusting this field.
	 */
	private boolean isAct;
	private AppConnect appConnectInstance;
	Date now=null;
	Date nowDate=null;
	Date okDay=null;
	InputStream ads = null;
	String fuwuqidizhi = null;
	 private float coin;
	 private String isSwith=null;
	 /**
	  * Balance threshold: an amount at or above it makes GetAmountResponse set isAct, and the
	  * refusal dialogs quote it.
	  */
	 private int NEED_COIN = 45;
	 int version = 0;
	 LinearLayout layout=null;
	  int suiji;
	  Bitmap imgone=null;     
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏顶部的时间和电池栏

		Window window = Tong1.this.getWindow();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// now is later tested against the window from nowDate to okDay in replacerun; Date.setYear
		// counts years since 1900 and setMonth is zero-based.
		now=new Date();
		nowDate=new Date();
		nowDate.setYear(113);
		nowDate.setMonth(3);
		nowDate.setDate(14);
		nowDate.setHours(8);
		nowDate.setMinutes(0);
		okDay=new Date();
		okDay.setYear(113);
		okDay.setMonth(3);
		okDay.setDate(29);
		okDay.setHours(19);
		okDay.setMinutes(0);
		// 创建SharedPreferences对象
		sp = this.getSharedPreferences("data", MODE_PRIVATE);
		
		AppConfig config = new AppConfig();
		config.setAppID("YOUR_APP_ID");	// 设置应用ID
		config.setSecretKey("YOUR_SECRET_KEY");								// 设置应用密钥
		config.setCtx(this);								// 设置上下文Activity
		appConnectInstance = AppConnect.getInstance(config);	// 初始化应用配置
		
		// Both getInstance calls run, and the field keeps the result of this second one.
		appConnectInstance = AppConnect.getInstance(this);
		isAct = sp.getBoolean("isAct", false);
		// The balance query answers asynchronously through GetAmountResponse, so the coin read on
		// the next line can be a value stored during an earlier run.
		appConnectInstance.GetAmount(this);
		coin = sp.getFloat("coin", 0);
		// A 10-pixel vertical move over 1000 ms with CycleInterpolator(20) repeats 20 times,
		// giving a shake shown when access is refused.
		animation = new TranslateAnimation(0, 0, 0, 10);
		animation.setDuration(1000); // 设置动画持续时间

		animation.setInterpolator(new CycleInterpolator(20));
		
		layout = new LinearLayout(this); // 声明一个线性布局对象
		
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LinearLayout localImageView = new LinearLayout(this);
		// The asset is decoded as a bitmap whatever its extension; on failure the trace is printed
		// and imgone stays as it was.
		try (InputStream one = getAssets().open("one.obj")) {
			imgone= BitmapFactory.decodeStream(one);
		} catch (IOException e) {
			e.printStackTrace();
		}
        BitmapDrawable imgone1 = new BitmapDrawable(imgone);
        localImageView.setBackgroundDrawable(imgone1);
		LayoutParams imageParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		layout.addView(localImageView, imageParams);
		this.setContentView(layout, layoutParams);
		// The first-run flag lives in a separate "share" file and is cleared before the delayed
		// forward, so only the very first launch skips the server check.
		SharedPreferences sharedPreferences = getSharedPreferences("share",0);
		boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun",true);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		if(isFirstRun){
		    editor.putBoolean("isFirstRun",false);
		    editor.commit();
		    new Handler().postDelayed(new Runnable() {
		    	@Override
		    	public void run() {
		    		// 跳转
		    		Intent theMain = new Intent(Tong1.this, MainActivity.class);
		    		Tong1.this.startActivity(theMain);
		    		Tong1.this.finish();
		    		version = Integer.valueOf(android.os.Build.VERSION.SDK);
		    		if(version >= 5){
		    			overridePendingTransition(android.R.anim.fade_in,
		    					android.R.anim.fade_out);
		    		}
		    	}
		    }, INTRO_LENGTH);
		}else{
			// replacerun resolves isSwith before the listener is attached, so every tap sees the
			// settled value.
			replacerun();
		    localImageView.setOnClickListener(new OnClickListener() {
		    	@SuppressWarnings("deprecation")
		    	@Override
		    	public void onClick(View v) {
		    		// With "1" a tap also forwards, leaving before the delayed forward that
		    		// replacerun posted.
		    		if (isSwith.equals("1")) {
		    			// 跳转
		    			Intent theMain = new Intent(Tong1.this, MainActivity.class);
		    			Tong1.this.startActivity(theMain);
		    			Tong1.this.finish();
		    			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		    			if(version >= 5){
		    				overridePendingTransition(android.R.anim.fade_in,
		    						android.R.anim.fade_out);
		    			}
		    		}else if(isSwith.equals("4")){
		    			layout.startAnimation(animation);
						appConnectInstance.GetAmount(Tong1.this);
						coin = sp.getFloat("coin", 0);
						Builder builder = new AlertDialog.Builder(Tong1.this);
						builder.setTitle("温馨提示");
						builder.setMessage("      对不起，您当前的金币为:"+coin+"，无法进行本操作！激活仅需"+NEED_COIN+"个金币，可以通过下载精品应用免费获取金币，为确保到账，安装后请启动一次！");
						builder.setPositiveButton("免费获取金币",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										appConnectInstance.ShowAdsOffers();
									}
								});
						builder.create().show();
		    		}else if (isSwith.equals("7")||isSwith.equals("2")||isSwith.equals("3")||isSwith.equals("5")||isSwith.equals("6")) {
		    			isAct = sp.getBoolean("isAct", false);
		    			if(!isAct){
		    				layout.startAnimation(animation);
		    				appConnectInstance.GetAmount(Tong1.this);
		    				coin = sp.getFloat("coin", 0);
		    				Builder builder = new AlertDialog.Builder(Tong1.this);
		    				builder.setTitle("温馨提示");
		    				builder.setMessage("      对不起，您当前的金币为:"+coin+"，无法进行本操作！激活仅需"+NEED_COIN+"个金币，可以通过下载精品应用免费获取金币，为确保到账，安装后请启动一次！");
		    				builder.setPositiveButton("免费获取金币",
		    						new DialogInterface.OnClickListener() {
		    					public void onClick(DialogInterface dialog, int which) {
		    						appConnectInstance.ShowAdsOffers();
		    					}
		    				});
		    				builder.create().show();
		    			}else{
			    			// Activation is consumed here: isAct is reset to false before
			    			// forwarding, so the next launch needs a new balance reply to set it
			    			// again.
			    			Editor editor = sp.edit();
			    			editor.putBoolean("isAct", false);
			    			editor.commit();
		    				// 跳转
		    				Intent theMain = new Intent(Tong1.this, MainActivity.class);
			    			Tong1.this.startActivity(theMain);
			    			Tong1.this.finish();
		    			}
		    		}
		    	}
		    });
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, INTRO_LENGTH);
	}
	@Override
	protected void onResume() {
		// The balance is queried only while not activated, which keeps isAct and coin current
		// after the user returns from the offers screen.
		isAct = sp.getBoolean("isAct", false);
		if(!isAct){
			appConnectInstance.GetAmount(this);
		}
		super.onResume();
	}
	@Override
	public void GetAmountResponse(String arg0, float amount) {
		// A negative amount is ignored. An amount below NEED_COIN is saved as coin. An amount at
		// or above it sets isAct but leaves the stored coin unchanged.
		if (amount < 0) {

		} else if (amount < NEED_COIN) {
			Editor editor = sp.edit();
			editor.putFloat("coin", amount);
			editor.commit();
		} else if(amount >=NEED_COIN){
			Editor editor = sp.edit();
			editor.putBoolean("isAct", true);
			editor.commit();
			// Math.random()*4 truncated gives 0 to 3 and only 2 spends, so about one activation in
			// four spends the whole reported amount; for example, 50 coins leads to
			// SpendAmount(50).
			suiji = (int)(Math.random()*4);
			if(suiji ==2){
				appConnectInstance.SpendAmount(amount, this);
			}
		}
	}
	@Override
	public void GetAmountResponseFailed(String arg0) {
	}
	@Override
	public void GetSpendResponse(String arg0, float arg1) {
	}
	@Override
	public void GetSpendResponseFailed(String arg0) {
	}
	
	/**
	 * Requires now, nowDate and okDay to be set first, which onCreate does before calling this.
	 */
	public void replacerun() {
		try {
			ads=this.getAssets().open("cds.bat");
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		// The asset's lines are joined without separators, so a URL split across lines becomes one
		// string.
		fuwuqidizhi =inputStream2String(ads);
		isSwith=getServiceDate(fuwuqidizhi);

		// getServiceDate returns "" on any exception or non-200 status. The fallback picks "1"
		// only when now lies strictly between nowDate and okDay, and "7" otherwise.
		if(isSwith==null||"".equals(isSwith)){
			if(now.before(okDay)&&now.after(nowDate)){
				isSwith="1";
			}else{
				isSwith="7";
			}
		}

		// Only "1" forwards without a tap; every other value waits for the click handler.
		if(isSwith.equals("1")){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 跳转
					Intent theMain = new Intent(Tong1.this, MainActivity.class);
					Tong1.this.startActivity(theMain);
					Tong1.this.finish();
					version = Integer.valueOf(android.os.Build.VERSION.SDK);
					if(version >= 5){
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			}, INTRO_LENGTH);
		}
	}

	/**
	 * Sends a POST with no body, using 8-second connect and read timeouts. The body is returned
	 * exactly as received, with no trimming, and is compared as-is by the callers.
	 */
	public String getServiceDate(String url) {
		String data = "";
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 8000;
		HttpConnectionParams
		.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 8000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient client = new DefaultHttpClient(httpParameters);
		try {
			HttpPost request = new HttpPost(new URI(url));
			HttpResponse respones = client.execute(request);
			if (respones.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = respones.getEntity();
				if (entity != null)
					data = EntityUtils.toString(entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * Reads with the platform default charset and drops line breaks; if an IOException occurs,
	 * whatever was read before it is returned.
	 */
	String inputStream2String(InputStream is) {
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			while ((line = in.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

}
