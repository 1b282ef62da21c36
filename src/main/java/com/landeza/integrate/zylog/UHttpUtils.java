/*
 * Sends blocking HTTP GET and POST requests with form-encoded parameters and returns the response
 * body as one string. The Map overloads turn each entry into a name-value pair and pass the list
 * to the List overloads, which do the actual work. GET appends the UTF-8 form-encoded pairs to the
 * URL after a "?", while POST writes them as the request body. Response lines are joined with
 * their line breaks dropped. Any exception is printed and gives a null result, so callers must
 * check for null.
 */
package com.landeza.integrate.zylog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class UHttpUtils {

	/**
	 * Pairs follow the map's key iteration order; a null map gives an empty list, so the request
	 * carries no parameters.
	 */
	public static String httpGet(String url, Map<String, String> param){
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (param != null) {
			Set<String> keySet = param.keySet();
			for (String key : keySet) {
				String value = param.get(key);
				NameValuePair nameValuePair = new BasicNameValuePair(key, value);
				params.add(nameValuePair);
			}
		}

		return httpGet(url, params);
	}
	
	/**
	 * Same map-to-pairs conversion as the GET overload; a null map ends up as an empty POST body.
	 */
	public static String httpPost(String url, Map<String, String> param){
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		if (param != null) {
			Set<String> keySet = param.keySet();
			for (String key : keySet) {
				String value = param.get(key);
				NameValuePair nameValuePair = new BasicNameValuePair(key, value);
				params.add(nameValuePair);
			}
		}

		return httpPost(url, params);
	}

	
	public static String httpGet(String url, List<NameValuePair> params){
		// The "?" is always appended, so with null or empty params the address ends in a bare
		// question mark, e.g. "host/path" becomes "host/path?".
		String loginURL = url+"?";
		if(params != null){
			loginURL += URLEncodedUtils.format(params, "UTF-8");
		}
		String body = null;
		HttpURLConnection httpURLConnection = null;
		InputStreamReader inputStreamReader = null;
		try {
			URL url2 = new URL(loginURL);
			httpURLConnection = (HttpURLConnection) url2.openConnection();
			// getInputStream sends the request; for an error status HttpURLConnection throws an
			// IOException here, which the catch turns into a null return.
			inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream());
			BufferedReader reader = new BufferedReader(inputStreamReader);
			StringBuffer buff = new StringBuffer();
			String line = null;
			// readLine strips line terminators, so a response "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				buff.append(line);
			}
			body = buff.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return body;
	}

	public static String httpPost(String url, List<NameValuePair> params){
		// The body starts as "" rather than null, so a null params list sends a zero-length POST
		// body.
		String body = "";
		if(params != null){
			body += URLEncodedUtils.format(params, "UTF-8");
		}
		HttpURLConnection Connection = null;
		InputStreamReader inputStreamReader = null;
		String res = null;
		try {
			URL url2 = new URL(url);
			Connection= (HttpURLConnection) url2.openConnection();

			Connection.setDoInput(true);
			// setDoOutput must be set before getOutputStream, otherwise the connection will not
			// hand out an output stream.
			Connection.setDoOutput(true);
			Connection.setRequestMethod("POST");

			//设置请求头
			Connection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			Connection.setRequestProperty("Charset","utf-8");

			//写入参数数据流
			DataOutputStream dataOutputStream=new DataOutputStream(Connection.getOutputStream());
			// The body is written and the stream closed before getInputStream, so the whole
			// request is sent before the response is read.
			dataOutputStream.writeBytes(body);
			dataOutputStream.flush();
			dataOutputStream.close();
			inputStreamReader = new InputStreamReader(Connection.getInputStream());
			BufferedReader reader = new BufferedReader(inputStreamReader);
			StringBuffer buff = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				buff.append(line);
			}
			res = buff.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (Connection != null) {
				Connection.disconnect();
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return res;
	}
}
