/*
 * Posts an empty request to a URL with Apache DefaultHttpClient and returns the response body read
 * as UTF-8 text. Only a 200 response assigns the content field, which postWeb returns in every
 * case. Any exception shows a short toast through the context given to the constructor.
 */
package com.velvevik.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebUtil {
	private Context context;
	private InputStream contentStream;
	/**
	 * Keeps the last body read, so a non-200 reply or an exception returns the previous body or
	 * null.
	 */
	private String content;

	public WebUtil(Context context) {
		this.context = context;
	}

	/**
	 * web服务Post响应请求,期间包括异常处理
	 * 
	 * @param url
	 *            请求路径
	 * @return String响应值
	 */
	private String postWeb(String url) {
		try {
			HttpPost request = new HttpPost(url);
			DefaultHttpClient client = new DefaultHttpClient();
			// Both the connect timeout and the read timeout are 3000 ms.
			client.getParams().setParameter("http.connection.timeout", 3000);
			client.getParams().setParameter("http.socket.timeout", 3000);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				contentStream = response.getEntity().getContent();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int ch = 0;
				while ((ch = contentStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, ch);
				}
				content = new String(outputStream.toByteArray(), "utf-8");
				// Single quotes in the body become double quotes, and then surrounding whitespace
				// is trimmed.
				content = content.replace("'", "\"").trim();
			}
		} catch (Exception e) {
			Toast.makeText(context, "连接超时，请稍后重试", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return content;
	}
}
