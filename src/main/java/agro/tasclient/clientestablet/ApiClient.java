/*
 * Builds okhttp requests against a single base URL and turns their responses into typed results.
 * Callers build query pairs with parameterToPair and headers with selectHeaderAccept and
 * selectHeaderContentType, then pass them to buildCall. The call then runs either synchronously
 * with execute or on okhttp's threads with executeAsync. Both paths go through handleResponse, so
 * status checks and decoding are the same either way. The okhttp client and the Gson instance live
 * as long as this object, so a timeout set through the setters applies to every later call made
 * with it.
 */
package agro.tasclient.clientestablet;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Cliente HTTP (okhttp) de los servicios REST. Construye las llamadas sobre basePath y decodifica
 * las respuestas: byte[] tal cual, String como texto y el resto con Gson. Una respuesta no 2xx se
 * lanza como ApiException con su código y su cuerpo; un fallo de conexión, con código 0.
 */
public class ApiClient {

	/**
	 * Prefixed verbatim to every path in buildCall, with no slash added or removed between the
	 * two.
	 */
	private String basePath;
	private final OkHttpClient httpClient = new OkHttpClient();
	private final Gson gson = new Gson();

	public ApiClient(String basePath) {
		this.basePath = basePath;
	}

	public String getBasePath() {
		return basePath;
	}

	public OkHttpClient getHttpClient() {
		return httpClient;
	}

	/** Tiempo máximo de conexión, en milisegundos. */
	public ApiClient setConnectTimeout(int connectionTimeout) {
		httpClient.setConnectTimeout(connectionTimeout, TimeUnit.MILLISECONDS);
		return this;
	}

	/** Tiempo máximo de lectura, en milisegundos. */
	public ApiClient setReadTimeout(int readTimeout) {
		httpClient.setReadTimeout(readTimeout, TimeUnit.MILLISECONDS);
		return this;
	}

