package agro.tasclient.clientestablet.autorizacion;

import com.google.gson.annotations.SerializedName;

/**
 * Cuerpo de la petición de autenticación: usuario y contraseña.
 */
public class AgrRequestAut {
	@SerializedName("username")
	private String username = null;

	@SerializedName("password")
	private String password = null;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
