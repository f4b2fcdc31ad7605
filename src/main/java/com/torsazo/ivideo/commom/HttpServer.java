package com.torsazo.ivideo.commom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 简单的 HTTP 文件服务：构造时即在给定端口开始服务，GET/HEAD 返回 wwwroot 下的文件(路径中的 ? 之后忽略)，
 * 供机顶盒取回手机推送的图片。stop() 关闭服务。
 */
public class HttpServer {

	private final ServerSocket mServerSocket;
	private final File mRoot;
	private final Thread mThread;

	/**
	 * @throws IOException 端口无法监听时
	 */
	public HttpServer(int port, File wwwroot) throws IOException {
		mRoot = wwwroot.getCanonicalFile();
		mServerSocket = new ServerSocket(port);
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mServerSocket.isClosed()) {
					try {
						final Socket socket = mServerSocket.accept();
						new Thread(new Runnable() {
							@Override
							public void run() {
								serve(socket);
							}
						}).start();
					} catch (IOException e) {
						// 关闭后 accept 抛出，循环结束
					}
				}
			}
		}, "HttpServer-" + port);
		mThread.setDaemon(true);
		mThread.start();
	}

	public void stop() {
		try {
			mServerSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void serve(Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
			String requestLine = reader.readLine();
			String line;
			while ((line = reader.readLine()) != null && line.length() > 0) {
				// 请求头不使用
			}
			if (requestLine == null) {
				return;
			}
			String[] parts = requestLine.split(" ");
			if (parts.length < 2) {
				status(out, "400 Bad Request");
				return;
			}
			String method = parts[0];
			if (!"GET".equals(method) && !"HEAD".equals(method)) {
				status(out, "405 Method Not Allowed");
				return;
			}
			String uri = parts[1];
			int query = uri.indexOf('?');
			if (query >= 0) {
				uri = uri.substring(0, query);
			}
			File file = new File(mRoot, URLDecoder.decode(uri, "UTF-8")).getCanonicalFile();
			String rootPath = mRoot.getPath().endsWith(File.separator) ? mRoot.getPath() : mRoot.getPath() + File.separator;
			if (!file.getPath().startsWith(rootPath) || !file.isFile()) {
				status(out, "404 Not Found");
				return;
			}
			String header = "HTTP/1.0 200 OK\r\nContent-Type: " + mimeType(file.getName()) + "\r\nContent-Length: "
					+ file.length() + "\r\nConnection: close\r\n\r\n";
			out.write(header.getBytes(StandardCharsets.ISO_8859_1));
			if ("GET".equals(method)) {
				InputStream fileIn = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int len;
					while ((len = fileIn.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					fileIn.close();
				}
			}
			out.flush();
		} catch (SocketException e) {
			// 对方断开
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static void status(OutputStream out, String status) throws IOException {
		out.write(("HTTP/1.0 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	private static String mimeType(String name) {
		String lower = name.toLowerCase(Locale.US);
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (lower.endsWith(".png")) {
			return "image/png";
		} else if (lower.endsWith(".gif")) {
			return "image/gif";
		} else if (lower.endsWith(".bmp")) {
			return "image/bmp";
		} else if (lower.endsWith(".webp")) {
			return "image/webp";
		}
		return "application/octet-stream";
	}
}
