/*
 * Wraps the base HttpGet and HttpPost helpers so a screen can receive a response parsed into a
 * model type chosen at construction. Each success re-parses the raw JSON text with Gson into that
 * type and delivers it by reflection to a named public method on a target object. request() points
 * that reflection at this object's executeRequestCallback, which forwards to the RequestCallback
 * stored by the latest request call. A shared instance with overlapping requests therefore
 * delivers every result to the most recent callback.
 */
package com.velderel.xuewuba.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnoren.base.http.HttpGet;
import com.velnoren.base.http.HttpPost;
import com.velnoren.base.http.model.GsonObjModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * 网络请求封装类（可继续扩展）
 * 
 * 可以在整个页面，写 N 个请求对象，回调的方法，放在不同的条件中回调
 */
public class HttpRequest {
	
	/**
	 * One Gson instance and one target type serve every request made through this object.
	 */
	private Gson gson = new Gson();
	private Type type;
	private RequestCallback requestCallback;
	
	public interface RequestCallback {
		void resultExecute(GsonObjModel resultModel);
	}

	/**
	 * Any method value other than these two makes request send nothing.
	 */
	public static final int METHOD_POST = -20;
	public static final int METHOD_GET = -10;
	
	/**
	 * @param type    需要解析的model数据格式
	 */
	public HttpRequest(Type type) {
		this.type = type;
	}
	
	public void request (int method, Context context, RequestParams params,
						 String url, RequestCallback requestCallback) {
		// Stored before sending because delivery reads this field later, when the response
		// arrives.
		this.requestCallback = requestCallback;
		if(method == METHOD_GET) {
			httpGet(context, params, url, this, "executeRequestCallback", null);
		} else if (method == METHOD_POST) {
			httpPost(context, params, url, this, "executeRequestCallback", null);
		}
	}
	
	/**
	 * 请求结果回调执行方法
	 * @param model   返回的model
	 */
	public void executeRequestCallback(GsonObjModel model) {
		// This method must stay public and take exactly GsonObjModel, since the reflective lookup
		// uses getMethod with that parameter type.
		requestCallback.resultExecute(model);
	}
	
	/**
	 * httpGet请求网络数据，回调指定类中的指定方法
	 * @param context       上下文环境
	 * @param params	          网络请求携带的参数
	 * @param url	              网络请求地址
	 * @param out 	             回调执行方法的类对象
	 * @param method	     回调指定类中的指定方法名字
	 * @param otherParams 为回调方法传递的其他参数集合
	 */
	public void httpGet (final Context context, final RequestParams params, final String url,
			final Object out, final String method, final Map otherParams) {
		new HttpGet<GsonObjModel<Object>>(url, params, context) {

			@Override
			public void onParseSuccess(GsonObjModel<Object> response, String result) {
				Log.d("取的数据Success", result.toString());
				// The typed response argument is ignored. The raw result string is parsed again so
				// the model matches the constructor's type rather than GsonObjModel<Object>.
				final GsonObjModel t = gson.fromJson(result, type);
				try {
					// A null or empty map selects the one-argument signature (GsonObjModel);
					// otherwise the target must declare a public (GsonObjModel, Map) method.
					if(otherParams == null || otherParams.size() == 0) {
						Method mt = out.getClass().getMethod(method, GsonObjModel.class);
						mt.invoke(out, t);
					}else {
						Method mt = out.getClass().getMethod(method, GsonObjModel.class, Map.class);
						mt.invoke(out, t, otherParams);
					}					
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}	
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				// Neither error path reaches the target method; the user only sees a toast.
				super.onParseError(response, result);
				Log.d("取的数据Error",response.toString());
				Toast.makeText(context, "请求数据结构错误！请重新登陆后再试！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				Log.d("取的数据Failure", exception.toString());
				Toast.makeText(context, "请求数据失败！请重试！", Toast.LENGTH_SHORT).show();
			}
		};
	}
	
	/**
	 * httpPost请求网络数据，回调指定类中的指定方法
	 * @param context       上下文环境
	 * @param params	          网络请求携带的参数
	 * @param url	              网络请求地址
	 * @param out 	             回调执行方法的类对象
	 * @param method	     回调指定类中的指定方法名字
	 * @param otherParams 为回调方法传递的其他参数集合
	 */
	public void httpPost (final Context context, final RequestParams params, final String url,
			final Object out, final String method, final Map otherParams) {
		// Same delivery rules as httpGet. Only the request verb and the log level, error instead
		// of debug, differ.
		new HttpPost<GsonObjModel<Object>>(url, params, context) {

			@Override
			public void onParseSuccess(GsonObjModel<Object> response, String result) {
				Log.d("取的数据Success", result.toString());
				final GsonObjModel t = gson.fromJson(result, type);
				try {
					if(otherParams == null || otherParams.size() == 0) {
						Method mt = out.getClass().getMethod(method, GsonObjModel.class);
						mt.invoke(out, t);
					}else {
						Method mt = out.getClass().getMethod(method, GsonObjModel.class, Map.class);
						mt.invoke(out, t, otherParams);
					}						
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}	
			}

			@Override
			public void onParseError(GsonObjModel<String> response, String result) {
				super.onParseError(response, result);
				Log.e("取的数据Error",response.toString());
				Toast.makeText(context, "请求数据结构错误！请重新登陆后再试！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				super.onFailure(exception, message);
				Log.e("取的数据Failure", exception.toString());
				Toast.makeText(context, "请求数据失败！请重试！", Toast.LENGTH_SHORT).show();
			}
		};
	}

}
