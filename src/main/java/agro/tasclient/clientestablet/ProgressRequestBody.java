/*
 * Wraps another request body, passing its type and length through unchanged, and counts bytes on
 * their way to the real sink. After each written chunk it reports the running total to the
 * listener. ApiClient.buildCall applies this wrapper when a listener is supplied.
 */
package agro.tasclient.clientestablet;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Cuerpo de petición que informa al oyente de los bytes enviados.
 */
public class ProgressRequestBody extends RequestBody {

	public interface ProgressRequestListener {
		void onRequestProgress(long bytesWritten, long contentLength, boolean done);
	}

	private final RequestBody requestBody;
	private final ProgressRequestListener progressListener;

	public ProgressRequestBody(RequestBody requestBody, ProgressRequestListener progressListener) {
		this.requestBody = requestBody;
		this.progressListener = progressListener;
	}

	@Override
	public MediaType contentType() {
		return requestBody.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return requestBody.contentLength();
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// Read once before writing; if the length is unknown (-1), done never becomes true because
		// the running count can never equal -1.
		final long total = contentLength();
		BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
			long escritos = 0L;

			@Override
			public void write(Buffer source, long byteCount) throws IOException {
				super.write(source, byteCount);
				escritos += byteCount;
				progressListener.onRequestProgress(escritos, total, escritos == total);
			}
		});
		requestBody.writeTo(progressSink);
		// progressSink buffers its input, so without this flush the last bytes would not pass
		// through the counting sink before writeTo returns.
		progressSink.flush();
	}
}
