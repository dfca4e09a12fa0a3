/*
 * Static helpers that each run one Retrofit call synchronously on the calling thread and return
 * the whole response body as a String. Each method builds an Api proxy from the given Retrofit,
 * shapes its arguments (a query string, a field map with nulls turned into empty strings, or
 * multipart parts), executes the call and reads the body. The result is the body text, or null
 * when there was no body or an I/O failure was logged. Some methods return the INTERRUPTED marker
 * when the call is interrupted. Callers must stay off the main thread, because execute() blocks
 * until the server answers.
 */
package cn.brilelix.partybuild.net.util;

import cn.brilelix.partybuild.net.Api;
import cn.brilelix.partybuild.util.Loger;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class NetHelper {
	public static final String TAG = NetHelper.class.getName();

	public static final String OK = "ok";
	public static final String ERROR = "error";
	public static final String EMPTY = "empty";
	/**
	 * Returned instead of body text when the call ends in an InterruptedIOException, so a caller
	 * can tell an interrupted request from a failed one (null).
	 */
	public static final String INTERRUPTED= "interrupted";


	/**
	 * get无参数访问网络方法
	 */
	public static String getNoField(String url, Retrofit retrofit) {
		// Returns the body text, INTERRUPTED, or null; every other method here reads and returns
		// the body the same way.
		Response<ResponseBody> response = null;
		Api api = retrofit.create(Api.class);
		String serverData = null;
		try {
			// Retrofit gives a null body() for a non-2xx reply, so an HTTP error status also ends
			// as null here; the error body is not read.
			response = api.getNoField(url).execute();
			if (response.body() != null) {
				// string() reads the entire body into memory, so the whole reply is held as one
				// String.
				serverData = response.body().string();
				response.body().close();
			}
		} catch (IOException e) {
			// The check compares simple class names, so only an exception whose class is exactly
			// InterruptedIOException becomes INTERRUPTED; subclasses such as
			// SocketTimeoutException have other names and take the logging branch.
			if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName())) {
				serverData = INTERRUPTED;
			}else {
				e.printStackTrace();
				Loger.e("io is exception-->>"+e.getMessage());
			}
		}
		return serverData;
	}
	/**
	 * Same flow as getNoField, with start and end handed to Api.getNoFieldPages alongside the url.
	 * Other failures are only logged, with no stack trace printed.
	 */
	public static String getNoFieldPages(String url, Retrofit retrofit,int start,long end) {
		String serverData = null;
		Response<ResponseBody> response;
		Api api = retrofit.create(Api.class);
		try {
			response = api.getNoFieldPages(url,start, end).execute();
			if (response.body() != null) {
				serverData = response.body().string();
				response.body().close();
			}
		} catch (IOException e) {
			if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName())) {
				serverData = INTERRUPTED;
			}else {
				Loger.e("io is exception-->>"+e.getMessage());
			}
		}
		return serverData;
	}


	/**
	 * 有field是get方式
	 * 
	 */
	public static String getByFieldMap(String url, Retrofit retrofit, Map<String, Object> map) {
		// Appends each entry as key=value& after '?', then drops the final character. Example: url
		// "/list" with entries a=1 and b=null gives "/list?a=1&b=", in the map's iteration order.
		// With an empty map the dropped character is the '?' itself, so the url comes back
		// unchanged.
		StringBuilder newUrl = new StringBuilder();		
		newUrl.append(url).append("?");
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			newUrl.append(entry.getKey());
			newUrl.append("=");
			if (entry.getValue() == null) {
				newUrl.append("");
			}else {
				newUrl.append(entry.getValue());
			}
			newUrl.append("&");
		}
		newUrl.deleteCharAt(newUrl.length()-1);
		Loger.e(newUrl);
		return getNoField(newUrl.toString(), retrofit);
	}

	/**
	 * post有field是传map的方法
	 * 
	 */
	public static String postByFieldMap(String url, Retrofit retrofit, Map<String, Object> map) {
		// Nulls are replaced by empty strings in a fresh copy, so the caller's map is left as
		// given and every key is still sent.
		Map<String, Object> tempMap = new HashMap<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() == null) {
				tempMap.put(entry.getKey(), "");
			}else {
				tempMap.put(entry.getKey(), entry.getValue());
			}			
		}
		String serverData = null;
		Response<ResponseBody> response;
		try {
			Api api = retrofit.create(Api.class);
			response = api.subFieldMap(url, tempMap).execute();
			if (response.body() != null) {
				serverData = response.body().string();
				response.body().close();
			}
		} catch (IOException e) {
			if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName())) {
				serverData = INTERRUPTED;
			}else {
				Loger.e("io is exception-->>"+e.getMessage());
			}
		}
		return serverData;
	}

	/**
	 * post提交map参数的方法,不带上传进度
	 * 
	 */
	public static String postMutiFileByFieldMap(String url, Retrofit retrofit, Map<String, Object> map) {
		Map<String, Object> tempMap = new HashMap<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() == null) {
				tempMap.put(entry.getKey(), "");
			}else {
				tempMap.put(entry.getKey(), entry.getValue());
			}			
		}
		Response<ResponseBody> response;
		String serverData = null;			
		try {
			response = retrofit.create(Api.class).subFieldMap(url, tempMap).execute();
			if (response.body() != null) {
				serverData = response.body().string();
				response.body().close();
			}
		} catch (IOException e) {
			// Unlike postByFieldMap, interrupts are not told apart here: every IOException is
			// logged and null is returned.
			Loger.e("io is exception-->>"+e.getMessage());
		}
		return serverData;
	}

	/**
	 * 多图片提交方法,不带文件上传进度
	 * 
	 */
	public static String postMultiPic(String url, Retrofit retrofit, List<File> files, String content) {
		// Each file becomes an image/png body. Its key closes the part name and opens a filename
		// attribute, so when the key is written as a form-data part name, the part reads as name
		// Filedata with the file's own name. Files that share a name produce the same key, and the
		// later one replaces the earlier in the HashMap.
		Map<String, RequestBody> photos = new HashMap<>();
		for (File file : files) {
			RequestBody photo = RequestBody.create(MediaType.parse("image/png"), file);
			photos.put("Filedata\"; filename=\"" + file.getName(), photo);
		}
		Response<ResponseBody> response;
		Api api = retrofit.create(Api.class);
		String serverData = null;
		try {
			// content is sent as a body with no media type.
			response = api.registerUser(url, photos, RequestBody.create(null, content)).execute();
			if (response.body() != null) {
				serverData = response.body().string();
				response.body().close();
			}
		} catch (IOException e) {
			if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName())) {
				serverData = INTERRUPTED;
			}else {
				Loger.e("io is exception-->>"+e.getMessage());
			}
		}

		return serverData;
	}

	
	/**
	 * 上传视频方法
	 * 
	 */
	public static String postVideo(String url, Retrofit retrofit, List<File> files, String content) {
		Map<String, RequestBody> videoBodys = new HashMap<>();
		for (File file : files) {
			RequestBody fileBody = RequestBody.create(MediaType.parse("video/*"), file);
			videoBodys.put("Filedata\"; filename=\"" + file.getName(), fileBody);
		}
		Response<ResponseBody> response;
		Api api = retrofit.create(Api.class);
		String serverData = null;
		try {
			response = api.registerUser(url, videoBodys, RequestBody.create(null, content)).execute();
			if (response.body() != null) {
				serverData = response.body().string();
				response.body().close();
			}
		} catch (IOException e) {
			if (InterruptedIOException.class.getSimpleName().equals(e.getClass().getSimpleName())) {
				serverData = INTERRUPTED;
			}else {
				Loger.e("io is exception-->>"+e.getMessage());
			}
		}

		return serverData;
	}

	public static String postMultipartByMap(String url, Retrofit retrofit, Map<String, Object> map, String filePath) {
		MediaType textType = MediaType.parse("text/plain");
		// Every field becomes a text/plain part, and null values are sent as empty text.
		Map<String, RequestBody> tempMap = new HashMap<>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getValue() == null) {
				tempMap.put(entry.getKey(), RequestBody.create(textType, ""));
			}else {
				tempMap.put(entry.getKey(), RequestBody.create(textType, entry.getValue().toString()));
			}			
		}
		String serverData = null;
		Response<ResponseBody> response;
		// filePath must be non-null, because new File(null) throws. A missing file only shows up
		// when the body is written during execute(), and so lands in the IOException branch.
		File file = new File(filePath);
		RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
		// The file goes as a single part named Filedata that carries its file name; the other
		// fields go through the map.
		MultipartBody.Part imageBodyPart = MultipartBody.Part.createFormData("Filedata", file.getName(), imageBody);
		try {
			Api api = retrofit.create(Api.class);
			response = api.uploadFileWithRequestBody(url, tempMap, imageBodyPart).execute();
			if (response.body() != null) {
				serverData = response.body().string();
				response.body().close();
			}
		} catch (IOException e) {
			// Every IOException, interrupts included, is logged and null is returned.
			Loger.e("io is exception-->>"+e.getMessage());
		}
		return serverData;
	}
}
