/*
 * Sends HTTP requests to a host given as a bare address string and returns the response text.
 * HttpURLConnection is used for the plain GET, the raw-body POST and the file upload, and a
 * DefaultHttpClient for the other GET and the form POST. Each call builds its own connection or
 * client, so no state is shared beyond the log tag, and the two postHTTPClienttoTarget overloads
 * are synchronized on the instance. Four of the five request methods decode the reply as Shift_JIS
 * and re-encode it to UTF-8 bytes before building a String. Failures come back as null or as the
 * sentinels "RETRY", "NOSUCHFILE" or "NOMOREMEMORY", and the file upload passes non-"00" replies
 * through convertErrString.
 */
package com.zennolor.avc.diga.albummaker.IO.Http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HTTPTransport {
	private static final String TAG = "HTTPTransport";

	/**
	 * Sends an HTTP GET to the target.
	 * @param ip
	 * @return response body, or null on failure
	 */
	public String conectionGetHTTPtoTarget(String ip)
	{
		InputStreamReader in = null;
		ByteArrayOutputStream baos = null;
		OutputStreamWriter outputStreamWriter = null;
		// Each read fills at most these 4096 chars, and the loop below copies only the count
		// actually read.
		char[] buf = new char[4096];

		HttpURLConnection http = null;
		int connect_size = 0;
		String MSGGetHTTPtoTarget = null;

		// Any exception inside this block leaves MSGGetHTTPtoTarget null, and that null is what
		// the caller receives.
		try {
			/* URLconnect */
			String target_url = "http://" + ip;
			URL url = new URL(target_url);

			http = (HttpURLConnection) url.openConnection();
			// Redirect responses are not followed; the first response is the one read.
			http.setInstanceFollowRedirects(false);
			http.setRequestMethod("GET");
			http.setDoInput(true);
			// Both timeouts are 60 seconds, six times the 10 seconds used by the raw POST.
			http.setReadTimeout(60000);
			http.setConnectTimeout(60000);
			http.connect();

			baos = new ByteArrayOutputStream();
			in = new InputStreamReader(http.getInputStream(), "SJIS");

			outputStreamWriter = new OutputStreamWriter(baos,"UTF8");
			// read returns -1 at end of stream, which ends the loop; every chunk is re-encoded to
			// UTF-8 as it is written.
			while ((connect_size = in.read(buf)) > 0) {
				outputStreamWriter.write(buf, 0, connect_size);
			}

			baos.close();
			/* Stream close */
			outputStreamWriter.close();

			/* Connection close */
			http.disconnect();
			// This runs after the writer is closed, so the writer's buffered bytes have reached
			// baos; new String decodes them with the default charset, which on Android is UTF-8.
			MSGGetHTTPtoTarget = new String(baos.toByteArray());

		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			// If the connection failed before in was assigned, in.close() throws
			// NullPointerException and this catch swallows it; the same happens for http below.
			try {
				in.close();
			} catch (Exception ignore) {
			}
			try {
				/* Connection close */
				http.disconnect();
			} catch (Exception ignore) {}
		}
		return MSGGetHTTPtoTarget;
	}
		/**
		 * Sends an HTTP POST with the given body to the target.
		 * @param ip
		 * @param cgi
		 * @param body
		 * @return response body, or null on failure
		 */
		public String conectionPostHTTPtoTarget(String ip, String cgi, String body)
		{

			InputStreamReader in = null;
			OutputStream out = null;
			ByteArrayOutputStream baos = null;
			OutputStreamWriter outputStreamWriter = null;
			BufferedWriter bw = null;
			char[] buf = new char[4096];

			HttpURLConnection http = null;
			int connect_size = 0;
			String MSGPostHTTPtoTarget = null;

			try {

					String target_url = "http://"+ip+cgi;
					URL url = new URL(target_url);

					/* URLConnection */
					http = (HttpURLConnection)url.openConnection();
					http.setInstanceFollowRedirects(false);
					http.setRequestMethod("POST");
					http.setDoOutput(true);
					http.setDoInput(true);
					http.setReadTimeout(10000);
					http.setConnectTimeout(10000);
					/* Getting POST-Data to send */

					String bodySend = body;

					//header
					http.setRequestProperty("HOST","*insRefA*");
					http.setRequestProperty("User-Agent","MEI-LAN-REMOTE-CALL");
					// Content-Length is the byte count of the body in the default charset, which is
					// the charset the writer below uses.
					http.setRequestProperty("Content-Length",Integer.toString(bodySend.getBytes().length));
					// Getting the output stream opens the connection, so the later connect() call
					// has no further effect; the whole body is written before the response is
					// requested.
					out = http.getOutputStream();
					bw = new BufferedWriter(new OutputStreamWriter(out),10*1024);
					bw.write(bodySend);
					bw.flush();
					// Closing the writer also closes the connection's output stream, which
					// completes the request body.
					bw.close();

					/* Connection */
				    http.connect();

					baos = new ByteArrayOutputStream();

					in = new InputStreamReader(http.getInputStream(), "SJIS");

					outputStreamWriter = new OutputStreamWriter(baos,"UTF8");
					while ((connect_size = in.read(buf)) > 0) {
						outputStreamWriter.write(buf, 0, connect_size);
					}

					baos.close();
					/* Stream close */
					outputStreamWriter.close();

					/* Connection close */
					http.disconnect();

					// Same decoding as the GET: Shift_JIS in, UTF-8 bytes out, and a String built
					// with the default charset.
					MSGPostHTTPtoTarget = new String(baos.toByteArray());

					}catch(Exception e){
						e.printStackTrace();
					}
					finally {
						try {
							in.close();
						} catch (Exception ignore) {
						}
						try {
							/* Connection close */
							http.disconnect();
						} catch (Exception ignore) {}
					}
					return MSGPostHTTPtoTarget;


		}


		/**
		 * Returns the decoded body for any status below 400 and an empty string for 400 or higher.
		 * An IOException shuts the client down and returns null, while other exceptions propagate.
		 */
		public String getHttpClientToTarget(String ip){
			HttpClient objHttp;
			InputStream objStream;
			InputStreamReader in = null;
			objHttp = new DefaultHttpClient();
			HttpParams params = objHttp.getParams();
	        HttpConnectionParams.setConnectionTimeout(params, 10000);
	        HttpConnectionParams.setSoTimeout(params, 10000);

			// Stays empty when the status is 400 or higher, because the body is not read then.
			String sReturn = "";

			try {
                char[] buf = new char[4096];
                String target_url = "http://"+ip;
    			HttpGet objGet = new HttpGet(target_url);
                HttpResponse objResponse = objHttp.execute(objGet);

                int status = objResponse.getStatusLine().getStatusCode();
                if( status < 400 ){
                	objStream = objResponse.getEntity().getContent();
                	in = new InputStreamReader(objStream, "SJIS");

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(baos,"UTF8");
					int readLen;
					while ((readLen = in.read(buf)) > 0) {
						outputStreamWriter.write(buf, 0, readLen);
					}
					baos.close();
					/* Stream close */
					outputStreamWriter.close();
					sReturn = new String(baos.toByteArray());
					objStream.close();
                }
			}catch(IOException e){
				// The client is shut down before the early return; the finally block still closes
				// in.
				objHttp.getConnectionManager().shutdown();
				return null;
			}
			finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e(TAG, "getHttpClientToTarget() : in.close() failed");
						e.printStackTrace();
					}
				}
			}

			objHttp.getConnectionManager().shutdown();

			return sReturn;

		}


		/**
		 * Posts the "&"-separated "key=value" pairs of body as a form to the target.
		 * @param ip
		 * @param cgi
		 * @param body
		 * @return response body, "RETRY" on a connection error, or null on another I/O error
		 */
		public synchronized String  postHTTPClienttoTarget(String ip, String cgi, String body){
			// Uses a fresh client with 120-second timeouts. Only a 200 status has its body read;
			// any other status returns "".
			Log.i(TAG, "postHTTPClienttoTarget(ip[" + ip + "], cgi[" + cgi + "], body[" + body + "]) : START.");

			HttpClient objHttp;
			InputStream objStream;
			InputStreamReader in = null;
			objHttp = new DefaultHttpClient();
			HttpParams params = objHttp.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 120000);
			HttpConnectionParams.setSoTimeout(params, 120000);

			String sReturn = "";
			try {
				String target_url = "http://"+ip+cgi;
				HttpPost objPost = new HttpPost(target_url);
				objPost.setHeader("HOST","*insRefA*");
				objPost.setHeader("User-Agent","MEI-LAN-REMOTE-CALL");
				// Each "&"-separated item must contain "=". Only the first "=" splits, so "a="
				// gives an empty value and "a=b=c" keeps "b=c". An item without "=" makes
				// str_pair[1] throw ArrayIndexOutOfBoundsException, which this catch list does not handle.
				String[] line = body.split("&");
				int pair_num = line.length;
				// Holds one pair per "&"-separated item.
				List<NameValuePair> objValuePairs = new ArrayList<NameValuePair>(pair_num + 1);
				for(int count = 0; count < pair_num; count++) {
					String[] str_pair = line[count].split("=", 2);
					objValuePairs.add(new BasicNameValuePair(str_pair[0],str_pair[1]));
				}
				// Pairs are form-encoded as UTF-8, so body "a=1&b=x y" is sent as "a=1&b=x+y".
				objPost.setEntity(new UrlEncodedFormEntity(objValuePairs, "UTF-8"));
				HttpResponse objResponse = objHttp.execute(objPost);
				int status = objResponse.getStatusLine().getStatusCode();
				if( status == HttpStatus.SC_OK ){
					objStream = objResponse.getEntity().getContent();
					in = new InputStreamReader(objStream, "SJIS");

					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					OutputStreamWriter outputStreamWriter = new OutputStreamWriter(baos,"UTF8");
					char[] charbuf = new char[4096];
					int temp = 0;
					// -1 marks end of stream; any other count is written to the UTF-8 writer.
					while(true){
						temp = in.read(charbuf);
						if(temp == -1){
							break;
						}
						outputStreamWriter.write(charbuf, 0, temp);
					}
					baos.close();
					/* Stream close */
					outputStreamWriter.close();
					sReturn = new String(baos.toByteArray());
					objStream.close();
				}
			}catch(SocketTimeoutException e){
				e.printStackTrace();
				sReturn = "RETRY";
				Log.w(TAG, "postHTTPClienttoTarget() : SocketTimeoutException Try to retry. sReturn = [" + sReturn + "].");
				objHttp.getConnectionManager().shutdown();
				return sReturn;
			} catch (HttpHostConnectException e){
				e.printStackTrace();
				sReturn = "RETRY";
				Log.w(TAG, "postHTTPClienttoTarget() : HttpHostConnectException Try to retry. sReturn = [" + sReturn + "].");
				objHttp.getConnectionManager().shutdown();
				return sReturn;
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				sReturn = "RETRY";
				Log.w(TAG, "postHTTPClienttoTarget() : ConnectTimeoutException Try to retry. sReturn = [" + sReturn + "].");
				objHttp.getConnectionManager().shutdown();
				return sReturn;
			} catch (SocketException e) {
				e.printStackTrace();
				sReturn = "RETRY";
				Log.w(TAG, "postHTTPClienttoTarget() : SocketException Try to retry. sReturn = [" + sReturn + "].");
				objHttp.getConnectionManager().shutdown();
				return sReturn;
			} catch (IOException e) {
				objHttp.getConnectionManager().shutdown();
				Log.e(TAG, "IOException occured.");
				e.printStackTrace();
				return null;
			}
			finally {
				// Runs on every return path, including the early returns in the catch blocks.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e(TAG, "postHTTPClienttoTarget() : in.close() failed");
						e.printStackTrace();
					}
				}
			}

			objHttp.getConnectionManager().shutdown();

			return sReturn;

		}

		/**
		 * Posts a picture file, preceded by the body parameters and its size, to the target.
		 * @param ip
		 * @param cgi
		 * @param body
		 * @param strFilePath
		 */
		public synchronized String postHTTPClienttoTarget(String ip, String cgi, String body, String strFilePath) {

			// ファイルが存在するかを確認
			Log.v(TAG, "postHTTPClienttoTarget(ip[" + ip + "], cgi[" + cgi + "], body[" + body+ "], strFilePath[" + strFilePath + "]) : START.");

			String str_readline = null;
			String sReturn = null;
			String target_url = "http://" + ip + cgi;
			File picFile;
			picFile = new File(strFilePath);
			// A missing path or a directory fails here with "NOSUCHFILE", before any network
			// activity.
			if( !picFile.isFile() ){
				Log.e(TAG, "postHTTPClienttoTarget() : [" + strFilePath + "] not exists.");
				sReturn = "NOSUCHFILE";
				return sReturn;
			}
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(strFilePath);
				// available() is taken as the file length, and that length is sent as cDATASIZE
				// and used to size the buffers.
				int fisLen = fis.available();

				/* URLConnection */
				URL url = new URL(target_url);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();

				conn.setRequestMethod("POST");
				conn.setRequestProperty("HOST","*insRefA*");
				conn.setRequestProperty("User-Agent","MEI-LAN-REMOTE-CALL");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(120000);
				conn.setReadTimeout(120000);

				/* body data */
				String strParam = body + "&cDATASIZE=" + fisLen + "\r\n";
				// For body "a=1" and a 2048-byte file, strParam is "a=1&cDATASIZE=2048\r\n" (20
				// bytes), and the file bytes follow right after it.
				byte[] file_byte = new byte[fisLen];
				fis.read(file_byte);
				fis.close();

				// The buffer is sized from the byte count of strParam. The whole file is held
				// here and again in file_byte.
				byte[] param_byte = strParam.getBytes();
				// Continuing the example, the buffer holds 20 + 2048 = 2068 bytes: the parameters
				// first, then the file.
				ByteBuffer byteBuf = ByteBuffer.allocate(param_byte.length + fisLen);
				byteBuf.put(param_byte);
				byteBuf.put(file_byte);

				/* Connection */
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				// array() returns the whole backing array, which both puts have filled exactly.
				wr.write(byteBuf.array());
				wr.close();


				//----------------------------
				// Read the response
				//----------------------------
				int responseCode = conn.getResponseCode();
				// Any status other than 200 returns null right away; the finally block still
				// closes fis.
				if (responseCode != HttpURLConnection.HTTP_OK)
				{
					Log.v(TAG,
						"Network response Code | Message = [" + responseCode + " | " + conn.getResponseMessage() + "]");
					return null;
				} else {
					BufferedReader resultMsgBuf;
					// No charset is given here, so the reply is decoded with the default charset,
					// unlike the Shift_JIS methods. Each line is rejoined with "\r\n".
					resultMsgBuf = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					// sReturn starts as null, so the result begins with "null"; it is cut off below
					while ((str_readline = resultMsgBuf.readLine()) != null) {
						sReturn += str_readline + "\r\n";
					}
					resultMsgBuf.close();
					conn.getInputStream().close();


				}
			} catch (MalformedURLException e) {
				// MalformedURLException and the generic IOException below fall through with
				// sReturn as it stands: null if no line was read, otherwise the partial
				// "null"-prefixed text.
				e.printStackTrace();

			} catch (ConnectTimeoutException e) {
				// 接続に失敗した場合にリトライのフラグを立てる
				e.printStackTrace();
				sReturn = "RETRY";
				Log.e(TAG, "postHTTPClienttoTarget() : Try to retry (max 3 times). sReturn = [" + sReturn + "].");
				return sReturn;
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				sReturn = "RETRY";
				Log.e(TAG, "postHTTPClienttoTarget() : Try to retry (max 3 times). sReturn = [" + sReturn + "].");
				return sReturn;
			} catch (OutOfMemoryError e) {
				// Thrown when the file and request buffers cannot be allocated; it is reported as
				// "NOMOREMEMORY".
				e.printStackTrace();
				sReturn = "NOMOREMEMORY";
				Log.e(TAG, "postHTTPClienttoTarget() : OutOfMemory. sReturn = [" + sReturn + "].");
				return sReturn;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// On the normal path fis was already closed after reading, and closing it a second
				// time has no effect.
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ignore) {
					}
				}
			}

			if (sReturn != null) {
				// Strips the leading "null": "null00,OK\r\n" has indexOf 0, so 0 + 4 leaves
				// "00,OK\r\n".
				sReturn = sReturn.substring(sReturn.indexOf("null")+("null".length()));
				// Replies shorter than two characters are returned unchanged; any reply not
				// starting with "00" is rewritten.
				if (sReturn.length() >= 2) {
					if (!sReturn.substring(0, 2).equals("00")) {
						sReturn = convertErrString(sReturn);
					}
				}
				Log.v(TAG, "postHTTPClienttoTarget(sReturn = [" + sReturn + "]. ip[" + ip + "], cgi[" + cgi + "], body[" + body+ "], filePath[" + strFilePath + "]) : END.");
			} else {
				Log.e(TAG, "postHTTPClienttoTarget() : sReturn = null.");
			}
			return sReturn;
		}

		/**
		 * HTTP POST時の復帰エラー値の1行目の2番目の項目を日本語のメッセージに置き換える
		 * @param eStr
		 * @return
		 */
		private String convertErrString(String eStr) {
			// Splits the reply into "\r\n" lines and the first line into comma fields, then
			// replaces field 1 with a message chosen by field 0. Finally it rebuilds the text,
			// adding a comma after each first-line field.
			int i;
			String rslt;

			String[] eStrLines = eStr.split("\r\n");

			String eStrLinesStr = "";
			// A first line with no comma gives a one-element array, and the assignment to index 1
			// below then throws ArrayIndexOutOfBoundsException.
			String[] eStr1stLineParam = eStrLines[0].split(",");
			// Codes 43 and 85 share one message, while 42, FE and any unlisted code share another.
			if( eStr1stLineParam[0].equals("40") ) {
				// 番組数が"いっぱい"の場合
				eStr1stLineParam[1] = "DIGAの番組数がいっぱいです。DIGAで不要な番組を消去してください。";
			} else if( eStr1stLineParam[0].equals("41") ) {
				// 空き容量が不足の場合
				eStr1stLineParam[1]  = "DIGAの空き容量が不足しています。DIGAで不要な番組を消去してください。";
			} else if( eStr1stLineParam[0].equals("42") ) {
				eStr1stLineParam[1] = "DIGAが優先動作中の可能性があります。DIGAの状態をご確認ください。";
			} else if( eStr1stLineParam[0].equals("43") ) {
				eStr1stLineParam[1] = "DIGAが優先動作を開始した可能性があります。DIGAの状態をご確認ください。";
			} else if( eStr1stLineParam[0].equals("85") ) {
				eStr1stLineParam[1] = "DIGAが優先動作を開始した可能性があります。DIGAの状態をご確認ください。";
			} else if( eStr1stLineParam[0].equals("FE") ) {
				eStr1stLineParam[1] = "DIGAが優先動作中の可能性があります。DIGAの状態をご確認ください。";
			} else {
				// 全てに引っかからない場合
				eStr1stLineParam[1] = "DIGAが優先動作中の可能性があります。DIGAの状態をご確認ください。";
			}
			// Example: "41,x,y\r\nz" becomes "41,<message>,y,\r\nz\r\n", with a trailing comma
			// after the last field.
			eStrLinesStr = eStr1stLineParam[0] + ",";
			for(i = 1; i < eStr1stLineParam.length; i++) {
				eStrLinesStr += eStr1stLineParam[i] + ",";
			}
			eStrLines[0] = eStrLinesStr;
			rslt = eStrLines[0] + "\r\n";
			// Lines after the first are copied unchanged, each followed by "\r\n"; trailing empty
			// lines were already dropped by split.
			for(i = 1; i < eStrLines.length; i++) {
				rslt += eStrLines[i] + "\r\n";
			}
			Log.e(TAG, "convertErrString(eStr [" + rslt + "])");
			return rslt;
		}

}
