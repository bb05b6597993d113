/*
 * Makes blocking HTTP requests with HttpURLConnection and returns the response body as a string.
 * send joins params into key=value pairs separated by &, appends them to the URL for GET or writes
 * them as the body for POST, adds any header lines, then reads the whole response and disconnects.
 * get is send with GET and no headers. Connecting and reading each time out after ten seconds.
 */
package com.solmera.sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtils {
    public static String get(String strUrl, Map<String, String> params) throws IOException {
        // params must not be null, since send iterates over it.
        return send(strUrl, "GET", params, null);
    }
    public static String send(String strUrl, String requestMethod, Map<String, String> params, String headerInfo) throws IOException {
        HttpURLConnection urlConnection = null;

        // Keys and values are appended as given, in the map's iteration order: {a=1, b=2} gives
        // a=1&b=2.
        StringBuffer sb = new StringBuffer();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }

        // For any other method, such as PUT, neither query string nor body is sent, so params have
        // no effect.
        boolean get = requestMethod.equalsIgnoreCase("GET");
        boolean post = requestMethod.equalsIgnoreCase("POST");

        if(get){
            strUrl += "?" + sb;
        }

        URL url = new URL(strUrl);
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod(requestMethod);
        urlConnection.setDoInput(true);
        // Only POST enables output, which getOutputStream below needs.
        urlConnection.setDoOutput(post);
        urlConnection.setUseCaches(false);
        urlConnection.setConnectTimeout(10000);
        urlConnection.setReadTimeout(10000);

        // headerInfo holds header lines "Name: value", one a line.
        if(headerInfo != null){
            for (String line : headerInfo.split("\n")) {
                int colon = line.indexOf(':');
                // Example: "Accept: text/plain" adds header Accept with value text/plain; only the
                // first colon splits the line, so a value may itself contain colons.
                urlConnection.addRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }

        try {
            if(post) {
                OutputStream dos = urlConnection.getOutputStream();
                // The body is encoded with the platform default charset.
                dos.write(sb.toString().getBytes());
                dos.flush();
                dos.close();
            }

            String strJson = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // HttpURLConnection throws IOException here for error statuses of 400 and above, so
            // the caller gets an exception instead of the error body.
            InputStream is = urlConnection.getInputStream();
            if (is != null) {
                byte[] buffer = new byte[512];
                int readLength;
                // Appends each chunk of up to 512 bytes until read returns -1 at the end of the
                // stream.
                while (-1 != (readLength = is.read(buffer, 0, buffer.length))) {
                    baos.write(buffer, 0, readLength);
                }
                is.close();
                baos.flush();
                // Bytes are decoded with the platform default charset.
                strJson = baos.toString();
            }
            return strJson;
        } finally {
            // Runs on both return and exception, so the connection is always released.
            urlConnection.disconnect();
        }
    }

    /**
     * Appends URL parts, response details and connection settings to str, one labelled line each;
     * getResponseCode connects if needed and can throw IOException.
     */
    private static String dumpURLConnect(String str, HttpURLConnection urlConnection) throws IOException {
        str +=  "\n DefaultPort : " + urlConnection.getURL().getDefaultPort();
        str += "\n Path : " + urlConnection.getURL().getPath();
        str += "\n File : " + urlConnection.getURL().getFile();
        str += "\n Host : " + urlConnection.getURL().getHost();
        str += "\n Port : " + urlConnection.getURL().getPort();
        str += "\n Protocol : " + urlConnection.getURL().getProtocol();
        str += "\n Query : " + urlConnection.getURL().getQuery();
        str += "\n Ref : " + urlConnection.getURL().getRef();
        str += "\n UserInfo : " + urlConnection.getURL().getUserInfo();
        str += "\n ContentEncoding : " + urlConnection.getContentEncoding();
        str += "\n ResponseCode : " + urlConnection.getResponseCode();
        str += "\n ResponseMessage : " + urlConnection.getResponseMessage();
        str += "\n ContentType : " + urlConnection.getContentType();
        str += "\n RequestMethod : " + urlConnection.getRequestMethod();
        str += "\n ConnectTimeout : " + urlConnection.getConnectTimeout();
        str += "\n ReadTimeout : " + urlConnection.getReadTimeout();
        str += "\n RequestProperties : " + urlConnection.getRequestProperties().toString();
        return str;
    }

}
