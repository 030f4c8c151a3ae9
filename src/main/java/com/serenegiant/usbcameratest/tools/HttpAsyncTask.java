package com.serenegiant.usbcameratest.tools;

import android.os.AsyncTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a message to the web mailer as a form (application/x-www-form-urlencoded) and gives back
 * the reply text. Values, URL first: (url, email, subject, message), or (url, attachment, email,
 * subject, message) where the attachment is a Base64 JPEG or a tab-separated table. The form
 * fields are named email, subject, message and attachment. A failure gives a text that says what
 * failed, never null.
 */
public class HttpAsyncTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        try {
            String form;
            if (params.length == 5) {
                form = "attachment=" + encode(params[1]) + "&email=" + encode(params[2])
                        + "&subject=" + encode(params[3]) + "&message=" + encode(params[4]);
            } else {
                form = "email=" + encode(params[1]) + "&subject=" + encode(params[2])
                        + "&message=" + encode(params[3]);
            }

            HttpURLConnection con = (HttpURLConnection) new URL(params[0]).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = con.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();

            int code = con.getResponseCode();
            InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
            String reply = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
            con.disconnect();
            if (code != HttpURLConnection.HTTP_OK) {
                return "Mail server error " + code + ": " + reply;
            }
            return reply;
        } catch (Exception e) {
            return "Sending failed: " + e;
        }
    }

    private static String encode(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
