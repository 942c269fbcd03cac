/*
 * submitForm posts every file added to a MultipartForm in one multipart request and returns the
 * reply text, turning any exception into null. post writes one part per file in insertion order,
 * each headed by the boundary and a Content-Disposition naming the field and file name. It then
 * writes the closing boundary and reads the reply line by line. The connection is disconnected in
 * every case, including when writing or reading throws.
 */
package com.galdarix.portal.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 文件上传（multipart/form-data，一次请求提交所有文件）
 */
public class UploadFileUtils {
	private static final String BOUNDARY = "----PortalUploadBoundary";

	/** 上传表单：地址与文件字段 */
	public class MultipartForm {
		private String action;
		/**
		 * LinkedHashMap keeps parts in the order added; adding the same field name again replaces
		 * the earlier file.
		 */
		private final Map<String, File> files = new LinkedHashMap<String, File>();

		public void setAction(String action) {
			this.action = action;
		}

		public void addFileField(String name, File file) {
			files.put(name, file);
		}
	}

	/** 提交表单，返回服务端的响应（保留换行）；失败时返回null */
	public static String submitForm(MultipartForm form) {
		try {
			return post(form);
		} catch (Exception e) {
			return null;
		}
	}

	private static String post(MultipartForm form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(form.action).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				byte[] buf = new byte[8192];
				for (Map.Entry<String, File> field : form.files.entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
							+ "\"; filename=\"" + field.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(field.getValue());
					try {
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
					} finally {
						in.close();
					}
					// The CRLF ends each file's bytes, so the next boundary line starts on its own
					// line as multipart framing needs.
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				// readLine drops line ends, so one \n is appended per line; a reply with no final
				// newline still gains one at the end.
				body.append(line).append("\n");
			}
			reader.close();
			return body.toString();
		} finally {
			conn.disconnect();
		}
	}
}
