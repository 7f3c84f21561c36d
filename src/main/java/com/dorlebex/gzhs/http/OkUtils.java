/*
 * Wraps OkHttpUtils GET and POST calls that fetch JSON from a server and hand the parsed result to
 * a ResultCallBackListener. The four public request methods all delegate to httpBase. httpBase
 * checks connectivity, adds the fixed m and c parameters to the caller's map and sends the
 * request. It then parses the reply with Gson into the given type and routes it to onSuccess or
 * onFailure by its return code. buildParam and buildKeyValue only build a query string for the
 * debug log; the request itself hands the map to OkHttpUtils.
 */
package com.dorlebex.gzhs.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlebex.gzhs.utils.CommonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * T is the payload type inside EntityObject, but the shared instance is raw, so the type actually
 * parsed comes from the Type passed to each call.
 */
public class OkUtils<T> {
	private static final String TAG = OkUtils.class.getSimpleName(); 
	private static OkUtils instances;
	
	/**
	 * Creates one shared instance on first use; it keeps no per-request state, so every request
	 * can go through it.
	 */
	public static OkUtils getInstances(){  
        if(instances == null){  
        	instances = new OkUtils();  
        }  
        return instances;  
    } 

	/**
	 * 是否输出请求参数
	 */
	public static boolean DEBUG=false;

