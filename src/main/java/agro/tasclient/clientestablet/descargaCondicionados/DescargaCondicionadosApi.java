/*
 * Downloads the requested condicionados as a single ZIP archive. The request is a POST to the
 * perito path, with version in the query, the optional authorization header and the list
 * serialized as JSON. The reply is returned as raw bytes, so the caller is left to store and
 * unpack them.
 */
package agro.tasclient.clientestablet.descargaCondicionados;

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
 * Cliente de POST /condicionados/{perito}?version=: envía los condicionados a actualizar y recibe un
 * ZIP con ResponseDescargaCondicionados.xml y los ficheros del condicionado (GENERAL, AMBITOS,
 * PRODUCTO/plan/linea).
 */
public class DescargaCondicionadosApi {
	private ApiClient apiClient;

	public DescargaCondicionadosApi() {
		this(Configuration.getDefaultApiClient());
	}

	public DescargaCondicionadosApi(ApiClient apiClient) {
		this.apiClient = apiClient;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public ApiResponse<byte[]> descargarCondicionadosWithHttpInfo(Integer perito, String version,
			List<Condicionado> body, String authorization) throws ApiException {
		// A null perito is written into the path as the text "null".
		String path = "/condicionados/" + apiClient.escapeString(String.valueOf(perito));
		List<Pair> query = apiClient.parameterToPair("version", version);
		Map<String, String> headers = new HashMap<String, String>();
		if (authorization != null) {
			headers.put("authorization", authorization);
		}
		// Offering only application/zip, with no JSON entry, makes selectHeaderAccept return that
		// type unchanged.
		headers.put("Accept", apiClient.selectHeaderAccept(new String[] { "application/zip" }));
		headers.put("Content-Type", apiClient.selectHeaderContentType(new String[] {}));
		Call call = apiClient.buildCall(path, "POST", query, new ArrayList<Pair>(), body, headers,
				new HashMap<String, Object>(), new String[] { "Bearer" }, null);
		// Asking for byte[] makes handleResponse return the body bytes untouched; an empty body
		// gives an empty array, not null.
		return apiClient.execute(call, byte[].class);
	}
}
