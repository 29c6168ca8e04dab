/*
 * Authenticates a user against the remote authorization API and, on success, stores the session
 * credentials in MainApp's static state.
 */
package agro.tasclient.root.service;

import agro.tasclient.MainApp;
import agro.tasclient.clientestablet.ApiException;
import agro.tasclient.clientestablet.ApiResponse;
import agro.tasclient.clientestablet.autorizacion.AgrRequestAut;
import agro.tasclient.clientestablet.autorizacion.AutenticacinApi;
import agro.tasclient.clientestablet.autorizacion.Token;

public class IdentificacionService {

    public ApiResponse<Token> obtenerIdentificacion(String usuario, String password, int tiempoTimeout) throws ApiException {
        ApiResponse<Token> apiResponse = null;
        AgrRequestAut agrRequestAut = new AgrRequestAut();
        agrRequestAut.setUsername(usuario);
        agrRequestAut.setPassword(password);

        AutenticacinApi autentica = new AutenticacinApi();
        // Timeouts are set on the client of this new AutenticacinApi instance before the request
        // is sent.
        autentica.getApiClient().setConnectTimeout(3600000);
        autentica.getApiClient().setReadTimeout(3600000);
        apiResponse = autentica.autenticacionWithHttpInfo(agrRequestAut);

        // Only a 200 status stores anything: with access token "abc" the stored value is "Bearer
        // abc", and user, password and logueo are set alongside. The response is returned whatever
        // its status, so callers can inspect it.
        if (apiResponse.getStatusCode() == 200) {
            Token token = apiResponse.getData();
            MainApp.setAccessToken("Bearer " + token.getAccessToken());
            MainApp.setUsuarioAcceso(usuario);
            MainApp.setPasswordUsuarioAcceso(password);
            MainApp.logueo = true;
        }
        return apiResponse;
    }
}