	public String escapeString(String str) {
		try {
			// URLEncoder applies form encoding, which turns spaces into "+"; a literal "+" has
			// already become "%2B", so only spaces change, e.g. "a b" becomes "a%20b".
			return URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * Null becomes "", a collection becomes its elements joined by commas ([1, 2, 3] gives
	 * "1,2,3"), and anything else goes through String.valueOf.
	 */
	public String parameterToString(Object param) {
		if (param == null) {
			return "";
		} else if (param instanceof Collection) {
			StringBuilder b = new StringBuilder();
			for (Object o : (Collection<?>) param) {
				if (b.length() > 0) {
					b.append(",");
				}
				b.append(String.valueOf(o));
			}
			return b.toString();
		}
		return String.valueOf(param);
	}

	public List<Pair> parameterToPair(String name, Object value) {
		List<Pair> params = new ArrayList<Pair>();
		// A null or empty name or a null value gives an empty list, so callers can addAll the
		// result unconditionally and an absent parameter is simply left out of the URL.
		if (name != null && !name.isEmpty() && value != null) {
			params.add(new Pair(name, parameterToString(value)));
		}
		return params;
	}

	private boolean isJsonMime(String mime) {
		return mime != null && mime.toLowerCase().startsWith("application/json");
	}

	/** JSON si está entre los aceptados; si no, todos separados por comas; null si no hay ninguno. */
	public String selectHeaderAccept(String[] accepts) {
		// E.g. {"application/zip"} has no JSON entry and comes back unchanged from the join, while
		// {"text/plain", "application/json"} returns the JSON one.
		if (accepts.length == 0) {
			return null;
		}
		for (String accept : accepts) {
			if (isJsonMime(accept)) {
				return accept;
			}
		}
		return String.join(",", accepts);
	}

	/** JSON si está entre los tipos o si no hay ninguno; si no, el primero. */
	public String selectHeaderContentType(String[] contentTypes) {
		if (contentTypes.length == 0) {
			return "application/json";
		}
		for (String contentType : contentTypes) {
			if (isJsonMime(contentType)) {
				return contentType;
			}
		}
		return contentTypes[0];
	}

	/**
	 * Prepara la llamada sin enviarla. La autorización viaja en headerParams, así que authNames no
	 * añade nada.
	 */
	public Call buildCall(String path, String method, List<Pair> queryParams, List<Pair> collectionQueryParams,
			Object body, Map<String, String> headerParams, Map<String, ?> formParams, String[] authNames,
			ProgressRequestBody.ProgressRequestListener progressRequestListener) throws ApiException {
		// The first query pair gets "?" and the rest "&", with both name and value escaped, e.g.
		// "/encargos/7?version=1&fechaDesde=...".
		StringBuilder url = new StringBuilder(basePath).append(path);
		List<Pair> params = new ArrayList<Pair>(queryParams);
		params.addAll(collectionQueryParams);
		for (int i = 0; i < params.size(); i++) {
			url.append(i == 0 ? "?" : "&").append(escapeString(params.get(i).getName())).append("=")
					.append(escapeString(params.get(i).getValue()));
		}
		Request.Builder reqBuilder = new Request.Builder().url(url.toString());
		for (Map.Entry<String, String> header : headerParams.entrySet()) {
			reqBuilder.header(header.getKey(), header.getValue());
		}
		// The Content-Type header decides how the body is encoded below; JSON is assumed when it
		// is absent.
		String contentType = headerParams.get("Content-Type");
		if (contentType == null) {
			contentType = "application/json";
		}
		RequestBody reqBody = null;
		// GET and HEAD go out without a body; any other method always gets one, and a null body is
		// sent as an empty string.
		if (!"GET".equals(method) && !"HEAD".equals(method)) {
			// Form encoding is built only from formParams; body is ignored in this case.
			if ("application/x-www-form-urlencoded".equals(contentType)) {
				FormEncodingBuilder form = new FormEncodingBuilder();
				for (Map.Entry<String, ?> param : formParams.entrySet()) {
					form.add(param.getKey(), parameterToString(param.getValue()));
				}
				reqBody = form.build();
			} else if (body instanceof byte[]) {
				reqBody = RequestBody.create(MediaType.parse(contentType), (byte[]) body);
			} else if (body instanceof File) {
				reqBody = RequestBody.create(MediaType.parse(contentType), (File) body);
			} else {
				reqBody = RequestBody.create(MediaType.parse(contentType), body == null ? "" : gson.toJson(body));
			}
			// The progress wrapper goes on last, so it counts the bytes of the final encoded body.
			if (progressRequestListener != null) {
				reqBody = new ProgressRequestBody(reqBody, progressRequestListener);
			}
		}
		return httpClient.newCall(reqBuilder.method(method, reqBody).build());
	}

	public <T> ApiResponse<T> execute(Call call, Type returnType) throws ApiException {
		try {
			// Blocks the calling thread; a connection or timeout IOException becomes an
			// ApiException with code 0, while a non-2xx status arrives from handleResponse with
			// its real code.
			Response response = call.execute();
			T data = handleResponse(response, returnType);
			return new ApiResponse<T>(response.code(), data);
		} catch (IOException e) {
			throw new ApiException(e);
		}
	}

	public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// No response exists here, so the status is 0 and the headers are null.
				callback.onFailure(new ApiException(e), 0, null);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				T result;
				try {
					// A non-2xx status or a decoding error goes to onFailure with the real status
					// and headers; the return keeps onSuccess from also firing.
					result = handleResponse(response, returnType);
				} catch (ApiException e) {
					callback.onFailure(e, response.code(), response.headers().toMultimap());
					return;
				}
				callback.onSuccess(result, response.code(), response.headers().toMultimap());
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T> T handleResponse(Response response, Type returnType) throws ApiException, IOException {
		if (!response.isSuccessful()) {
			// The error body is read as text before throwing, so callers can inspect it through
			// getResponseBody.
			String respBody = response.body() != null ? response.body().string() : null;
			throw new ApiException(response.message(), response.code(), respBody);
		}
		// A null returnType or a 204 means there is nothing to decode; closing the body releases
		// the connection.
		if (returnType == null || response.code() == 204) {
			response.body().close();
			return null;
		}
		// Checking the raw type sends byte[] results straight from the stream, never through a
		// String, so ZIP contents stay intact.
		if (byte[].class.equals(TypeToken.get(returnType).getRawType())) {
			return (T) response.body().bytes();
		}
		String respBody = response.body().string();
		// An empty 2xx body gives null for every non-byte type before Gson is reached.
		if (respBody.isEmpty()) {
			return null;
		}
		if (String.class.equals(returnType)) {
			return (T) respBody;
		}
		try {
			// With Object.class, Gson yields generic maps and lists; a parse failure is rethrown
			// with the status and raw body attached.
			return gson.fromJson(respBody, returnType);
		} catch (JsonParseException e) {
			throw new ApiException(e.getMessage(), response.code(), respBody);
		}
	}
}
