package agro.tasclient.clientestablet.descargaDocumentos;

import agro.tasclient.clientestablet.ApiCallback;
import agro.tasclient.clientestablet.ApiClient;
import agro.tasclient.clientestablet.ApiException;
import agro.tasclient.clientestablet.ApiResponse;
import agro.tasclient.clientestablet.Configuration;
import agro.tasclient.clientestablet.ProgressRequestBody;
import agro.tasclient.clientestablet.ProgressResponseBody;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client for POST /descarga/{perito}, which returns a ZIP. Every request goes through the
 * ApiClient held here.
 */
public class DescargaDocumentosApi {
  private ApiClient apiClient;

  /**
   * Uses the default client from Configuration. Settings changed on that shared client also affect
   * this instance.
   */
  public DescargaDocumentosApi() {
    this(Configuration.getDefaultApiClient());
  }

  public DescargaDocumentosApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  public ApiClient getApiClient() {
    return apiClient;
  }

  /**
   * Only calls built after this point use the new client.
   */
  public void setApiClient(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /* Build call for descargarDocumentos */
  @SuppressWarnings({"rawtypes", "unchecked"})
  public Call descargarDocumentosCall(Integer perito, String version, Object body,
      String authorization, final ProgressResponseBody.ProgressListener progressListener,
      final ProgressRequestBody.ProgressRequestListener progressRequestListener)
      throws ApiException {
    // Builds the request without sending it and without null checks. A null perito throws
    // NullPointerException at perito.toString().
    Object localVarPostBody = body;

    // create path and map variables
    String localVarPath = "/descarga/{perito}".replaceAll("\\{perito\\}",
        apiClient.escapeString(perito.toString()));

    List localVarQueryParams = new ArrayList();
    List localVarCollectionQueryParams = new ArrayList();
    // version travels as the query parameter "version". It is skipped here when null, but the
    // validating caller rejects null first.
    if (version != null) {
      localVarQueryParams.addAll(apiClient.parameterToPair("version", version));
    }

    Map<String, String> localVarHeaderParams = new HashMap<String, String>();
    // The header is added only when a token is given. HTTP header names are case-insensitive, so
    // the lowercase key is equivalent to "Authorization".
    if (authorization != null) localVarHeaderParams.put("authorization",
        apiClient.parameterToString(authorization));

    Map<String, String> localVarFormParams = new HashMap<String, String>();

    final String[] localVarAccepts = {"application/zip"};
    final String localVarAccept = apiClient.selectHeaderAccept(localVarAccepts);
    if (localVarAccept != null) {
      localVarHeaderParams.put("Accept", localVarAccept);
    }

    final String[] localVarContentTypes = {};
    final String localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes);
    localVarHeaderParams.put("Content-Type", localVarContentType);

    // Wraps the response body so each read reports bytes read and total length to the listener.
    Interceptor progressInterceptor = null;
    if (progressListener != null) {
      progressInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
          Response originalResponse = chain.proceed(chain.request());
          return originalResponse.newBuilder()
              .body(new ProgressResponseBody(originalResponse.body(), progressListener)).build();
        }
      };
      apiClient.getHttpClient().networkInterceptors().add(progressInterceptor);
    }

    // Picks the auth scheme registered in ApiClient under the name "Bearer".
    String[] localVarAuthNames = new String[]{"Bearer"};
    Call call = apiClient.buildCall(localVarPath, "POST", localVarQueryParams,
        localVarCollectionQueryParams, localVarPostBody, localVarHeaderParams, localVarFormParams,
        localVarAuthNames, progressRequestListener);
    // The call keeps its own copy of the client's interceptors, so this call's one is taken off
    // the shared client and later calls do not report to this listener.
    apiClient.getHttpClient().networkInterceptors().remove(progressInterceptor);
    return call;
  }

  /**
   * The checks run in the order perito, version, body, and the first one missing raises
   * ApiException before any request is built. authorization is optional and may be null.
   */
  @SuppressWarnings("rawtypes")
  private Call descargarDocumentosValidateBeforeCall(Integer perito, String version, Object body,
      String authorization, final ProgressResponseBody.ProgressListener progressListener,
      final ProgressRequestBody.ProgressRequestListener progressRequestListener)
      throws ApiException {
    if (perito == null) {
      throw new ApiException(
          "Missing the required parameter 'perito' when calling descargarDocumentos(Async)");
    }

    if (version == null) {
      throw new ApiException(
          "Missing the required parameter 'version' when calling descargarDocumentos(Async)");
    }

    if (body == null) {
      throw new ApiException(
          "Missing the required parameter 'body' when calling descargarDocumentos(Async)");
    }


    return descargarDocumentosCall(perito, version, body, authorization,
        progressListener, progressRequestListener);
  }

  /**
   * Descarga de los Documentos del  Perito
   * Llamada POST para descarga 
   * @param perito perito (required)
   * @param version versión de la llamada (required)
   * @param body JSON con los datos de entrada: (required)
   * @param authorization cabecera de autorización, p. ej. Bearer &lt;token&gt;
   * @return Object
   * @throws ApiException If fail to call the API, e.g. server error or cannot
   * deserialize the response body
   */
  public Object descargarDocumentos(Integer perito, String version, Object body,
      String authorization) throws ApiException {
    // Returns only the decoded body. Use descargarDocumentosWithHttpInfo to get the status code
    // and headers.
    ApiResponse<Object> resp = descargarDocumentosWithHttpInfo(perito, version, body,
        authorization);
    return resp.getData();
  }

  /**
   * Descarga de los Documentos del  Perito
   * Llamada POST para descarga 
   * @param perito perito (required)
   * @param version versión de la llamada (required)
   * @param body JSON con los datos de entrada: (required)
   * @param authorization cabecera de autorización, p. ej. Bearer &lt;token&gt;
   * @return ApiResponse&lt;Object&gt;
   * @throws ApiException If fail to call the API, e.g. server error or cannot
   * deserialize the response body
   */
  public ApiResponse<Object> descargarDocumentosWithHttpInfo(Integer perito, String version,
      Object body, String authorization) throws ApiException {
    // Blocks until the reply arrives and passes no progress listeners.
    com.squareup.okhttp.Call call = descargarDocumentosValidateBeforeCall(perito, version, body,
        authorization, null, null);
    // The Accept header asks for application/zip, so the body is decoded as raw bytes.
    Type localVarReturnType = new TypeToken<byte[]>() {}.getType();
    return apiClient.execute(call, localVarReturnType);
  }

  /**
   * Descarga de los Documentos del  Perito (asynchronously)
   * Llamada POST para descarga 
   * @param perito perito (required)
   * @param version versión de la llamada (required)
   * @param body JSON con los datos de entrada: (required)
   * @param authorization cabecera de autorización, p. ej. Bearer &lt;token&gt;
   * @param callback The callback to be executed when the API call finishes
   * @return The request call
   * @throws ApiException If fail to process the API call, e.g. serializing the request body object
   */
  public com.squareup.okhttp.Call descargarDocumentosAsync(Integer perito, String version,
      Object body, String authorization, final ApiCallback<Object> callback) throws ApiException {

    ProgressResponseBody.ProgressListener progressListener = null;
    ProgressRequestBody.ProgressRequestListener progressRequestListener = null;

    // Without a callback no progress listeners are created, so no response interceptor is added.
    if (callback != null) {
      progressListener = new ProgressResponseBody.ProgressListener() {
        @Override
        public void update(long bytesRead, long contentLength, boolean done) {
          callback.onDownloadProgress(bytesRead, contentLength, done);
        }
      };

      progressRequestListener = new ProgressRequestBody.ProgressRequestListener() {
        @Override
        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
          callback.onUploadProgress(bytesWritten, contentLength, done);
        }
      };
    }

    com.squareup.okhttp.Call call = descargarDocumentosValidateBeforeCall(perito, version, body,
        authorization, progressListener, progressRequestListener);
    Type localVarReturnType = new TypeToken<byte[]>() {}.getType();
    apiClient.executeAsync(call, localVarReturnType, callback);
    // The same Call is returned so the caller can cancel it while it is in flight.
    return call;
  }
}
