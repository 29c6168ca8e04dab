package agro.tasclient.clientestablet;

import java.util.List;
import java.util.Map;

/**
 * Error de una llamada REST. code es el estado HTTP, o 0 si no hubo respuesta del servidor.
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;
	private int code = 0;
	private Map<String, List<String>> responseHeaders = null;
	private String responseBody = null;

	public ApiException(String message) {
		super(message);
	}

	public ApiException(Throwable throwable) {
		super(throwable);
	}

	public ApiException(String message, int code, Map<String, List<String>> responseHeaders, String responseBody) {
		super(message);
		this.code = code;
		this.responseHeaders = responseHeaders;
		this.responseBody = responseBody;
	}

	public int getCode() {
		return code;
	}

	public Map<String, List<String>> getResponseHeaders() {
		return responseHeaders;
	}

	public String getResponseBody() {
		return responseBody;
	}
}
