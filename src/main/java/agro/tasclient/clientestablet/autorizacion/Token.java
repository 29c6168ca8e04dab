package agro.tasclient.clientestablet.autorizacion;

import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de la autenticación: el token de acceso que después se envía como Bearer.
 */
public class Token {
	@SerializedName("accessToken")
	private String accessToken = null;

	public String getAccessToken() {
		return accessToken;
	}
}
