package agro.tasclient.clientestablet;

/**
 * Error de una llamada REST. code es el estado HTTP, o 0 si no hubo respuesta del servidor.
 */
public class ApiException extends Exception {

	private static final long serialVersionUID = 1L;
	private int code = 0;
	private String responseBody = null;

	public ApiException(String message) {
		super(message);
	}

	public ApiException(Throwable throwable) {
		super(throwable);
	}

	public ApiException(String message, int code, String responseBody) {
		super(message);
		this.code = code;
		this.responseBody = responseBody;
	}

	public int getCode() {
		return code;
	}

	public String getResponseBody() {
		return responseBody;
	}
}
