/*
 * Sends a list of encargos to be accepted or rejected. Both public methods share llamar and differ
 * only in the path prefix. The request is a POST to the prefix plus the perito code, with version
 * as a query parameter and the authorization header when one is given. The body is the list
 * serialized to JSON by Gson, and the reply is decoded into an ApiResponseOK.
 */
package agro.tasclient.clientestablet.aceptarRechazarEncargo;

import agro.tasclient.clientestablet.ApiClient;
import agro.tasclient.clientestablet.ApiException;
import agro.tasclient.clientestablet.ApiResponse;
import agro.tasclient.clientestablet.Configuration;
import agro.tasclient.clientestablet.Pair;

import com.squareup.okhttp.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cliente de POST /aceptar/{perito} y POST /rechazar/{perito}: envía la lista de encargos y recibe
 * un ApiResponseOK con el resultado de cada uno y los avisos.
 */
public class AceptarRechazarApi {
	/**
	 * Defaults to the shared client from Configuration, so timeout changes made on it reach the
	 * other APIs as well.
	 */
	private ApiClient apiClient;

	public AceptarRechazarApi() {
		this(Configuration.getDefaultApiClient());
	}

	public AceptarRechazarApi(ApiClient apiClient) {
		this.apiClient = apiClient;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public ApiResponse<ApiResponseOK> aceptarWithHttpInfo(Integer perito, String version, List<Encargo> body,
			String authorization) throws ApiException {
		return llamar("/aceptar/", perito, version, body, authorization);
	}

	public ApiResponse<ApiResponseOK> rechazarWithHttpInfo(Integer perito, String version, List<Encargo> body,
			String authorization) throws ApiException {
		return llamar("/rechazar/", perito, version, body, authorization);
	}

	private ApiResponse<ApiResponseOK> llamar(String ruta, Integer perito, String version, List<Encargo> body,
			String authorization) throws ApiException {
		// Sin perito principal el código viaja como "null" y el servidor responde 404.
		String path = ruta + apiClient.escapeString(String.valueOf(perito));
		// A null version gives an empty list, so the version parameter is left out of the URL.
		List<Pair> query = apiClient.parameterToPair("version", version);
		Map<String, String> headers = new HashMap<String, String>();
		// With a null authorization the request goes without the header.
		if (authorization != null) {
			headers.put("authorization", authorization);
		}
		headers.put("Accept", apiClient.selectHeaderAccept(new String[] { "application/json" }));
		// An empty array selects application/json, which makes buildCall serialize the list with
		// Gson.
		headers.put("Content-Type", apiClient.selectHeaderContentType(new String[] {}));
		Call call = apiClient.buildCall(path, "POST", query, new ArrayList<Pair>(), body, headers,
				new HashMap<String, Object>(), new String[] { "Bearer" }, null);
		// Any non-2xx status comes back as an ApiException carrying the code and the raw body.
		return apiClient.execute(call, ApiResponseOK.class);
	}
}
