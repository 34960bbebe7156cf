/*
 * Login screen that checks an account's expiry before opening MainActivity. On create it fills the
 * fields from saved preferences, shows a progress dialog and starts a thread that reads the time
 * from an HTTP response's Date header. That thread posts message 2, and the handler then logs in
 * with the field values. The login thread's reply arrives as message 0 with JSON, or -1 on
 * connection failure, and the returned expiry is compared with the fetched time. Every handler
 * message dismisses the progress dialog first.
 */
package com.braranex.mitv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fengbaomiv.mtw.R;
import com.braranex.thread.seLoginThread;
import com.braranex.tool.Utils;
import com.braranex.tool.seHttpUtils;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public  class WelcomeActivity extends Activity {
	    
	    private SharedPreferences prefs;
		private Handler handler;
		private seHttpUtils httpUtils;
		private EditText name;
		private EditText pass;
		private Button loginButton;
		private seLoginThread loginThread;
		private ProgressDialog progressDialog;
		private TextView mac;
		/**
		 * Time in seconds since the epoch as a decimal string; it stays empty when the fetch
		 * throws, which message 2 reports as a network error.
		 */
		protected String nettime="";//网络时间
		SimpleDateFormat dateFormat; 
		private AlertDialog alert;


	    
	    private void showalert(String title,String msg)
	    {
		    AlertDialog.Builder builder=new AlertDialog.Builder(this);
		    //设置了alert的标题和内容，设置了alert的OK按钮
		    builder.setTitle(title);
		    builder.setMessage(msg);
		    builder.setPositiveButton("确定", null);
		    alert=builder.create();//生成alert
		    alert.show();
	    }
	    
	    public final void tohome(){
			   Intent home_intent = new Intent(WelcomeActivity.this,MainActivity.class);
			   startActivity(home_intent);//转到home界面
			   this.finish();//客户端结束
	    }
	    
	    /**
	     * Saves the credentials read back in onCreate together with the server's expiry string;
	     * passing empty strings clears them.
	     */
	    public void savedate(String user,String pass,String efd)
	    {
	    	SharedPreferences.Editor editor = prefs.edit();
	    	
	    	editor.putString("name", user);
	    	editor.putString("password", pass);
	    	editor.putString("efd", efd);
	    	editor.commit();
	    }
	    
	    /*获取网络时间*/
		class getnettime implements Runnable{
			

			@Override
			public void run() 
			{

			    try { 
			  
		
		    		// Changes the default time zone for the whole process, which also affects the
		    		// date formatting in the handler.
		    		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));  
		    		/*连接百度*/
		            URL url = new URL("http://www.baidu.com");                
		         // 取得资源对象  
		            URLConnection urlConn = url.openConnection();  
		           
		            // 发出连接  
		            urlConn.connect();   
		   
		            // getDate gives the Date header in milliseconds, or 0 when absent; dividing by
		            // 1000 gives seconds, the same unit as the server's expiry value.
		            Date date = new Date(urlConn.getDate());  
		            nettime =Long.toString(date.getTime()/1000);
			    } 
			    catch (Exception e)
			    { 
			    } 	
				// Sent whether or not the fetch succeeded; the handler decides by whether nettime
				// is still empty.
				handler.sendEmptyMessage(2);
			}
			
		}

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        
			prefs = getSharedPreferences("key", 0);
			String savedname = prefs.getString("name", "");
	    	String savedpass = prefs.getString("password", "");
	    	setContentView(R.layout.activity_login);
	    	httpUtils = new seHttpUtils(this);
	    	
	    	name = (EditText) findViewById(R.id.fname_edit);
	    	pass = (EditText) findViewById(R.id.ordertitle_edit);
	        loginButton = (Button) findViewById(R.id.button_login); 
	    	name.setText(savedname);
	        pass.setText(savedpass);
	        
	        loginButton.setOnClickListener(new Button.OnClickListener(){

				@Override
				public void onClick(View v) {
					switch(v.getId()){
					case R.id.button_login:
						System.out.println("login btn\n");
						String username = name.getText().toString(); 
				        String password = pass.getText().toString();
				        if ("".equals(username) || "".equals(password)) 
				        {  
				        	showalert("消息","用户名或密码不能为空");
				        }
					    else
					    {
					    	autologin();
					    }
						break;
					}
				}});
	        
	        
	        mac = (TextView)findViewById(R.id.wmac);
	        mac.setText(Utils.getLocalMacAddressFromIp(this));
	        
	        handler = new Handler(){
		
				@Override
				public void handleMessage(Message msg) {
					// 只要接受到消息，必然先销目对话框
					progressDialog.dismiss();
					
					// 获取输入框中用户名和密码
					String username = name.getText().toString(); 
					String password = pass.getText().toString();
					
					switch (msg.what) {
					case 2:
						if("".equals(nettime))
						{
							showalert("错误", "请检查连接网络！");
						}
						else
						{
							autologin();
						}
						break;
					case 0:// HTTP请求返回消息		
						String resp = msg.getData().getString("res");
						String out;
		
						JSONObject jso = null;/*json实例*/
						// Stays -100 when the reply is not valid JSON, which matches no case
						// below, so nothing is shown.
						int status=-100;
	
						try {
							jso = new JSONObject(resp);
							status = Integer.parseInt(jso.getString("status"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final int RET_SUCC = 0;
						final int RET_UNAME_WRONG = -1;
						final int RET_PWD_WRONG = -2;
						final int RET_NOTMAC=-3;
						
						switch(status)
						{
						case RET_SUCC:
							    //获取时间
							try {
								jso = new JSONObject(resp);
								out = jso.getString("out");
							} catch (JSONException e) {
								e.printStackTrace();
								break;
							}
							
							savedate(username, password, out);
							String efdt_time=out;
							Long timestamp = Long.parseLong(out) * 1000L;
							String date = new java.text.SimpleDateFormat(
									"yyyy/MM/dd HH:mm:ss").format(timestamp);
							System.out.println(date);// 这个就是把时间戳经过处理得到期望格式的时间
							int permanent = 3;
							long mtime = Long.parseLong(nettime);// server
							long efdtime =  Long.parseLong(efdt_time);

							// An expiry at or after the fetched time is accepted.
							if (mtime <= efdtime) 
							{
								// Shifting right by 27 divides by 134,217,728 seconds; a
								// difference of exactly 3 in these units is shown as permanent
								// activation. For example, fetched time 1,000,000,000 gives 7 and
								// expiry 1,500,000,000 gives 11, a difference of 4, so the
								// formatted date is shown.
								mtime = mtime >> 27;
								efdtime >>= 27;

								if ((efdtime - mtime) == permanent) 
								{
									Toast.makeText(getBaseContext(), "过期时间:"
											+ "永久激活", Toast.LENGTH_LONG)
											.show();// 显示过期日期
								} 
								else 
								{
									Toast.makeText(getBaseContext(), "过期时间:"
											+ date, Toast.LENGTH_LONG).show();// 显示过期日期
								}

								tohome();

							} 
							else {
								
								showalert("提示","已过期");								
							}
							break;
						
						case RET_NOTMAC:
							showalert("消息","认证失败,非绑定机器登陆");
							break;

						case RET_PWD_WRONG:
							showalert("消息","认证失败,密码错误");
							break;

						case RET_UNAME_WRONG:
							showalert("消息","认证失败,用户名不存在");
							break;
							
						} 
						break;			
						// Belongs to the outer switch on msg.what, not the status switch, and
						// reports that the server could not be reached.
						case -1:// 网络连接错误
							showalert("消息","链接服务器失败");
						
						break;/*end case -1*/
					}/*end switch (msg.what)*/
					super.handleMessage(msg);
				}
		};
		
		getnettime get = new getnettime();
		Thread nt=new Thread(get);
		nt.start();
		
		/*初始化完成*/
		show();
	}
	
	
	/**
	 * Does nothing when either field is empty; otherwise it shows a new progress dialog and starts
	 * a login thread that reports back through handler, passing the MAC address from Utils.
	 */
	protected void autologin(){
		String username = name.getText().toString(); 
		String password = pass.getText().toString();
        if (!"".equals(username) && !"".equals(password)) 
	    {            	
            show();
            loginThread = new seLoginThread(this, handler, username, password, 
                    Utils.getLocalMacAddressFromIp(this));
            loginThread.start();
	    }
	}
    
	/**
	 * Takes a View so it fits a layout click handler; clears the saved credentials and both
	 * fields.
	 */
	public void zhuxiao(View v){
		/*清空数据*/
		savedate("", "", "");
		name.setText("");
		pass.setText("");
	}

	/**
	 * Each call creates a new dialog and replaces the reference, so the handler's dismiss acts on
	 * the latest one.
	 */
	private void show(){
		
		progressDialog = new ProgressDialog(this,AlertDialog.THEME_HOLO_DARK);
		progressDialog.setTitle("正在进行认证");
		progressDialog.setMessage("正在进行认证,请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	

}
