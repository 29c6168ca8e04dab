// Stand-in for the maker's logging wrapper (agro.depuracion): writes through log4j.
package agro.depuracion;

import org.apache.log4j.Logger;

public class AgroLogger {

	private final Logger logger;

	public AgroLogger(Class<?> clase) {
		this.logger = Logger.getLogger(clase);
	}

	public void error(String mensaje) {
		logger.error(mensaje);
	}
}
