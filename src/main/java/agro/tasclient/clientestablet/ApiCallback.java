package agro.tasclient.clientestablet;

import java.util.List;
import java.util.Map;

/**
 * Avisos de una llamada asíncrona: resultado, error y progreso de subida y bajada.
 */
public interface ApiCallback<T> {

	void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders);

	void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders);

	void onUploadProgress(long bytesWritten, long contentLength, boolean done);

	void onDownloadProgress(long bytesRead, long contentLength, boolean done);
}
