package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.InputStream;
import java.nio.charset.Charset;

/** Stand-in for xUtils' RequestParams: body parameters make a multipart form. */
public class RequestParams {
	private final MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Charset.forName("UTF-8"));

	public void addBodyParameter(String name, String value) {
		builder.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
	}

	public void addBodyParameter(String name, InputStream stream, long length) {
		builder.addBinaryBody(name, stream, ContentType.DEFAULT_BINARY, name);
	}

	/**
	 * Here, text-only parameters still give a multipart body, while xUtils sends them URL-encoded.
	 */
	public HttpEntity getEntity() {
		return builder.build();
	}
}
