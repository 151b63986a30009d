/*
 * Runs HTTP requests as a background job and turns the replies into callback results. Each method
 * hands the task to an AsyncJob. runInBackground performs the request, either a POST with the
 * task's params and headers or a GET on a URL. It parses the outer envelope and, on the success
 * code, converts the envelope's data text to the callback's dataType; errors are mapped to a
 * ResponseCode. onPostExecute then calls onSuccess or onFailure, followed by onFinish. The task
 * object carries the request input, the parsed response and the result between the two phases.
 */
package com.quatatec.yhxy.threadpoll;

import android.text.TextUtils;
import android.util.Log;

import com.quatatec.yhxy.provider.GsonProvider;
import com.quatatec.yhxy.response.ApiOuterResponse;
import com.quatatec.yhxy.utils.MyUtil;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Api请求Task最终包裹类
 */
public class ApiClient {

    /**
     * POSTs the task's params and headers to url. The task must already carry params, headers, a
     * callback with its dataType, and a context.
     */
    public static <T> void fetchData(String url, final HttpRequestTask<T> task){
        new AsyncJob(){

            @Override
            public Object runInBackground(final Object... args) {
                // The task is read back from the execute arguments, so args[0] must be the
                // HttpRequestTask passed to execute below.
                HttpRequestTask<T> task = (HttpRequestTask) args[0];
                try{
                    String respText = HttpClient.post(url, task.params, task.headers);
                    // An empty reply body leaves task.response null here, and the finally block
                    // turns it into UN_KNOWN.
                    if(!MyUtil.isEmpty(respText)) {
                        task.response = JsonParser.parse(respText, ApiOuterResponse.class);
                        // Only the success code triggers payload conversion; any other envelope
                        // keeps its own code and msg for onFailure.
                        if(TextUtils.equals(ResponseCode.SUCCESS.code, task.response.code)) {
                            // On success, an empty data field leaves result null, and onSuccess
                            // still runs with null.
                            if (!MyUtil.isEmpty(task.response.data) ) {
                                if (task.callback.dataType == JSONObject.class) {
                                    task.result = (T) new JSONObject(task.response.data);
                                } else if(task.callback.dataType == String.class) {
                                    try {
                                        JSONObject obj = new JSONObject(task.response.data);
                                        Iterator<String> itr = obj.keys();
                                        if(itr.hasNext()) {
                                            task.result = (T)obj.getString(itr.next());
                                        }
                                    } catch (Exception e) {
                                        // If data is not a JSON object, Gson converts the whole
                                        // text to dataType instead.
                                        task.result = (T) GsonProvider.getInstance().getGson().fromJson(task.response.data, task
                                                .callback.dataType);
                                    }
                                } else {
                                    // Any other dataType is built by Gson from the data text. A
                                    // mismatch throws, and the generic catch below reports it as
                                    // UN_KNOWN.
                                    task.result = (T) GsonProvider.getInstance().getGson().fromJson(task.response.data, task
                                            .callback.dataType);
                                }
                            }

                        }
                    }
                }  catch (UnknownHostException e) {
                    // An unresolved host is reported as NET_ERROR, replacing any parsed envelope.
                    task.response = new ApiOuterResponse();
                    task.response.code = ResponseCode.NET_ERROR.code;
                    task.response.msg = ResponseCode.NET_ERROR.msg;
                } catch (IOException e) {
                    // The error code is set only if no envelope was parsed yet.
                    if(task.response == null) {
                    task.response = new ApiOuterResponse();
                    task.response.code = ResponseCode.DATA_PARSE_EXCEPTION.code;
                    task.response.msg = ResponseCode.DATA_PARSE_EXCEPTION.msg;
                    }
                } catch (Exception e) {
                    // Any other failure, including JSON and conversion errors, overwrites the
                    // response with UN_KNOWN.
                    task.response = new ApiOuterResponse();
                    task.response.code = ResponseCode.UN_KNOWN.code;
                    task.response.msg = ResponseCode.UN_KNOWN.msg;
                } finally {
                    // Ensures task.response is non-null before onPostExecute reads its code.
                    if(task.response == null) {
                        task.response = new ApiOuterResponse();
                        task.response.code = ResponseCode.UN_KNOWN.code;
                        task.response.msg = ResponseCode.UN_KNOWN.msg;
                    }
                }
                return task;
            }

            @Override
            public void onPostExecute(final Object object, String uuid) {
                super.onPostExecute(object, uuid);
                try {
                    HttpRequestTask task = (HttpRequestTask)object;
                    if(task != null) {
                        // getEnum maps unknown codes to UN_KNOWN, so only the exact success code
                        // reaches onSuccess.
                        if (ResponseCode.getEnum(task.response.code) == ResponseCode.SUCCESS) {
                            task.callback.onSuccess(task.context, task.result);
                        } else if (TextUtils.equals(ResponseCode.USER_SESSION_EXPIRE.code, task.response.code)
                                || TextUtils.equals(ResponseCode.USER_SESSION_IS_ERROR.code, task.response.code)) {
                            // Session-expired and session-error codes get onFailure with the
                            // server's code and msg, as other failures do.
                            task.callback.onFailure(task.context, task.response.code, task.response.msg);
                        } else {
                            task.callback.onFailure(task.context, task.response.code, task.response.msg);
                        }

                        // onFinish follows either outcome. It is skipped if a callback throws,
                        // because the exception goes to the catch below and is only logged.
                        task.callback.onFinish(task.context);
                    }
                }catch (Exception e) {
                    Log.d("hsc", e.toString());
                }
            }
        }.execute(task);
    }

