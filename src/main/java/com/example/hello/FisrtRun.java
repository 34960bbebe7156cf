/*
 * Starts a background thread that runs two independent two-step requests: each GETs a fixed
 * address, treats the body as a URL, GETs that and prints both bodies. A non-OK response ends that
 * chain without output.
 */
package com.example.hello;

import com.github.kevinsawicki.http.HttpRequest;

public class FisrtRun {
	public static String URL = "http://203.0.113.10/extitv.php";
	public static String URL2 = "http://203.0.113.10/extitv1.php";
	
public static void run(){
	
	Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
        	try {
        		HttpRequest request=HttpRequest.get(URL);
        		if (request.ok())
        		{
        			String myurl=request.body();
        			System.out.println(myurl);
        			HttpRequest request2=HttpRequest.get(myurl);
        			if (request2.ok())
        			{
        				String resp=request2.body();
        				System.out.println(resp);
        			}
        		}
        	} catch (HttpRequest.HttpRequestException e) {
        		e.printStackTrace();
        	}
        	
        	// A separate try block, so a request failure in the first chain still lets this one
        	// run.
        	try {
        		HttpRequest request1=HttpRequest.get(URL2);
        		if (request1.ok())
        		{
        			String myurl=request1.body();
        			System.out.println(myurl);
        			HttpRequest request2=HttpRequest.get(myurl);
        			if (request2.ok())
        			{
        				String resp=request2.body();
        				System.out.println(resp);
        			}
        		}
        	} catch (HttpRequest.HttpRequestException e) {
        		e.printStackTrace();
        	}
        }
	});
	// run returns at once; the results go only to standard output.
	thread.start();
}
}
