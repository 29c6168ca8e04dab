/*
 * Asks for the perito's pending encargos, optionally limited by dates. The locally stored
 * condicionados go in the JSON body, and a null list is sent as an empty body. The reply is
 * decoded against Object.class, so callers receive Gson's generic maps and lists instead of a
 * typed model.
 */
package agro.tasclient.clientestablet.encargosPendientes;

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
 * Cliente de POST /encargos/{perito}?version=&fechaDesde=&fechaHasta=. El cuerpo lleva los
 * condicionados locales (o nada si no hay) y la respuesta JSON se devuelve como mapa genérico de
 * Gson.
 */
public class ConsultaEncargosApi {
	private ApiClient apiClient;

	public ConsultaEncargosApi() {
		this(Configuration.getDefaultApiClient());
	}

	public ConsultaEncargosApi(ApiClient apiClient) {
		this.apiClient = apiClient;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public ApiResponse<Object> constultarEncargosWithHttpInfo(Integer perito, String version,
			List<Condicionado> body, String fechaDesde, String fechaHasta, String authorization) throws ApiException {
		String path = "/encargos/" + apiClient.escapeString(String.valueOf(perito));
		// Each parameterToPair call yields nothing for a null value, so a missing date is simply
		// left out; those present appear in the order version, fechaDesde, fechaHasta.
		List<Pair> query = new ArrayList<Pair>();
		query.addAll(apiClient.parameterToPair("version", version));
		query.addAll(apiClient.parameterToPair("fechaDesde", fechaDesde));
		query.addAll(apiClient.parameterToPair("fechaHasta", fechaHasta));
		Map<String, String> headers = new HashMap<String, String>();
		if (authorization != null) {
			headers.put("authorization", authorization);
		}
		headers.put("Accept", apiClient.selectHeaderAccept(new String[] { "application/json" }));
		headers.put("Content-Type", apiClient.selectHeaderContentType(new String[] {}));
		Call call = apiClient.buildCall(path, "POST", query, new ArrayList<Pair>(), body, headers,
				new HashMap<String, Object>(), new String[] { "Bearer" }, null);
		// With Object.class, a JSON object decodes to a map, an array to a list, and numbers to
		// Double.
		return apiClient.execute(call, Object.class);
	}
}
