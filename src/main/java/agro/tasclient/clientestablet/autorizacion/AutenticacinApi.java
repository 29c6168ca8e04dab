/*
 * Exchanges a username and password for a Token. No authorization header is sent, because this is
 * the call that obtains one. The credentials object is serialized as the JSON body, and the reply
 * is decoded with Gson.
 */
package agro.tasclient.clientestablet.autorizacion;

import agro.tasclient.clientestablet.ApiClient;
import agro.tasclient.clientestablet.ApiException;
import agro.tasclient.clientestablet.ApiResponse;
import agro.tasclient.clientestablet.Configuration;
import agro.tasclient.clientestablet.Pair;

import com.squareup.okhttp.Call;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Cliente de POST /autenticacion: envía usuario y contraseña y recibe el Token. Un usuario o
 * contraseña no válidos llegan como ApiException 401.
 */
public class AutenticacinApi {
	private ApiClient apiClient;

	public AutenticacinApi() {
		this(Configuration.getDefaultApiClient());
	}

	public AutenticacinApi(ApiClient apiClient) {
		this.apiClient = apiClient;
	}

	public ApiClient getApiClient() {
		return apiClient;
	}

	public ApiResponse<Token> autenticacionWithHttpInfo(AgrRequestAut body) throws ApiException {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", apiClient.selectHeaderAccept(new String[] { "application/json" }));
		headers.put("Content-Type", apiClient.selectHeaderContentType(new String[] {}));
		// There are no query parameters. The body is AgrRequestAut as JSON, with username and
		// password; Gson leaves out unset (null) fields by default.
		Call call = apiClient.buildCall("/autenticacion", "POST", new ArrayList<Pair>(), new ArrayList<Pair>(), body,
				headers, new HashMap<String, Object>(), new String[] {}, null);
		// An empty 2xx body gives null data rather than a Token.
		return apiClient.execute(call, Token.class);
	}
}