	/**
	 * Joins entries as key=value pairs separated by &, in the map's iteration order. Earlier
	 * entries with an empty value are skipped, and the last entry is appended without a trailing
	 * &. Example: a map iterating as {a=get_List, page=1} gives a=get_List&page=1.
	 */
	public static String buildParam(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size() - 1; i++) {
			String key = keys.get(i);
			String value = params.get(key);
			if (!TextUtils.isEmpty(value)) {
				sb.append(buildKeyValue(key, value, true));
				sb.append("&");
			}
		}
		String key = keys.get(keys.size() - 1);
		String value = params.get(key);
		sb.append(buildKeyValue(key, value, true));
		return sb.toString();

	}

	/**
	 * Returns an empty string for a null or empty value so the pair is dropped. Otherwise, when
	 * isEncode is set, the value is UTF-8 form-encoded (a b becomes a+b), and the raw value is
	 * kept if the charset is rejected.
	 */
	private static String buildKeyValue(String key, String value, boolean isEncode) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		sb.append("=");
		if (isEncode) {
			try {
				sb.append(URLEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				sb.append(value);
			}
		} else {
			sb.append(value);
		}
		return sb.toString();
	}
	
	/**
	 * Reports failure at once, without sending, when CommonUtils reports no connection. The
	 * caller's map is modified in place, so a reused map keeps the m and c keys.
	 */
	private void httpBase(boolean isPost,final Context context,final String url, Map<String, String> param, final Type classType,
			final ResultCallBackListener<T> callback) {
		if (CommonUtils.isConnected(context)) {
			if(param==null){
				param=new HashMap<String, String>();
			}
			// Put after the caller's entries, so these two keys replace any m or c the caller
			// supplied.
			param.put("m", "interface");
			param.put("c","index");
			if(DEBUG) Log.i("OkUtils请求参数：",url+ "?" + buildParam(param));
			if (isPost) {
				OkHttpUtils
	  					  .post()
	  					  .url(url)
	  					  .params(param).build().execute(new StringCallback() {
		       			  @Override
		       			  public void onError(Call call, Exception e, int id) {                          
		       				if(DEBUG) Log.i("OkUtils返回失败= >",e.getMessage()+"");
		       			    // Transport errors are reported as 32000 with the exception message,
		       			    // which may be null.
		       			    callback.onFailure("32000", e.getMessage());
		       			  }		      
		       			  @Override
		       			  public void onResponse(String response, int id) {		       				  
		       				if(DEBUG) Log.i("OkUtils返回成功 = >",response+"");
		       				 EntityObject<T> entity = null;
	       			     Gson gson = new Gson();
	       			     try {
	       			     	 // classType must describe the whole wrapper, e.g. the type of a
	       			     	 // TypeToken for EntityObject<Bean>; JSON that does not fit throws
	       			     	 // here and is reported as 32000.
	       			     	 entity = gson.fromJson(response, classType);
	       			     }catch (Exception e) {
	       			    	 callback.onFailure("32000", "提交数据失败");
	       			    	if(DEBUG) Log.i("OkUtils服务器返回失败 = >","GSON解析异常---"+ e.getMessage());
	       			    	return;
						} 
				       			     // Gson yields null for an empty body, which is reported as
				       			     // 33000.
				       			     if(entity==null){
				       			    	 callback.onFailure("33000", "返回数据为null!");
				       			     }else{
				       			    	 // Only return code 600 counts as success; any other code
				       			    	 // is passed on with the server's own code and message.
				       			    	 if(entity.getReturnCode().equals("600")){
				       			    		callback.onSuccess(entity);
				       			     	}else{
				       			    	 	//非正常值
				       			    		 callback.onFailure(entity.getReturnCode(),entity.getReturnMsg());
				       			     	 }
				       			     }
		       			  }

	       			  });	
			}else {
				// Same parsing and routing as the POST branch; only the HTTP method differs, with
				// params sent in the query string.
				OkHttpUtils
	  					  .get()
	  					  .url(url)
	  					  .params(param).build().execute(new StringCallback() {
		      			  @Override
		      			  public void onError(Call call, Exception e, int id) {                          
		      				if(DEBUG) Log.i("OkUtils返回失败= >",e.getMessage()+"");
		      			    callback.onFailure("32000", e.getMessage());
		      			  }
		      			  @Override
		      			  public void onResponse(String response, int id) {		       				  
		      				if(DEBUG) Log.i("OkUtils返回成功 = >",response+"");
		      				 EntityObject<T> entity = null;
	       			     Gson gson = new Gson();
	       			     try {
	       			     	 entity = gson.fromJson(response, classType);
	       			     }catch (Exception e) {
	       			    	 callback.onFailure("32000", "提交数据失败");
	       			    	if(DEBUG) Log.i("OkUtils服务器返回失败 = >","GSON解析异常---"+ e.getMessage());
	       			    	return;
							} 
				       			     if(entity==null){
				       			    	 callback.onFailure("33000", "返回数据为null!");
				       			     }else{
				       			    	 if(entity.getReturnCode().equals("600")){
				       			    		callback.onSuccess(entity);
				       			     	}else{
				       			    	 	//非正常值
				       			    		 callback.onFailure(entity.getReturnCode(),entity.getReturnMsg());
				       			     	 }
				       			     }
		      			  }
		      			  });
			}
		}else {
			callback.onFailure("32000", "网络不可用");
		}
	}

	/**
	 * get请求
	 */
	public void httpGet(Context context,String url, Map<String, String> param, final Type classType,
							  final ResultCallBackListener<T> callback) {
		httpBase(false,context, url, param, classType, callback);
	}

	/**
	 * post请求
	 */
	public void httpPost(Context context,String url, Map<String, String> param, Type classType,
			final ResultCallBackListener<T> callback) {
		httpBase(true,context, url, param, classType, callback);
	}

	/**
	 * 	php get请求
	 */
	public void httpPhpGet(Context context, Map<String, String> param, Type classType,
									final ResultCallBackListener<T> callback) {
		// Targets the base_php endpoint, where the map's a key picks the server action.
		httpBase(false,context, PhpParamsUtils.base_php, param, classType, callback);
	}

	/**
	 * 	php post请求
	 */
	public void httpPhpPost(Context context, Map<String, String> param, Type classType,
									final ResultCallBackListener<T> callback) {
		httpBase(true,context, PhpParamsUtils.base_php, param, classType, callback);
	}

}
