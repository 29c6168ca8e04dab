/*
 * Wraps a response body so that every read from its source reports the bytes read so far to the
 * listener. When the stream ends and the read returns -1, the listener is called with done set to
 * true.
 */
package agro.tasclient.clientestablet;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Cuerpo de respuesta que informa al oyente de los bytes leídos.
 */
public class ProgressResponseBody extends ResponseBody {

	public interface ProgressListener {
		void update(long bytesRead, long contentLength, boolean done);
	}

	private final ResponseBody responseBody;
	private final ProgressListener progressListener;
	private BufferedSource bufferedSource;

	public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
		this.responseBody = responseBody;
		this.progressListener = progressListener;
	}

	@Override
	public MediaType contentType() {
		return responseBody.contentType();
	}

	@Override
	public long contentLength() throws IOException {
		return responseBody.contentLength();
	}

	@Override
	public BufferedSource source() throws IOException {
		// Built once and cached so that every read shares one counter; a fresh wrapper per call
		// would restart the count at zero.
		if (bufferedSource == null) {
			bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
				long leidos = 0L;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException {
					long n = super.read(sink, byteCount);
					// The -1 end marker is not added, so the total equals the bytes actually
					// delivered, e.g. reads of 500 and 300 followed by -1 report 800 with done
					// true.
					leidos += n != -1 ? n : 0;
					progressListener.update(leidos, responseBody.contentLength(), n == -1);
					return n;
				}
			});
		}
		return bufferedSource;
	}
}
