/*
 * Fetches the server-side state of the perito's downloaded parcels. It is a bodiless POST to the
 * perito path with version in the query and the optional authorization header. The JSON reply is
 * decoded into Parcelas.
 */
package agro.tasclient.clientestablet.parcelasActualizar;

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
 * Cliente de POST /parcelas/{perito}?version=: estado en el servidor (B de baja, T de tasada y por
 * qué perito) de las hojas de campo que el perito ha descargado.
 */
public class ParcelasActualizarApi {
	private ApiClient apiClient;

	public ParcelasActualizarApi() {
		this(Configuration.getDefaultApiClient());
	}

	public ParcelasActualizarApi(ApiClient apiClient) {
		this.apiClient = apiClient;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public ApiResponse<Parcelas> estadoHojasWithHttpInfo(Integer perito, String version,
			String authorization) throws ApiException {
		String path = "/parcelas/" + apiClient.escapeString(String.valueOf(perito));
		List<Pair> query = apiClient.parameterToPair("version", version);
		Map<String, String> headers = new HashMap<String, String>();
		if (authorization != null) {
			headers.put("authorization", authorization);
		}
		headers.put("Accept", apiClient.selectHeaderAccept(new String[] { "application/json" }));
		headers.put("Content-Type", apiClient.selectHeaderContentType(new String[] {}));
		// A null body is sent as an empty string with the JSON content type, because buildCall
		// always supplies a body for POST.
		Call call = apiClient.buildCall(path, "POST", query, new ArrayList<Pair>(), null, headers,
				new HashMap<String, Object>(), new String[] { "Bearer" }, null);
		// Parcelas extends ArrayList<Parcela>, so Gson takes the element type from that superclass
		// and decodes a JSON array into Parcela entries.
		return apiClient.execute(call, Parcelas.class);
	}
}
