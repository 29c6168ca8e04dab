package agro.tasclient.clientestablet.envio;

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
 * Cliente de POST /envio/{perito}?version=: envía el ZIP del envío (byte[] o File: RequestEnvio y
 * el XML de cada documento) y recibe el XML de ResponseEnvio con el estado (C o R) de cada
 * documento.
 */
public class EnvioApi {
	private ApiClient apiClient;

	public EnvioApi() {
		this(Configuration.getDefaultApiClient());
	}

	public EnvioApi(ApiClient apiClient) {
		this.apiClient = apiClient;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public ApiResponse<byte[]> enviarWithHttpInfo(Integer perito, String version, Object body,
			String authorization) throws ApiException {
		String path = "/envio/" + apiClient.escapeString(String.valueOf(perito));
		List<Pair> query = apiClient.parameterToPair("version", version);
		Map<String, String> headers = new HashMap<String, String>();
		if (authorization != null) {
			headers.put("authorization", authorization);
		}
		headers.put("Accept", apiClient.selectHeaderAccept(new String[] { "application/xml" }));
		headers.put("Content-Type", apiClient.selectHeaderContentType(new String[] { "application/zip" }));
		Call call = apiClient.buildCall(path, "POST", query, new ArrayList<Pair>(), body, headers,
				new HashMap<String, Object>(), new String[] { "Bearer" }, null);
		return apiClient.execute(call, byte[].class);
	}
}
