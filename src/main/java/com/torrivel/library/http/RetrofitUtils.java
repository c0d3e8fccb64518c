/*
 * Builds one shared Retrofit RestAdapter, backed by the OkHttp client from OkHttpUtils, and
 * creates API interfaces from it. The first getInstance call fixes the endpoint and log level;
 * later calls ignore their arguments and return the same instance. The nested converter decodes
 * response bodies with a configurable charset: String targets get the raw text and other types go
 * through Gson.
 */
package com.torrivel.library.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;

public class RetrofitUtils {
    
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance without
     * taking the lock on every call.
     */
    private static volatile RetrofitUtils singleton;
    /**
     * Static and assigned only inside the locked block before singleton is published, so createApi
     * works only after getInstance has run.
     */
    private static RestAdapter restAdapter;

    private RetrofitUtils() {

    }

    public static RetrofitUtils getInstance(Context context, String endpoint, RestAdapter.LogLevel loglevel) {
        if (singleton == null) {
            synchronized (RetrofitUtils.class) {
                if (singleton == null) {
                    restAdapter = new RestAdapter.Builder()
                    .setEndpoint(endpoint)
                    .setClient(new OkClient(OkHttpUtils.getInstance(context)))
                    .setLogLevel(loglevel).build();			
                    singleton = new RetrofitUtils();  
                }
            }
        }
        
        return singleton;
    }

    public <Api> Api createApi(Class<Api> clazz) {
        return restAdapter.create(clazz);
    }
    
    /**
     * 为了在Retrofit中设置接口的字符编码。
     */
    static class MyGsonConverter extends GsonConverter {
        private Gson gson;
		private String charset;

        public MyGsonConverter(Gson gson) {
            super(gson);
            this.gson = gson;
            this.charset = "UTF-8";
        }

		public MyGsonConverter(Gson gson, String charset) {
			super(gson, charset);
			this.gson = gson;
			this.charset = charset;
		}

        @Override
        public Object fromBody(TypedInput body, Type type) throws ConversionException {
            // Starts from the configured charset (UTF-8 with the one-argument constructor); a
            // charset parameter in the body's MIME type overrides it.
            String charset = this.charset;
            Log.e("charset1----", charset);
            if (body.mimeType() != null) {
                charset = MimeUtil.parseCharset(body.mimeType(), charset);
                Log.e("charset2----", charset);
            }
            InputStreamReader isr = null;
            try {
                isr = new InputStreamReader(body.in(), charset);
                // String targets bypass Gson, so the body text is returned unparsed.
                if (type == String.class) {
					return readAsString(isr);
				} else {
					return gson.fromJson(isr, type);
				}
            } catch (IOException e) {
                // I/O and JSON errors are both wrapped in ConversionException, so Retrofit sees
                // one failure type.
                throw new ConversionException(e);
            } catch (JsonParseException e) {
                throw new ConversionException(e);
            } finally {
                // The reader is closed on every outcome, and an error while closing is ignored.
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        
        private String readAsString(InputStreamReader in) throws IOException {
    		BufferedReader br = new BufferedReader(in);
    		StringBuilder sb = new StringBuilder();
    		int c;
    		while ((c = br.read()) != -1) {
    			sb.append((char) c);
    		}
    		return sb.toString();
    	}
    }
}