    /**
     * POSTs like fetchData but skips envelope parsing. The raw body, even if empty, is passed to
     * the separate callback argument; task.callback is not used.
     */
    public static <T> void fetchString(String url, final HttpRequestTask<T> task, final ResponseCallback<String> callback){
        new AsyncJob(){

            @Override
            public Object runInBackground(final Object... args) {
                HttpRequestTask<T> task = (HttpRequestTask) args[0];
                try{
                    String respText = HttpClient.post(url, task.params, task.headers);

                    // Any reply that returns without an exception counts as SUCCESS, whatever its
                    // content.
                    task.response = new ApiOuterResponse();
                    task.response.code = ResponseCode.SUCCESS.code;
                    task.response.msg = ResponseCode.SUCCESS.msg;
                    task.result = (T)respText;

                }  catch (Exception e) {
                    // Failures map to UN_KNOWN only when the task carries no response yet; an
                    // existing response is kept.
                    if(task.response == null) {
                        task.response = new ApiOuterResponse();
                        task.response.code = ResponseCode.UN_KNOWN.code;
                        task.response.msg = ResponseCode.UN_KNOWN.msg;
                    }
                }
                return task;
            }

            @Override
            public void onPostExecute(final Object object, String uuid) {
                super.onPostExecute(object, uuid);
                try {
                    HttpRequestTask task = (HttpRequestTask)object;
                    if(task != null) {
                        if (ResponseCode.getEnum(task.response.code) == ResponseCode.SUCCESS) {
                            // The result is cast to String and holds the raw reply text.
                            callback.onSuccess(task.context, (String) task.result);
                        } else {
                            callback.onFailure(task.context, task.response.code, task.response.msg);
                        }
                        callback.onFinish(task.context);
                    }
                }catch (Exception e) {
                    Log.d("hsc", e.toString());
                }
            }
        }.execute(task);
    }

    /**
     * Uses the same envelope parsing and callback flow as fetchData, but issues a GET on netUrl
     * with no params or headers. A malformed URL throws MalformedURLException, an IOException,
     * which is reported as DATA_PARSE_EXCEPTION.
     */
    public static <T> void fetchFromUrl(final String netUrl, final HttpRequestTask<T> task){
        new AsyncJob() {

            @Override
            public Object runInBackground(final Object... args) {
                HttpRequestTask<T> task = (HttpRequestTask) args[0];
                try {
                    String respText = HttpClient.get(new URL(netUrl));
                    if (!MyUtil.isEmpty(respText)) {
                        task.response = JsonParser.parse(respText, ApiOuterResponse.class);
                        if (TextUtils.equals(ResponseCode.SUCCESS.code, task.response.code)) {
                            if (!MyUtil.isEmpty(task.response.data)) {
                                if (task.callback.dataType == JSONObject.class) {
                                    task.result = (T) new JSONObject(task.response.data);
                                } else if(task.callback.dataType == String.class) {
                                    try {
                                        JSONObject obj = new JSONObject(task.response.data);
                                        Iterator<String> itr = obj.keys();
                                        if(itr.hasNext()) {
                                            task.result = (T)obj.getString(itr.next());
                                        }
                                    } catch (Exception e) {
                                        task.result = (T) GsonProvider.getInstance().getGson().fromJson(task.response.data, task
                                                .callback.dataType);
                                    }
                                } else {
                                    task.result = (T) GsonProvider.getInstance().getGson().fromJson(task.response.data, task
                                            .callback.dataType);
                                }
                            }

                        }
                    }
                } catch (UnknownHostException e) {
                    // Same mapping as in fetchData: unknown host becomes NET_ERROR, I/O errors
                    // become DATA_PARSE_EXCEPTION when no envelope exists, and other errors become
                    // UN_KNOWN.
                    task.response = new ApiOuterResponse();
                    task.response.code = ResponseCode.NET_ERROR.code;
                    task.response.msg = ResponseCode.NET_ERROR.msg;
                } catch (IOException e) {
                    if(task.response == null) {
                        task.response = new ApiOuterResponse();
                        task.response.code = ResponseCode.DATA_PARSE_EXCEPTION.code;
                        task.response.msg = ResponseCode.DATA_PARSE_EXCEPTION.msg;
                    }
                } catch (Exception e) {
                    task.response = new ApiOuterResponse();
                    task.response.code = ResponseCode.UN_KNOWN.code;
                    task.response.msg = ResponseCode.UN_KNOWN.msg;
                } finally {
                    if(task.response == null) {
                        task.response = new ApiOuterResponse();
                        task.response.code = ResponseCode.UN_KNOWN.code;
                        task.response.msg = ResponseCode.UN_KNOWN.msg;
                    }
                }
                return task;
            }

            @Override
            public void onPostExecute(final Object object, String uuid) {
                super.onPostExecute(object, uuid);
                try {
                    HttpRequestTask task = (HttpRequestTask) object;
                    if (task != null) {
                        if (ResponseCode.getEnum(task.response.code) == ResponseCode.SUCCESS) {
                            // Same dispatch as fetchData: the success code goes to onSuccess with
                            // the converted result, anything else goes to onFailure, then onFinish
                            // runs.
                            task.callback.onSuccess(task.context, task.result);
                        } else if (TextUtils.equals(ResponseCode.USER_SESSION_EXPIRE.code, task.response.code)
                                || TextUtils.equals(ResponseCode.USER_SESSION_IS_ERROR.code, task.response.code)) {
                            task.callback.onFailure(task.context, task.response.code, task.response.msg);
                        } else {
                            task.callback.onFailure(task.context, task.response.code, task.response.msg);
                        }

                        task.callback.onFinish(task.context);
                    }
                } catch (Exception e) {
                    Log.d("hsc", e.toString());
                }
            }
        }.execute(task);
    }
}
